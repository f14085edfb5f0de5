/*
 * Serializable holder for a duration string, which the converters copy into Video as-is, and an
 * item count, which convertToPlaylist reads and which stays 0 if never set.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class ContentDetails implements Serializable {
	private String duration;
	private int itemCount;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
}
