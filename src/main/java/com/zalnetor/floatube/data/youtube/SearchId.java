/*
 * Id of a search hit: YouTubeSearch treats it as a video when videoId is non-empty and as a
 * playlist when playlistId is non-empty.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class SearchId implements Serializable {
	private String videoId;
	private String playlistId;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}
}
