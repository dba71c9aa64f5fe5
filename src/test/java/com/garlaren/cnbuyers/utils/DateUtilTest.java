/*
 * Checks DateUtil's formatting of server times given in seconds and its relative "time ago"
 * labels, including the empty results for empty or unparsable input.
 */
package com.garlaren.cnbuyers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /** Server times are seconds: order and message times show day and time, coupons the day. */
    @Test
    public void formatsServerSeconds() {
        // Parsing and then formatting the same day must round-trip; the full form adds midnight as
        // 00:00:00.
        long seconds = DateUtil.parseDateToSeconds("2024-03-05");
        assertEquals("2024-03-05", DateUtil.formatDate(seconds));
        assertEquals("2024-03-05 00:00:00", DateUtil.formatDateTime("" + seconds));
        assertEquals("", DateUtil.formatDateTime(""));
        assertEquals("", DateUtil.formatDate("not a time"));
    }

    @Test
    public void timeAgoCountsBackThenShowsTheDay() {
        // Built only for its side effect with the application context; the instance is thrown
        // away.
        new DateUtil(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        // 7205 seconds and 185 = 3 × 60 + 5 seconds check that leftover seconds round down to 2
        // hours and 3 minutes.
        assertEquals("2小时前", DateUtil.getTimeAgo("" + (now - 2 * 3600 - 5)));
        assertEquals("3分钟前", DateUtil.getTimeAgo("" + (now - 185)));
        assertTrue(DateUtil.getTimeAgo("" + (now - 30)).endsWith("秒前"));
        // A time 60 seconds in the future still reads as "just now".
        assertEquals("刚刚", DateUtil.getTimeAgo("" + (now + 60)));
        // Two days back, the label falls back to the plain formatted day.
        assertEquals(DateUtil.formatDate(now - 2 * 86400), DateUtil.getTimeAgo("" + (now - 2 * 86400)));
    }
}
