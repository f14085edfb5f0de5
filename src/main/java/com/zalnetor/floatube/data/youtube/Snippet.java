package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

/**
 * Title, thumbnails and owning playlist of a video or playlist, as the server sends them.
 */
public class Snippet implements Serializable {
	private String title;
	private Thumbnails thumbnails;
	private String playlistId;

	public String getTitle() {
		return title;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}

	public String getPlaylistId() {
		return playlistId;
	}
}
