/*
 * Fills rows of the float_window_video_list layout from a list of Video objects and marks the row
 * whose position equals FloatView.playerAtposition with a shade and a selected icon set. The MyDB
 * handle comes from Statics.AppContext cast to MainActivity rather than from the passed context,
 * so that static must hold a MainActivity when the adapter is built. Each bind writes every
 * per-row state, because rows are recycled through a holder kept in the view tag. The heart
 * toggles the video in the "MY_FAVORITE_PLAYLIST_ID" playlist, and the more icon opens a
 * PlaylistDetailPopupWindow with no playlist.
 */
package com.zalnetor.floatube.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalnetor.floatube.FloatView;
import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.database.MyDB;
import com.zalnetor.floatube.popup.PlaylistDetailPopupWindow;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.utils.VideoUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private final MyDB db;
    private final List<Video> videosList;
    private final LayoutInflater layoutInflater;
    /**
     * Context used for inflation, Picasso loads and drawables; unlike the database handle it need
     * not be a MainActivity.
     */
    private final Context mActivity;

    public VideoListAdapter(Context mActivity, List<Video> videosList) {
        this.db = ((MainActivity) Statics.AppContext).db;
        this.videosList = videosList;
        this.layoutInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        // Logs the list size, so the list must be non-null here even though getCount treats null
        // as zero rows.
        Log.v("PlayDetailsAdapter", String.valueOf(this.videosList.size()));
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
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final viewHolder holder;
        // Inflates and tags a holder only for a fresh row; a recycled row returns its cached
        // holder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.float_window_video_list, viewGroup, false);
            holder = new viewHolder(view);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        final Video video = videosList.get(i);
        view.findViewById(R.id.content).setVisibility(View.VISIBLE);
        Picasso.with(mActivity).load(video.getPreview()).error(R.mipmap.playlist_detail_preview_default).into(holder.preview);
        holder.title.setText(video.getTitle());
        // A null view count shows as empty text; otherwise VideoUtils.formatNumber renders it.
        holder.view_count.setText(video.getViewCount() == null? "" : VideoUtils.formatNumber(video.getViewCount()));
        // Rating text is VideoUtils.formatRating followed by a percent sign, or empty when the
        // rating is null.
        holder.degree.setText(video.getRating() == null ? "" : VideoUtils.formatRating(video) + "%");

        if(db.isInPlaylist(video.getId(), "MY_FAVORITE_PLAYLIST_ID"))
            holder.like.setImageResource(R.mipmap.playlist_like_selected);
        else
            holder.like.setImageResource(R.mipmap.playlist_like_normal);


        // Only the row at the player's current position gets the shade and selected icons; the
        // else branch resets them so a recycled row that was highlighted loses that look. With
        // playerAtposition 2, row 2 is shaded and rows 0, 1 and 3 show normal icons.
        if(i == FloatView.playerAtposition) {
            holder.shade.setVisibility(View.VISIBLE);
            holder.more.setImageResource(R.mipmap.playlist_more_selected);
            holder.view_count_icon.setImageResource(R.mipmap.playlist_view_count_selected);
            holder.degree_icon.setImageResource(R.mipmap.playlist_degree_selected);
        } else {
            holder.shade.setVisibility(View.GONE);
            holder.more.setImageResource(R.mipmap.playlist_more_normal);
            holder.view_count_icon.setImageResource(R.mipmap.playlist_view_count_normal);
            holder.degree_icon.setImageResource(R.mipmap.playlist_degree_normal);
        }

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Membership is checked again on click, so the icon flips to match what the
                // database held at that moment.
                if(db.isInPlaylist(video.getId(), "MY_FAVORITE_PLAYLIST_ID")){
                    db.deletePlaylistVideo(video.getId(), "MY_FAVORITE_PLAYLIST_ID");
                    // The clicked view is the like icon, and findViewById on a view with that id
                    // returns the view itself.
                    ImageView imageView = (ImageView) view.findViewById(R.id.like);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.playlist_like_normal));
                }else {
                    db.addVideoToPlaylist(video, "MY_FAVORITE_PLAYLIST_ID");
                    ImageView imageView = (ImageView) view.findViewById(R.id.like);
                    imageView.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.playlist_like_selected));
                }

                Statics.updateMainActivity(); //for update favorite playlist
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null is passed for the playlist because these rows belong to no single playlist.
                PlaylistDetailPopupWindow playlistDetailPopupWindow = new PlaylistDetailPopupWindow(mActivity, video, null);
                playlistDetailPopupWindow.showPopUp(viewGroup);
            }
        });

        return view;
    }

    /**
     * Child views of one inflated row, looked up once and reused on every bind of that row.
     */
    private class viewHolder {
        View shade;
        ImageView preview;
        TextView title;
        ImageView view_count_icon;
        TextView view_count;
        ImageView degree_icon;
        TextView degree;
        ImageView more;
        ImageView like;

        viewHolder(View view) {
            preview = (ImageView)view.findViewById(R.id.preview);
            shade = view.findViewById(R.id.shade);
            title = (TextView)view.findViewById(R.id.title);
            view_count_icon = (ImageView)view.findViewById(R.id.view_count_icon);
            view_count = (TextView)view.findViewById(R.id.view_count);
            degree_icon = (ImageView)view.findViewById(R.id.degree_icon);
            degree = (TextView)view.findViewById(R.id.degree);
            more = (ImageView)view.findViewById(R.id.more);
            like = (ImageView)view.findViewById(R.id.like);
        }
    }
}
