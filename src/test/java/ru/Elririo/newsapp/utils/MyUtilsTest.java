/*
 * Plain JUnit checks of MyUtils number shortening and relative-time text, with no Android runtime.
 */
package ru.Elririo.newsapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyUtilsTest {

    @Test
    public void formatNumberShortensFromAThousand() {
        assertEquals("999", MyUtils.formatNumber(999));
        // From 1000 the number is shortened with one decimal and a K; 1234567 becomes 1.2M.
        assertEquals("1.0K", MyUtils.formatNumber(1000));
        assertEquals("1.2M", MyUtils.formatNumber(1234567));
    }

    @Test
    public void timestampToJavaDateGivesTheLargestWholeUnitAgo() {
        long now = System.currentTimeMillis() / 1000;
        // The extra 60 seconds keeps the result clear of a unit boundary if the clock ticks
        // between these two calls.
        assertEquals("1 day ago", ago(now - 86400 - 60));
        assertEquals("2 hours ago", ago(now - 2 * 3600 - 60));
        assertEquals("1 year ago", ago(now - 400 * 86400));
        // A time in the future gives 0 seconds, not a negative count.
        assertEquals("0 seconds ago", ago(now + 3600));
    }

    private static String ago(long timestamp) {
        return MyUtils.timestampToJavaDate(String.valueOf(timestamp), "ago");
    }
}
