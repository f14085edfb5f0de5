/*
 * Counts are kept as strings. The converters check that they are non-empty, then parse likes and
 * dislikes with Float.valueOf, so non-numeric text throws NumberFormatException there.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class Statistics implements Serializable {
	private String viewCount;
	private String likeCount;
	private String dislikeCount;

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getDislikeCount() {
		return dislikeCount;
	}

	public void setDislikeCount(String dislikeCount) {
		this.dislikeCount = dislikeCount;
	}
}
