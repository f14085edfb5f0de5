package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

/**
 * The playlist entry of a server item; Gson fills it from the "playlistItem" object.
 */
public class YouTubePlaylistItem implements Serializable {
	private Snippet snippet;

	public Snippet getSnippet() {
		return snippet;
	}
}
