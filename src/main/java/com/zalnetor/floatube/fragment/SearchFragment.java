/*
 * Runs a keyword search through a Retrofit call and shows the results on the shared detail screen.
 * The keyword comes from the "keyword" argument and can be replaced with update_keyword, which
 * searches again at once. Each search gives `videos` a new list, and the response callback
 * compares its own list with the current one, so only the newest search fills the list and rebinds
 * the adapter. With no "Playlist" argument, the base class hides the playlist header.
 */
package com.zalnetor.floatube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnetor.floatube.connection.ApiClient;
import com.zalnetor.floatube.connection.ApiInterface;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.data.youtube.YouTubePageListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends PlayDetailsFragment {

    /**
     * Read from arguments in onActivityCreated and replaced by update_keyword; a null or empty
     * value makes fetchVideos stop early.
     */
    String keyword;

    public SearchFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        keyword = getArguments().getString("keyword");

        // Posted so the first search runs on a later pass of the UI thread, after setup, as in the
        // genre screen.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchVideos();
            }
        });
    }

    public static SearchFragment with_keyword(String keyword) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called after the views exist, because fetchVideos uses swipeRefreshLayout right
     * away.
     */
    public void update_keyword(String keyword){
        this.keyword = keyword;
        fetchVideos();
    }

    @Override
    public void fetchVideos() {
        Log.v("SearchFragment", "keyword: " + keyword);
        // An empty keyword only stops the spinner and leaves the current list and layout as they
        // are.
        if(keyword == null || keyword.isEmpty())
        {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);

        // The local reference is the identity of this search. If "a" is searched and then "b"
        // before "a" replies, `videos` points to b's list, so a's reply finds results != videos
        // and is dropped.
        final List<Video> results = videos = new ArrayList<Video>();
        Log.v("SearchFragment", "Start fetching...");

        Retrofit retrofit = new ApiClient().getClient();
        ApiInterface apiService = retrofit.create(ApiInterface.class);

        Call<YouTubePageListResponse> call = apiService.Search(keyword,
                Locale.getDefault().getCountry(),
                Locale.getDefault().getLanguage());
        call.enqueue(new Callback<YouTubePageListResponse>() {
            @Override
            public void onResponse(Call<YouTubePageListResponse> call, Response<YouTubePageListResponse> response) {
                // The reply to a search that a newer one has replaced is dropped.
                if (results != videos)
                    return;
                YouTubePageListResponse ytbResponse = response.body();
                // Retrofit gives a null body for a non-success status: the list stays empty.
                if (ytbResponse != null) {
                    for (int i = 0; i < ytbResponse.getItems().size(); i++) {
                        Video v = ytbResponse.getItem(i).convertToVideo();
                        // Items that convert to null are skipped, so the result count can be lower
                        // than the number of response items.
                        if(v != null)
                            videos.add(v);
                    }

                    Log.v(SearchFragment.class.getSimpleName(), String.valueOf(videos.size()));
                }
                initAdapter();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<YouTubePageListResponse> call, Throwable t) {
                // A failure only stops the spinner; initAdapter is not called, so the layout shown
                // before stays on screen.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }
}
