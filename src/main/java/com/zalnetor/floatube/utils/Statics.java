/*
 * Keeps process-wide static references to the main context and the playlist details screen, so
 * that dialogs can trigger screen refreshes.
 */
package com.zalnetor.floatube.utils;

import android.content.Context;

import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.PlayDetailsActivity;

public class Statics {
	
	public static Context AppContext;
	public static PlayDetailsActivity PlaylistsContext;
	
	/**
	 * AppContext must hold a MainActivity here, or the cast fails.
	 */
	public static void updateMainActivity(){
		((MainActivity)AppContext).updateFragments();
	}
	public static void updatePlaylists(){
		((MainActivity)AppContext).updatePlayLists();
	}
	public static void updatePlaylistActivity(){
		if(PlaylistsContext != null)
		PlaylistsContext.update();
	}
}
