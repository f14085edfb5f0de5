/*
 * Binds Playlist objects into playlists_item cards of a RecyclerView, counting each playlist's
 * videos through the MyDB handle of the hosting BaseActivity. Three built-in kinds are drawn from
 * fixed images: the create-new entry, the favorites list counted with getFavorites(true), and the
 * play history counted from "PLAY_HISTORY_PLAYLIST_ID"; these hide the more icon. Other playlists
 * show their video count and the more icon, and custom ones take their cover from their first
 * stored video. Each visible state is set in both branches of onBindViewHolder because
 * RecyclerView reuses holders across positions.
 */
package com.zalnetor.floatube.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.database.MyDB;

import java.util.List;

public class playListsAdapter extends RecyclerView.Adapter<playListsAdapter.viewHolder> {
    private MyDB db;

    private List<Playlist> playlists;
    private LayoutInflater layoutInflater;
    private Activity mActivity;

    /**
     * The activity must be a BaseActivity for the database handle. The list must be non-null
     * because its size is logged.
     */
    public playListsAdapter(Activity mActivity, List<Playlist> playlists) {
        this.db = ((BaseActivity) mActivity).db;
        this.playlists = playlists;
        this.layoutInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        Log.v("PlayDetailsAdapter", String.valueOf(this.playlists.size()));
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlists_item,parent,false);
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        Log.v("playlistsAdapter","Position: " + position);
        final Playlist playlist = playlists.get(position);

        // The inner checks run in order, so an entry flagged as several built-in kinds is drawn as
        // the first match: create-new, then favorites, then history.
        if(playlist.isCreateNewPlayList() || playlist.isMyFavoritePlayList() || playlist.isPlayHistoryPlayList()) {
            if (playlist.isCreateNewPlayList()) {
                holder.main_playlists_item_description.setText("");
                Picasso.with(mActivity).load(R.mipmap.playlist_detail_create).into(holder.main_playlists_item_preview);
            } else if (playlist.isMyFavoritePlayList()) {
                // The description is main_playlists_item_desc formatted with the video count as
                // its argument.
                holder.main_playlists_item_description.setText(mActivity.getString(R.string.main_playlists_item_desc,db.getFavorites(true).size()));
                Picasso.with(mActivity).load(R.mipmap.playlist_detail_favorite).into(holder.main_playlists_item_preview);
            } else if (playlist.isPlayHistoryPlayList()) {
                holder.main_playlists_item_description.setText(mActivity.getString(R.string.main_playlists_item_desc,db.getPlaylistVideos("PLAY_HISTORY_PLAYLIST_ID").size()));
                Picasso.with(mActivity).load(R.mipmap.playlist_detail_recent).into(holder.main_playlists_item_preview);
            }
            // Built-in entries never show the more icon.
            holder.main_playlists_item_more.setVisibility(View.GONE);
        }
        else {
            // Ordinary playlists are counted from the videos stored under their own id.
            holder.main_playlists_item_description.setText(mActivity.getString(R.string.main_playlists_item_desc,db.getPlaylistVideos(playlist.getId()).size()));
            if(playlist.isCustomPlayList()) {
                // Custom cover is the first stored video's preview when the playlist holds any
                // video, else the playlist's own preview, and a failed load falls back to
                // cover_new_playlist. With 3 stored videos the first one's preview is used; with
                // 0, playlist.getPreview().
                Picasso.with(mActivity).load((db.getPlaylistVideos(playlist.getId()).size()>0)? db.getPlaylistVideos(playlist.getId()).get(0).getPreview():playlist.getPreview()).error(R.mipmap.cover_new_playlist).into(holder.main_playlists_item_preview);
            } else {
                // Non-custom playlists load their own preview with no fallback image.
                Picasso.with(mActivity).load(playlist.getPreview()).into(holder.main_playlists_item_preview);
            }
            // Set back to visible because the reused holder may last have shown a built-in entry.
            holder.main_playlists_item_more.setVisibility(View.VISIBLE);
        }

        holder.main_playlists_item_name.setText(playlist.getTitle());

        // Only the create-new entry hides its description; every other row sets it visible again
        // for reused holders.
        if(playlist.isCreateNewPlayList()){
            holder.main_playlists_item_description.setVisibility(View.GONE);
        } else {
            holder.main_playlists_item_description.setVisibility(View.VISIBLE);
        }

        Log.v("playlistsAdapter",playlist.getId()+";Video Count: "+ db.getPlaylistVideos(playlist.getId()).size());
        holder.main_playlists_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size();
    }

    /**
     * Caches the card's child views once per created holder so each bind skips the lookups.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView main_playlists_item_preview;
        TextView main_playlists_item_name;
        TextView main_playlists_item_description;
        ImageView main_playlists_item_more;

        viewHolder(View view) {
            super(view);
            this.view = view;
            main_playlists_item_preview = (ImageView)view.findViewById(R.id.main_playlists_item_preview);
            main_playlists_item_name = (TextView)view.findViewById(R.id.main_playlists_item_name);
            main_playlists_item_description = (TextView)view.findViewById(R.id.main_playlists_item_description);
            main_playlists_item_more = (ImageView)view.findViewById(R.id.main_playlists_item_more);
        }
    }
}
