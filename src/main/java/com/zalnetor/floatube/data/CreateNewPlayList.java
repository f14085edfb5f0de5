/*
 * Builds a placeholder playlist whose fixed id Playlist.isCreateNewPlayList matches, with a
 * localized title and zero items; the preview holds the mipmap resource id as a decimal string.
 */
package com.zalnetor.floatube.data;

import android.content.Context;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;

public class CreateNewPlayList extends Playlist {
	public CreateNewPlayList(Context context) {
		setId("CREATE_NEW_PLAYLIST_ID");
		setTitle(context.getString(R.string.playlists_create_title));
		setPreview(R.mipmap.playlist_detail_create + "");
		setItemCount(0);

	}
}
