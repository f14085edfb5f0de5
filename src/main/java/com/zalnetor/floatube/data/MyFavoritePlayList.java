/*
 * Builds the favorites playlist entry, whose fixed id makes isMyFavoritePlayList and isMyPlaylist
 * true; the preview holds a mipmap resource id as a decimal string.
 */
package com.zalnetor.floatube.data;

import android.content.Context;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;

public class MyFavoritePlayList extends Playlist {
	public MyFavoritePlayList(Context context) {

		setId("MY_FAVORITE_PLAYLIST_ID");
		setTitle(context.getString(R.string.playlists_my_favorite_title));
		setPreview(R.mipmap.playlist_detail_favorite + "");
		setItemCount(0);
	}
}
