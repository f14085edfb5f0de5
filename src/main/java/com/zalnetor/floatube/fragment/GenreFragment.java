/*
 * Loads the items of a remote playlist through a Retrofit call and shows them on the shared detail
 * screen. onActivityCreated posts the first fetch to the swipe layout. Each fetch swaps in a fresh
 * empty `videos` list and then enqueues the call with the playlist id and the device locale. Both
 * the response and the failure callbacks end in initAdapter, which switches to the UI thread and
 * picks the list, empty or network-error layout from the current list and connectivity.
 */
package com.zalnetor.floatube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.connection.ApiClient;
import com.zalnetor.floatube.connection.ApiInterface;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.youtube.YouTubePageListResponse;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Detail screen for a remote playlist fetched with ApiInterface.PlaylistItems, using the id of
 * the "Playlist" argument.
 */
public class GenreFragment extends PlayDetailsFragment {

    public GenreFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.genre_fragment_title));

        // Posting to the view defers fetchVideos to a later pass of the UI thread's message queue,
        // after the current setup finishes, so the setRefreshing(true) call inside it acts on a
        // view that is already attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchVideos();
            }
        });
    }

    public static GenreFragment with_playlist(Playlist playlist) {
        GenreFragment fragment = new GenreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Playlist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchVideos() {
        swipeRefreshLayout.setRefreshing(true);
        // The list is replaced before the request starts, so a failed or empty reply leaves
        // initAdapter with an empty list rather than the rows from an earlier fetch.
        videos = new ArrayList<>();
        Log.v("GenreFragment", "Start fetching...");

        Retrofit retrofit = new ApiClient().getClient();
        ApiInterface apiService = retrofit.create(ApiInterface.class);

        // playlist comes from the "Playlist" argument read in init_view. The locale supplies the
        // country and language codes; for example, a device set to en_US sends "US" and "en".
        Call<YouTubePageListResponse> call = apiService.PlaylistItems(playlist.getId(),
                Locale.getDefault().getCountry(),
                Locale.getDefault().getLanguage());
        // enqueue returns at once and the callbacks run later, so the list below stays empty until
        // onResponse adds to it.
        call.enqueue(new Callback<YouTubePageListResponse>() {
            @Override
            public void onResponse(Call<YouTubePageListResponse> call, Response<YouTubePageListResponse> response) {
                YouTubePageListResponse ytbResponse = response.body();
                // Retrofit gives a null body for a non-success status: the list stays empty, so
                // initAdapter shows the network-error or empty layout.
                if (ytbResponse != null) {
                    for (int i = 0; i < ytbResponse.getItems().size(); i++) {
                        // Each item's converted Video is added as returned, in the same order as
                        // the response.
                        videos.add(ytbResponse.getItem(i).convertToVideo());
                    }

                    Log.v(GenreFragment.class.getSimpleName(), String.valueOf(videos.size()));
                }
                initAdapter();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<YouTubePageListResponse> call, Throwable t) {
                // With an empty list, initAdapter shows the network-error layout when the device
                // is offline and the empty layout otherwise.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAdapter();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }
}
