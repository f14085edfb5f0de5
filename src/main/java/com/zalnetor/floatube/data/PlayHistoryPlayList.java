/*
 * Builds the play history playlist entry, whose fixed id makes isPlayHistoryPlayList and
 * isMyPlaylist true; the preview holds a mipmap resource id as a decimal string.
 */
package com.zalnetor.floatube.data;

import android.content.Context;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;

public class PlayHistoryPlayList extends Playlist {
	public PlayHistoryPlayList(Context context) {
		setId("PLAY_HISTORY_PLAYLIST_ID");
		setTitle(context.getString(R.string.playlists_play_history_title));
		setPreview(R.mipmap.playlist_detail_recent + "");
		setItemCount(0);
	}
}
