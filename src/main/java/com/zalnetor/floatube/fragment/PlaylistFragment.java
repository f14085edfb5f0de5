/*
 * Shows the videos stored locally under the id of the "Playlist" argument on the shared detail
 * screen. After the base class finds the views, it sets the title and loads the list synchronously
 * from the host's database, both at start and on pull-to-refresh.
 */
package com.zalnetor.floatube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnetor.floatube.PlayDetailsActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.database.MyDB;

public class PlaylistFragment extends PlayDetailsFragment {

    public PlaylistFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.playlists_play_history_title));
        fetchVideos();
    }

    public static PlaylistFragment with_playlist(Playlist playlist) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Playlist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchVideos() {
        // Unlike the favorite and history screens, this one requires a PlayDetailsActivity host
        // for the cast to work.
        MyDB db = ((PlayDetailsActivity)this.getActivity()).db;
        videos = db.getPlaylistVideos(playlist.getId());
        // The count shows the loaded size followed by the songs string and replaces the value
        // taken from the playlist metadata.
        songs_count.setText(videos.size() + this.getContext().getResources().getString(R.string.songs));
        Log.v("videos", String.valueOf(videos.size()));
        initAdapter();
        swipeRefreshLayout.setRefreshing(false);
    }
}
