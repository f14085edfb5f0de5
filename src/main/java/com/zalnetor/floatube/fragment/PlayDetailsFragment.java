/*
 * Base detail screen that lists a playlist's videos under a header, with empty and network-error
 * states and pull-to-refresh. onActivityCreated runs init, which reads the "Playlist" argument,
 * finds every view, and configures the header for the kind of playlist. Subclasses override
 * fetchVideos to fill `videos` and then call initAdapter, which picks one of three layouts and
 * binds a PlayDetailsAdapter. The play button and row taps hand the list to mActivity for
 * playback, while a pull or a tap on the error layout calls fetchVideos again. Views must be found
 * before any fetch, since every subclass fetch writes to them.
 */
package com.zalnetor.floatube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;
import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.adapter.PlayDetailsAdapter;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.utils.Statics;

import java.util.List;

public class PlayDetailsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {

    public ObservableListView details_list;
    public TextView songs_count;

    protected Playlist playlist;
    /**
     * Replaced by each subclass fetch and read by initAdapter and the play button, so it is null
     * until the first fetch assigns it.
     */
    List<Video> videos;
    private ImageView play, collection, share, manage, ic_back_titlebar, ic_preview, cover_background;
    private TextView playlist_title;
    public PlayDetailsAdapter adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout network_error_layout, empty_layout, cover_all;

    private View background;

    /**
     * Set in onAttach with a cast, so the host activity must be a BaseActivity. It is used for
     * playback calls and for runOnUiThread.
     */
    BaseActivity mActivity;


    public PlayDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playdetails, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        init_view();
        init_listeners();
    }

    public void init_view() {
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here. A bundle without "Playlist", such as the one SearchFragment builds, leaves
        // playlist null, which hides the header below and skips init_playlist.
        playlist = getArguments().getParcelable("Playlist");

        cover_all = (RelativeLayout) getView().findViewById(R.id.cover_all);
        // The header is hidden when there is no playlist or when the title equals the marker
        // "fake_trending_playlist_title".
        if(playlist == null || playlist.getTitle().equals("fake_trending_playlist_title")){
            getView().findViewById(R.id.cover_all).setVisibility(View.GONE);
        }

        details_list = (ObservableListView) getView().findViewById(R.id.details_list);
        network_error_layout = (RelativeLayout) getView().findViewById(R.id.network_error_layout);
        // Tapping the error layout is handled in onClick, which shows the spinner and refetches.
        network_error_layout.setOnClickListener(this);
        empty_layout = (RelativeLayout) getView().findViewById(R.id.empty_layout);
        details_list.setScrollViewCallbacks(this);

        ic_back_titlebar = (ImageView) getView().findViewById(R.id.ic_back_titlebar);
        ic_preview = (ImageView) getView().findViewById(R.id.ic_preview);
        cover_background = (ImageView) getView().findViewById(R.id.cover_background);

        playlist_title = (TextView) getView().findViewById(R.id.playlist_title);
        songs_count = (TextView) getView().findViewById(R.id.songs_count);
        play = (ImageView) getView().findViewById(R.id.play); play.setOnClickListener(this);
        collection = (ImageView) getView().findViewById(R.id.collection);
        share = (ImageView) getView().findViewById(R.id.share);
        manage = (ImageView) getView().findViewById(R.id.manage);

        background = getView().findViewById(R.id.background);

        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // init_playlist writes to the title, count and button views, so it must run after all the
        // lookups above.
        init_playlist();

        details_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * The base version does nothing. Subclasses override it to fill `videos` and call initAdapter.
     * onRefresh and the error-layout tap both call it.
     */
    public void fetchVideos() {
    }

    private void init_playlist() {
        if (playlist != null) {
            playlist_title.setText(playlist.getTitle());
            // The initial count comes from the playlist's own item count, and subclass fetches
            // overwrite it with the loaded size.
            songs_count.setText(playlist.getItemCount() + this.getContext().getResources().getString(R.string.songs));

            if (playlist.isMyPlaylist()) {
                collection.setImageResource(R.mipmap.ic_collection_cover_playlists_details_selected);
            } else {
                collection.setImageResource(R.mipmap.ic_collection_cover_playlists_details);
            }

            if (playlist.isCustomPlayList()) {
                collection.setVisibility(View.GONE);
            }

            // The preview uses the favorite image for favorites and the recent image for play
            // history. A custom playlist gets its cover from initCustomPlaylist, and any other
            // playlist keeps the layout's default image.
            if (playlist.isMyFavoritePlayList() || playlist.isPlayHistoryPlayList()) {
                if (playlist.isMyFavoritePlayList()) {
                    Picasso.with(this.getContext()).load(R.mipmap.playlist_detail_favorite).into(ic_preview);
                } else if (playlist.isPlayHistoryPlayList()) {
                    Picasso.with(this.getContext()).load(R.mipmap.playlist_detail_recent).into(ic_preview);
                }
            } else if (playlist.isCustomPlayList()) {
                initCustomPlaylist();
            }

            if (playlist.isMyFavoritePlayList() || playlist.isPlayHistoryPlayList()) {
                share.setVisibility(View.GONE);
            }

            if (playlist.isCustomPlayList()) {
                manage.setVisibility(View.VISIBLE);
            } else {
                manage.setVisibility(View.GONE);
            }

            // This overrides the GONE set above. For example, a favorites playlist first gets
            // share GONE and then INVISIBLE, so its space in the header is kept.
            if (playlist.isCustomPlayList() || playlist.isMyFavoritePlayList() || playlist.isPlayHistoryPlayList()) {
                share.setVisibility(View.INVISIBLE);
            } else {
                share.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the preview URL of the first video stored under the playlist id and falls back to the
     * new-playlist cover when the playlist has no videos or that URL is null or empty.
     * Statics.AppContext must be a MainActivity for the cast to work, and the database is queried
     * twice.
     */
    public void initCustomPlaylist(){
        if(((MainActivity)Statics.AppContext).db.getPlaylistVideos(playlist.getId()).size() == 0){
            Picasso.with(PlayDetailsFragment.this.getContext()).load(R.mipmap.cover_new_playlist).into(ic_preview);
        }else{
            String url = ((MainActivity)Statics.AppContext).db.getPlaylistVideos(playlist.getId()).get(0).getPreview();
            if (url != null && !url.isEmpty())
            {
                Picasso.with(PlayDetailsFragment.this.getContext()).load(url).into(ic_preview);
            }else{
                Picasso.with(PlayDetailsFragment.this.getContext()).load(R.mipmap.cover_new_playlist).into(ic_preview);
            }
        }
    }

    private void init_listeners() {
        ic_back_titlebar.setOnClickListener(this);
        play.setOnClickListener(this);
        collection.setOnClickListener(this);
        share.setOnClickListener(this);
        manage.setOnClickListener(this);
    }

    /**
     * Only the error layout and the play button are handled here. The play button starts playback
     * of the whole current list at index 0 and does nothing when the list is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_error_layout : {
                swipeRefreshLayout.setRefreshing(true);
                fetchVideos();
                break;
            }
            case R.id.play :{
                // videos must already be assigned by a fetch, or this size check throws.
                if(videos.size() != 0) {
                    mActivity.setVideoList(videos);
                    mActivity.pickedVideo(0);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity)activity;
    }

    /**
     * Can be called from network callbacks, so all view work is done inside runOnUiThread. The
     * connectivity check comes first: when offline, the error layout is shown even if, say, five
     * videos were loaded from the database. Otherwise a null or empty list shows the empty layout,
     * and a non-empty one shows the list.
     */
    public void initAdapter() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.v("VideosCount", String.valueOf(videos.size()));
                if(!MainActivity.isNetworkAvailable())
                {
                    network_error_layout.setVisibility(View.VISIBLE);
                    details_list.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.GONE);
                }
                else if(videos == null || videos.size() == 0)
                {
                    empty_layout.setVisibility(View.VISIBLE);
                    details_list.setVisibility(View.GONE);
                    network_error_layout.setVisibility(View.GONE);
                }
                else if (videos != null && videos.size() > 0)
                {
                    empty_layout.setVisibility(View.GONE);
                    details_list.setVisibility(View.VISIBLE);
                    network_error_layout.setVisibility(View.GONE);
                    Log.v("VideosCount", "here");
                }

                // The adapter is bound in all three states, including with an empty list.
                // A tap reads the list shown, which stays while a new fetch fills `videos`.
                final List<Video> shown = videos;
                // A new adapter is built on every call, so the list always reflects the latest
                // `videos` reference.
                adapter = new PlayDetailsAdapter(mActivity, videos, playlist);
                details_list.setAdapter(adapter);
                details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Playback gets the list that was bound and the tapped position, so the
                        // index matches the row that was shown.
                        mActivity.setVideoList(shown);
                        mActivity.pickedVideo(position);
                        MainActivity.showInterstitial();
                        // Each tapped video is stored under "PLAY_HISTORY_PLAYLIST_ID", the same
                        // id RecentFragment reads to show play history.
                        mActivity.db.addVideoToPlaylist(shown.get(position), "PLAY_HISTORY_PLAYLIST_ID");
                    }
                });
            }
        });
    }

    /**
     * Pull-to-refresh simply calls the subclass's fetchVideos, which is responsible for stopping
     * the spinner.
     */
    @Override
    public void onRefresh() {
        fetchVideos();
    }
}
