/*
 * Formatting helpers for display: commas between digit groups, rounding a decimal rating string to
 * a whole number, and turning seconds into clock text.
 */
package com.zalnetor.floatube.utils;

import com.zalnetor.floatube.data.api.Video;

public class VideoUtils {
	/**
	 * Reverses the string, cuts it into three-character chunks each followed by a comma, then
	 * reverses it back; "1234567" becomes "765,432,1" and then "1,234,567".
	 */
	public static String formatNumber(String number) {
		String result = "";
		String source = new StringBuilder(number).reverse().toString();

		for (int i = 0; i < source.length(); i++) {
			if (i * 3 + 3 > source.length()) {
				result += source.substring(i * 3, source.length());
				break;
			} else
				result += source.substring(i * 3, i * 3 + 3) + ",";
		}

		// A length divisible by three ends with an empty chunk, so "123456" yields "654,321," and
		// the trailing comma must be removed before reversing.
		if (result.endsWith(","))
			result = result.substring(0, result.length() - 1);

		result = new StringBuilder(result).reverse().toString();
		return result;
	}

	/**
	 * Rounds half up using only the first decimal digit: "4.5" gives 5 and "4.49" gives 4; a null
	 * rating gives 0.
	 */
	public static int formatRating(Video videoInfo) {
		int ratingBegin;
		int ratingEnd = 0;

		if(videoInfo.getRating()==null){
			ratingBegin = 0;
			ratingEnd = 0;
		}
		else{
		String[] numbers = videoInfo.getRating().split("\\.");
		if (numbers.length > 0)
			ratingBegin = Integer.valueOf(numbers[0]);
		else
			ratingBegin = 0;

		if (numbers.length > 1)
			ratingEnd = Integer.valueOf(numbers[1].substring(0, 1));

		if (ratingEnd > 4)
			ratingBegin += 1;
		
		}
		return ratingBegin;
	}

	// Duration is given in seconds.
	public static String formatDuration(long durationInSeconds) {
		long seconds = Math.abs(durationInSeconds);
		String formattedString;

		// Hours are shown only from 3600 seconds up: 3725 gives "01:02:05" and 75 gives "01:15".
		if (seconds / 3600L > 0L) {
			formattedString = String.format("%02d:%02d:%02d",
					seconds / 3600L, seconds % 3600L / 60L, seconds % 60L);
		} else {
			formattedString = String.format("%02d:%02d",
					seconds % 3600L / 60L, seconds % 60L);
		}

		// The sign is dropped for the arithmetic and added back here, so -75 gives "-01:15".
		if (durationInSeconds < 0) {
			formattedString = "-" + formattedString;
		}

		return formattedString;
	}
}
