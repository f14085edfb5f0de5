/*
 * Shows a popup anchored to the bottom of the screen that lists the user's playlists so that one
 * video can be added to one of them. The constructor builds the window and its list at once.
 * init_adapter reloads playlists from the activity's db, puts a create-new entry first and drops
 * entries that report being the favorites or the history playlist. A tap on the create entry opens
 * the create dialog and closes the popup. A tap on any other entry adds the video through db,
 * rebuilds the list and asks Statics to refresh other screens.
 */
package com.zalnetor.floatube.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.adapter.playListsAdapter;
import com.zalnetor.floatube.data.CreateNewPlayList;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.listener.RecyclerItemClickListener;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.widget.CreateNewPlayListDialog;

import java.util.ArrayList;
import java.util.List;

public class AddToPlayListPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final Context context;
    private final Video video;
    private final Playlist playlist;
    private PopupWindow popupWindow;
    private View inflate;
    private RecyclerView playListsView;
    private List<Playlist> playlists;
    private View background;

    /**
     * context is cast to BaseActivity in init_adapter and in the item click handler, and to
     * Activity for the adapter, so it must be an activity that extends BaseActivity.
     */
    public AddToPlayListPopupWindow(Context context, Video video, Playlist playlist) {
        this.context = context;
        this.video = video;
        this.playlist= playlist;

        // init reads context and video, so it runs only after both fields are assigned.
        init();
    }

    private void init() {
        inflate = LayoutInflater.from(context)
                .inflate(R.layout.add_to_playlist_popup, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events such as Back. The transparent drawable gives
        // it a background without drawing one.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.playlist_detail_popup_window_animation_style);
        popupWindow.setOnDismissListener(this);

        // The background view covers the area around the list. It is revealed after the popup
        // appears and hidden before the popup is dismissed.
        background = inflate.findViewById(R.id.background);
        background.setOnClickListener(this);

        playListsView = (RecyclerView) inflate.findViewById(R.id.playlist_list_view);

        init_adapter();

        playListsView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // position indexes the filtered playlists list. init_adapter rebuilds that
                        // list and the adapter together, so the indexes match what is on screen.
                        if(playlists.get(position).isCreateNewPlayList()){
                            CreateNewPlayListDialog customNewPlayList = new CreateNewPlayListDialog(context);
                            customNewPlayList.setCancelable(false);
                            customNewPlayList.show();

                            // The background is hidden first. The window is dismissed 40 ms later
                            // on the same thread's Handler.
                            background.setVisibility(View.GONE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 40);

                        }else{
                            ((BaseActivity) context).db.addVideoToPlaylist(video, playlists.get(position).getId());
                            // The list is reloaded after the insert, so it shows the playlist's
                            // new state. The popup stays open, so more playlists can be picked.
                            init_adapter();
                            Statics.updateMainActivity();
                            Statics.updatePlaylists();

                            Toast.makeText(context, "Added to playlist", Toast.LENGTH_LONG).show();
                        }
                    }
                })
        );

    }

    /**
     * The ViewGroup only supplies the window to attach to. new Handler() binds to the calling
     * thread's Looper, so this must be called on a thread that has one, normally the UI thread.
     */
    public void showPopUp(ViewGroup viewGroup) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                background.setVisibility(View.VISIBLE);
            }
        }, 210);

        popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the background id is handled. Taps anywhere else in the popup are ignored here.
        switch (v.getId()) {
            case R.id.background:
                background.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 40);

                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    public void init_adapter() {
        // getPlaylists must return a mutable list, because an entry is inserted at index 0.
        playlists = ((BaseActivity) context).db.getPlaylists();
        playlists.add(0, new CreateNewPlayList(context));

        List<Playlist> filtered = new ArrayList<Playlist>();
        // Filtering runs after the insert, so the create entry is kept only if it reports being
        // neither the favorites nor the history playlist. For example, if db returns three
        // playlists and one of them is favorites, the adapter gets the create entry plus the other
        // two.
        for(Playlist playlist: playlists){
            if(!playlist.isMyFavoritePlayList()
                    && !playlist.isPlayHistoryPlayList()){
                filtered.add(playlist);
            }
        }
        playlists = filtered;

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        playListsView.setLayoutManager(mLayoutManager);
        playListsView.setItemAnimator(new DefaultItemAnimator());

        // A new layout manager, animator and adapter are installed on every call, including after
        // each add.
        playListsAdapter adapter = new playListsAdapter((Activity)context, playlists);
        playListsView.setAdapter(adapter);
    }
}
