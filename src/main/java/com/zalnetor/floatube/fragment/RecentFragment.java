/*
 * Shows play history, meaning the videos that row taps in PlayDetailsFragment.initAdapter store
 * under one playlist id, read back from a MainActivity host's database. The list loads
 * synchronously after the base class finds the views, and again on each pull-to-refresh.
 */
package com.zalnetor.floatube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;

public class RecentFragment extends PlayDetailsFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.playlists_play_history_title));
        fetchVideos();
    }

    public static RecentFragment with_playlist(Playlist playlist) {
        RecentFragment fragment = new RecentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Playlist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchVideos() {
        MainActivity mainActivity = (MainActivity)getActivity();
        // This id must match the one used when a tapped video is recorded, or the history shown
        // stays empty.
        videos = mainActivity.db.getPlaylistVideos("PLAY_HISTORY_PLAYLIST_ID");
        songs_count.setText(videos.size() + this.getContext().getResources().getString(R.string.songs));
        Log.v("videos", String.valueOf(videos.size()));
        initAdapter();
        swipeRefreshLayout.setRefreshing(false);
    }
}
