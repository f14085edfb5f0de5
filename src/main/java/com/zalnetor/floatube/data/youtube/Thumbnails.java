package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;

/**
 * Only the medium size is read.
 */
public class Thumbnails implements Serializable {
	private Medium medium;

	public Medium getMedium() {
		return medium;
	}
}
