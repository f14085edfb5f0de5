/*
 * Represents a single search hit that can become a Video or a Playlist, depending on which id
 * inside SearchId is filled. Each converter first runs its own availability check and returns null
 * when that check fails, so callers can try a video converter and convertToPlaylist on the same
 * hit and keep whichever result is non-null. The two video paths differ: convertToVideo also
 * demands a duration and copies it, while convertToSearchVideo leaves the duration unset.
 */
package com.zalnetor.floatube.data.youtube;

import android.text.TextUtils;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;

import java.io.Serializable;

public class YouTubeSearch implements Serializable {
	private SearchId id;
	private Snippet snippet;
    private ContentDetails contentDetails;
	private Statistics statistics;

	public SearchId getId() {
		return id;
	}

	public void setId(SearchId id) {
		this.id = id;
	}

	public Snippet getSnippet() {
		return snippet;
	}

	public void setSnippet(Snippet snippet) {
		this.snippet = snippet;
	}

	public ContentDetails getContentDetails() {
		return contentDetails;
	}

	public void setContentDetails(ContentDetails contentDetails) {
		this.contentDetails = contentDetails;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

    /**
     * Returns null when the vote total is zero, unlike YouTubePlaylistItemServer, which stores
     * "0". With 1 like and 3 dislikes the rating is 1/4*100, stored as "25.0%".
     */
    public Video convertToVideo() {
        if (isVideoAvailable()) {
            Video v = new Video();

            v.setId(id.getVideoId());
            v.setTitle(snippet.getTitle());
            v.setPreview(snippet.getThumbnails().getMedium().getUrl());
            v.setViewCount(statistics.getViewCount());
            float likeCount = Float.valueOf(statistics.getLikeCount());
            float totalCount = likeCount + Float.valueOf(statistics.getDislikeCount());
            if (totalCount != 0) {
                String rating = likeCount / totalCount * 100.0f + "%";
                v.setRating(rating);
                v.setDuration(contentDetails.getDuration());

                return v;
            }
        }

        return null;
    }

    /**
     * Makes the same checks as isSearchVideoAvailable, plus a non-null contentDetails with a
     * non-empty duration.
     */
    private boolean isVideoAvailable() {
        return (id != null
                && !TextUtils.isEmpty(id.getVideoId())
                && snippet != null
                && !TextUtils.isEmpty(snippet.getTitle())
                && snippet.getThumbnails() != null
                && snippet.getThumbnails().getMedium() != null
                && !TextUtils.isEmpty(snippet.getThumbnails().getMedium().getUrl())
                && statistics != null
                && !TextUtils.isEmpty(statistics.getViewCount())
                && !TextUtils.isEmpty(statistics.getLikeCount())
                && !TextUtils.isEmpty(statistics.getDislikeCount())
                && contentDetails != null
                && !TextUtils.isEmpty(contentDetails.getDuration()));
    }

	/**
	 * A playlist hit needs no statistics. The item count comes straight from contentDetails and is
	 * 0 if it was never set.
	 */
	public Playlist convertToPlaylist() {
		if (!isPlaylistAvailable()) {
			return null;
		}

		Playlist p = new Playlist();

		p.setId(id.getPlaylistId());
		p.setTitle(snippet.getTitle());
		p.setPreview(snippet.getThumbnails().getMedium().getUrl());
		p.setItemCount(getContentDetails().getItemCount());

		return p;
	}

	/**
	 * Needs a non-empty playlist id, title and thumbnail URL, and a non-null contentDetails, which
	 * convertToPlaylist dereferences.
	 */
	private boolean isPlaylistAvailable() {
		return (id != null
				&& !TextUtils.isEmpty(id.getPlaylistId())
				&& snippet != null
				&& !TextUtils.isEmpty(snippet.getTitle())
				&& snippet.getThumbnails() != null
				&& snippet.getThumbnails().getMedium() != null
				&& !TextUtils.isEmpty(snippet.getThumbnails().getMedium().getUrl())
				&& contentDetails != null);
	}

	/**
	 * Variant for search results without content details: the rating is computed the same way, a
	 * zero vote total still yields null, and the duration stays null.
	 */
	public Video convertToSearchVideo() {
		if (!isSearchVideoAvailable()) {
			return null;
		}

		Video v = new Video();

		v.setId(id.getVideoId());
		v.setTitle(snippet.getTitle());
		v.setPreview(snippet.getThumbnails().getMedium().getUrl());
		v.setViewCount(statistics.getViewCount());
		float likeCount = Float.valueOf(statistics.getLikeCount());
		float totalCount = likeCount + Float.valueOf(statistics.getDislikeCount());
		if (totalCount != 0) {
			String rating = likeCount / totalCount * 100.0f + "%";
			v.setRating(rating);
		} else {
			return null;
		}

		return v;
	}

	/**
	 * Differs from isVideoAvailable only in not requiring contentDetails or a duration.
	 */
	private boolean isSearchVideoAvailable() {
		return (id != null
				&& !TextUtils.isEmpty(id.getVideoId())
				&& snippet != null
				&& !TextUtils.isEmpty(snippet.getTitle())
				&& snippet.getThumbnails() != null
				&& snippet.getThumbnails().getMedium() != null
				&& !TextUtils.isEmpty(snippet.getThumbnails().getMedium().getUrl())
				&& statistics != null
				&& !TextUtils.isEmpty(statistics.getViewCount())
				&& !TextUtils.isEmpty(statistics.getLikeCount())
				&& !TextUtils.isEmpty(statistics.getDislikeCount()));
	}
}
