/*
 * Reads screen size and status-bar height from the system resources, not from any activity's
 * window.
 */
package com.zalnetor.floatube.utils;

import android.content.res.Resources;

/**
 * Sizes of the device's screen, in pixels.
 */
public class ScreenUtils {

	public static int getWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight() {
		Resources resources = Resources.getSystem();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform defines no status_bar_height dimension.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
