/*
 * Shows the favorite videos stored in the host activity's database on the shared playlist detail
 * screen. The base class finds the views in onActivityCreated, and only after that does this class
 * set the title and load the list synchronously, because fetchVideos writes to songs_count and
 * swipeRefreshLayout.
 */
package com.zalnetor.floatube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;

public class FavoriteFragment extends PlayDetailsFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.playlists_my_favorite_title));
        fetchVideos();
    }

    public static FavoriteFragment with_playlist(Playlist playlist) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Playlist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchVideos() {
        // mActivity is assigned in onAttach, so it is normally set by now; when it is null the
        // method does nothing at all.
        if(mActivity != null)
        {
            MainActivity mainActivity = (MainActivity)mActivity;
            videos = mainActivity.db.getFavorites(true);

            // The count is the list size followed directly by the songs string, so three favorites
            // show "3" plus that text.
            songs_count.setText(videos.size() + this.getContext().getResources().getString(R.string.songs));
            Log.v("videos", String.valueOf(videos.size()));
            initAdapter();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
