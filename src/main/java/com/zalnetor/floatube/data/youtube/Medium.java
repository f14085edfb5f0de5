/*
 * Holds one thumbnail URL; the converters copy it into the preview field.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

public class Medium implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
