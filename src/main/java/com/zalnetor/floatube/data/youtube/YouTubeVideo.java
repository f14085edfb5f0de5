/*
 * Serializable video record with an id, statistics and content details, which
 * YouTubePlaylistItemServer reads to fill a Video.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class YouTubeVideo implements Serializable {
	private String id;
	private Statistics statistics;
	private ContentDetails contentDetails;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	public ContentDetails getContentDetails() {
		return contentDetails;
	}

	public void setContentDetails(ContentDetails contentDetails) {
		this.contentDetails = contentDetails;
	}

	/**
	 * Equality and hashCode use only the id, so two records with the same id but different
	 * statistics are equal and hash alike. A null id equals only another null id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		YouTubeVideo that = (YouTubeVideo) o;

		if (id != null ? !id.equals(that.id) : that.id != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
