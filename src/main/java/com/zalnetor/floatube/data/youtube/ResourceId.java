/*
 * Serializable holder for a single video id string, with plain accessors.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class ResourceId implements Serializable {
	private String videoId;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
