/*
 * Checks the two MediaFormatUtils formatters against the values at their boundaries.
 */
package com.almefen.change.sound.changer.free.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The display rules for lengths (recording timer, audio list) and sizes (audio list).
 */
public class MediaFormatUtilsTest {

    @Test
    public void durationIsMinutesAndSecondsWithoutHours() {
        // 999 ms shows as 00:00, so partial seconds are dropped, not rounded.
        assertEquals("00:00", MediaFormatUtils.formatDuration(999));
        assertEquals("00:59", MediaFormatUtils.formatDuration(59_999));
        assertEquals("01:05", MediaFormatUtils.formatDuration(65_000));
        // 3725000 ms is 62 min 5 s: minutes keep counting past 59.
        assertEquals("62:05", MediaFormatUtils.formatDuration(3_725_000));
    }

    @Test
    public void sizeIsBytesThenKilobytesThenMegabytes() {
        assertEquals("0 B", MediaFormatUtils.formatSize(0));
        assertEquals("1023 B", MediaFormatUtils.formatSize(1023));
        assertEquals("1.0 KB", MediaFormatUtils.formatSize(1024));
        assertEquals("1.5 KB", MediaFormatUtils.formatSize(1536));
        // 1023 KB still shows in KB, while 1024 KB switches to MB, each with one decimal.
        assertEquals("1023.0 KB", MediaFormatUtils.formatSize(1023 * 1024));
        assertEquals("1.0 MB", MediaFormatUtils.formatSize(1024 * 1024));
        assertEquals("3.5 MB", MediaFormatUtils.formatSize(3_670_016));
        // A long is used because 2^31 bytes overflows int.
        assertEquals("2.0 GB", MediaFormatUtils.formatSize(2L * 1024 * 1024 * 1024));
    }
}
