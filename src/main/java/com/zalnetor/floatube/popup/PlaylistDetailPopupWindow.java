/*
 * Shows a bottom popup of actions for one video in a playlist, and closes itself after the chosen
 * action. The constructor sets isMine from playlist.canRemoveFromPlayLists, or false when playlist
 * is null, and init hides the remove row when isMine is false. showPopUp stores the ViewGroup that
 * the add-to-playlist action later uses to anchor its own popup. Every handled action closes the
 * popup the same way: the background is hidden, then the window is dismissed 40 ms later. The
 * remove action waits until its confirm dialog has been dismissed before doing this.
 */
package com.zalnetor.floatube.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.widget.ConfirmDeleteDialog;

public class PlaylistDetailPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context context;
    private Video video;
    private PopupWindow popupWindow;
    private RelativeLayout play_now, play_next, add_to_playlist, share, remove;
    private View background;
    private ViewGroup viewGroup;
    private Playlist playlist;
    /**
     * isMine is a boxed Boolean. The constructor assigns it on both branches before init reads it.
     */
    private Boolean isMine;

    public PlaylistDetailPopupWindow(Context context, Video video, Playlist playlist) {
        this.context = context;
        this.video = video;
        this.playlist = playlist;

        // A null playlist means the remove action is never offered.
        if(playlist != null)
            this.isMine = playlist.canRemoveFromPlayLists();
        else
            this.isMine = false;

        // init must run after isMine is set, because it decides from it whether the remove row is
        // shown.
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.playlist_detail_popup_window, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.playlist_detail_popup_window_animation_style);

        background = inflate.findViewById(R.id.background);
        background.setOnClickListener(this);

        play_now = (RelativeLayout) inflate.findViewById(R.id.play_now);
        play_now.setOnClickListener(this);

        play_next = (RelativeLayout) inflate.findViewById(R.id.play_next);
        play_next.setOnClickListener(this);

        add_to_playlist = (RelativeLayout) inflate.findViewById(R.id.add_to_playlist);
        add_to_playlist.setOnClickListener(this);

        share = (RelativeLayout) inflate.findViewById(R.id.share);
        share.setOnClickListener(this);

        remove = (RelativeLayout) inflate.findViewById(R.id.remove);
        remove.setOnClickListener(this);

        popupWindow.setOnDismissListener(this);

        // Hiding the row with GONE also takes it out of the layout, so the rows below it move up.
        if(!isMine) {
            remove.setVisibility(View.GONE);
        }
    }

    /**
     * The delay matches the one in AddToPlayListPopupWindow. The background appears 210 ms after
     * the window is shown.
     */
    public void showPopUp(ViewGroup viewGroup) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                background.setVisibility(View.VISIBLE);
            }
        }, 210);

        // viewGroup is stored before the popup is shown. The add-to-playlist case needs it, and it
        // stays null until this method has been called.
        this.viewGroup = viewGroup;
        popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.add_to_playlist:
                // AddToPlayListPopupWindow casts its context to BaseActivity, so
                // Statics.AppContext must hold such an activity when this runs.
                AddToPlayListPopupWindow addToPlayListPopupWindow = new AddToPlayListPopupWindow(Statics.AppContext, this.video, this.playlist);
                addToPlayListPopupWindow.showPopUp(this.viewGroup);

                // The new popup is shown first. This one is then hidden, and dismissed 40 ms
                // later.
                background.setVisibility(View.GONE);
                Handler addToPlaylistHandler = new Handler();
                addToPlaylistHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 40);
                break;

            case R.id.share:
                CharSequence share_with = context.getResources().getString(R.string.preview_share_with);
                // The title string and the video URL are joined with no separator, so any space
                // must come from the string resource.
                String share_text = context.getResources().getString(R.string.preview_share_video_title) + (video.getUrl());

                Intent videoShareIntent = new Intent(Intent.ACTION_SEND);
                videoShareIntent.setType("text/plain");
                videoShareIntent.putExtra(Intent.EXTRA_TEXT, share_text);

                // setFlags replaces any flags already on the intent. Below JELLY_BEAN, no flags
                // are set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // If starting the chooser throws, the stack trace is printed and the popup still
                // closes below.
                try {
                    context.startActivity(Intent.createChooser(videoShareIntent, share_with));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                background.setVisibility(View.GONE);
                Handler shareHandler = new Handler();
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 40);

                break;

            case R.id.remove:
                // The dialog cannot be cancelled with Back or an outside tap, so only its own
                // controls close it.
                final ConfirmDeleteDialog confirmDeleteDialog = new ConfirmDeleteDialog(context, video, playlist);
                confirmDeleteDialog.setCancelable(false);
                confirmDeleteDialog.show();

                // This runs when the dialog is dismissed for any reason, so the popup closes
                // whether or not the video was removed.
                confirmDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        background.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        }, 40);
                    }
                });

                break;

            case R.id.background:
                background.setVisibility(View.GONE);
                Handler closeHandler = new Handler();
                closeHandler.postDelayed(new Runnable() {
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
}
