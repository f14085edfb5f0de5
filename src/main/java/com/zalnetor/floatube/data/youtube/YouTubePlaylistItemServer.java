/*
 * Pairs a playlist item, which supplies the title, thumbnail and playlist id, with a video, which
 * supplies the id, statistics and duration, and merges them into one Video. convertToVideo calls
 * isAvailable first and returns null when a required field is missing or empty.
 */
package com.zalnetor.floatube.data.youtube;

import android.text.TextUtils;

import com.zalnetor.floatube.data.api.Video;

import java.io.Serializable;

public class YouTubePlaylistItemServer implements Serializable {
	private YouTubePlaylistItem playlistItem;
	private YouTubeVideo video;

	public YouTubePlaylistItem getPlaylistItem() {
		return playlistItem;
	}

	public void setPlaylistItem(YouTubePlaylistItem playlistItem) {
		this.playlistItem = playlistItem;
	}

	public YouTubeVideo getVideo() {
		return video;
	}

	public void setVideo(YouTubeVideo video) {
		this.video = video;
	}

	public Video convertToVideo() {
		if (!isAvailable()) {
			return null;
		}

		Video v = new Video();

		v.setId(video.getId());
		v.setTitle(playlistItem.getSnippet().getTitle());
		v.setPreview(playlistItem.getSnippet().getThumbnails().getMedium().getUrl());
		v.setViewCount(video.getStatistics().getViewCount());
		// Rating is likes over likes plus dislikes, as a percentage: 3 likes and 1 dislike give
		// 3/4*100 = 75.0, stored as "75.0%".
		float likeCount = Float.valueOf(video.getStatistics().getLikeCount());
		float totalCount = likeCount + Float.valueOf(video.getStatistics().getDislikeCount());
		if (totalCount != 0) {
			String rating = likeCount / totalCount * 100.0f + "%";
			v.setRating(rating);
		} else {
			// With no votes at all the rating is the bare string "0", without a percent sign.
			v.setRating("0");
		}
		v.setDuration(video.getContentDetails().getDuration());
		v.setPlayListId(playlistItem.getSnippet().getPlaylistId());

		return v;
	}

	/**
	 * Requires a video id, a non-empty title and thumbnail URL, and non-empty view, like and
	 * dislike counts.
	 */
	private boolean isAvailable() {
		return (video.getId() != null
				&& playlistItem.getSnippet() != null
				&& !TextUtils.isEmpty(playlistItem.getSnippet().getTitle())
				&& playlistItem.getSnippet().getThumbnails() != null
				&& playlistItem.getSnippet().getThumbnails().getMedium() != null
				&& !TextUtils.isEmpty(playlistItem.getSnippet().getThumbnails().getMedium().getUrl())
				&& video.getStatistics() != null
				&& !TextUtils.isEmpty(video.getStatistics().getViewCount())
				&& !TextUtils.isEmpty(video.getStatistics().getLikeCount())
				&& !TextUtils.isEmpty(video.getStatistics().getDislikeCount()));
	}
}
