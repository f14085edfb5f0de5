/*
 * Fills list rows from a list of Video objects, one row per video, tied to one Playlist that is
 * handed to each row's detail popup. Rows are recycled through a view holder stored as the row's
 * tag, and each bind sets the preview image, title, view count, rating and favorite icon. The
 * favorite state is read from the MyDB handle taken from the hosting BaseActivity. Tapping the
 * heart toggles the video's membership in the "MY_FAVORITE_PLAYLIST_ID" playlist and then calls
 * Statics.updateMainActivity. Tapping the more icon opens a PlaylistDetailPopupWindow anchored on
 * the list.
 */
package com.zalnetor.floatube.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.database.MyDB;
import com.zalnetor.floatube.popup.PlaylistDetailPopupWindow;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.utils.VideoUtils;

import java.util.List;

public class PlayDetailsAdapter extends ArrayAdapter<Video> {
    /**
     * Database handle from the hosting BaseActivity; every favorite lookup and write in getView
     * goes through it.
     */
    private MyDB db;

    /**
     * Same list handed to ArrayAdapter; getCount and getItem read this reference directly, so a
     * null list gives zero rows.
     */
    private final List<Video> videosList;
    private final LayoutInflater layoutInflater;
    private final Activity mActivity;
    /**
     * Playlist owning these rows; it is only forwarded to the popup opened from the more icon.
     */
    private final Playlist playlist;

    /**
     * The activity must be a BaseActivity for the database handle, or the cast throws
     * ClassCastException.
     */
    public PlayDetailsAdapter(Activity mActivity, List<Video> videosList, Playlist playlist) {
        super(mActivity, R.layout.base_video_list, videosList);
        this.db = ((BaseActivity) mActivity).db;
        this.videosList = videosList;
        this.layoutInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.playlist = playlist;
    }

    @Override
    public int getCount() {
        return videosList == null ? 0 : videosList.size();
    }

    @Override
    public Video getItem(int i) {
        return videosList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final viewHolder holder;
        // A row is inflated and its holder cached in the tag only when there is no old row to
        // reuse; a reused row gives back its holder, so the child lookups run once per inflated
        // row.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.base_video_list, viewGroup, false);
            holder = new viewHolder(view);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        final Video video = getItem(i);
        view.findViewById(R.id.content).setVisibility(View.VISIBLE);
        holder.viewcount.setText(VideoUtils.formatNumber(video.getViewCount()));
        // A null rating shows as an empty string rather than "null". The converters end it in "%".
        holder.degree.setText(video.getRating() == null ? "" : video.getRating());

        Picasso.with(mActivity).load(video.getPreview()).error(R.mipmap.playlist_detail_preview_default).into(holder.preview);

        holder.title.setText(video.getTitle());

        // The heart is set on every bind because a recycled row may still show the previous
        // video's state.
        if(db.isInPlaylist(video.getId(), "MY_FAVORITE_PLAYLIST_ID"))
            holder.like.setImageResource(R.mipmap.playlist_like_selected);
        else
            holder.like.setImageResource(R.mipmap.playlist_like_normal);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Membership is read from the database again at click time, not from the icon, so
                // a change made elsewhere since binding is respected.
                if(db.isInPlaylist(video.getId(), "MY_FAVORITE_PLAYLIST_ID")){
                    db.deletePlaylistVideo(video.getId(), "MY_FAVORITE_PLAYLIST_ID");
                    // The clicked view is the like icon itself, and findViewById on a view whose
                    // own id matches returns that same view.
                    ImageView imageView = (ImageView) view.findViewById(R.id.like);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.playlist_like_normal));
                }else {
                    db.addVideoToPlaylist(video, "MY_FAVORITE_PLAYLIST_ID");
                    ImageView imageView = (ImageView) view.findViewById(R.id.like);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.playlist_like_selected));
                }

                // Runs after either branch, so it follows every toggle.
                Statics.updateMainActivity();
            }
        });

        holder.more_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built per tap with the bound video and this adapter's playlist,
                // anchored to the list's parent view.
                PlaylistDetailPopupWindow playlistDetailPopupWindow = new PlaylistDetailPopupWindow(mActivity, video, playlist);
                playlistDetailPopupWindow.showPopUp(viewGroup);
            }
        });

        return view;
    }


    /**
     * Child views of one inflated row, looked up once in the constructor and reused on every later
     * bind of that row.
     */
    private class viewHolder {
        ImageView preview;
        ImageView ic_view_play;
        TextView title;
        ImageView more_detail;
        ImageView like;
        TextView viewcount;
        ImageView likedegree;
        TextView degree;

        viewHolder(View view) {
            preview = (ImageView)view.findViewById(R.id.preview);
            ic_view_play = (ImageView)view.findViewById(R.id.ic_view_play);
            title = (TextView)view.findViewById(R.id.title);
            more_detail = (ImageView)view.findViewById(R.id.more_detail);
            like = (ImageView)view.findViewById(R.id.like);
            viewcount = (TextView)view.findViewById(R.id.viewcount);
            degree = (TextView)view.findViewById(R.id.degree);
            likedegree = (ImageView)view.findViewById(R.id.likedegree);
        }
    }
}
