/*
 * Plain JUnit checks of how VideoUtils formats view counts, ratings and durations.
 */
package com.zalnetor.floatube.utils;

import static org.junit.Assert.assertEquals;

import com.zalnetor.floatube.data.api.Video;

import org.junit.Test;

public class VideoUtilsTest {

    @Test
    public void formatNumberGroupsThousands() {
        // Commas group digits in threes from the right; an empty string stays empty.
        assertEquals("1,234,567", VideoUtils.formatNumber("1234567"));
        assertEquals("654,321", VideoUtils.formatNumber("654321"));
        assertEquals("12", VideoUtils.formatNumber("12"));
        assertEquals("", VideoUtils.formatNumber(""));
    }

    /**
     * formatRating reads the rating from a Video, so the string is wrapped in one.
     */
    private static int rating(String rating) {
        Video video = new Video();
        video.setRating(rating);
        return VideoUtils.formatRating(video);
    }

    @Test
    public void formatRatingRoundsOnTheFirstDecimal() {
        // "66.66667%" gives 67 and "4.4" gives 4; the percent sign is optional, and null gives 0.
        assertEquals(67, rating("66.66667%"));
        assertEquals(4, rating("4.4"));
        assertEquals(90, rating("90"));
        assertEquals(0, rating(null));
    }

    @Test
    public void formatDurationShowsHoursOnlyFromAnHour() {
        // Hours appear only from 3600 s up: 3725 s is 1 h 2 min 5 s, giving "01:02:05". A negative
        // value keeps its sign, so -75 gives "-01:15".
        assertEquals("00:59", VideoUtils.formatDuration(59));
        assertEquals("59:59", VideoUtils.formatDuration(3599));
        assertEquals("01:02:05", VideoUtils.formatDuration(3725));
        assertEquals("-01:15", VideoUtils.formatDuration(-75));
    }
}
