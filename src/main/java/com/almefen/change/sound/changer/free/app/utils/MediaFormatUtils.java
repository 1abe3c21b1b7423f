package com.almefen.change.sound.changer.free.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Display formats for media lengths and sizes, and the directory the app keeps its audio in.
 */
public class MediaFormatUtils {

    /**
     * "mm:ss" from milliseconds. Minutes are not wrapped into hours, so 3725000 gives "62:05".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes below 1024 as "512 B", larger sizes in KB, MB or GB (base 1024) with one decimal, e.g. "1.5 KB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * The app's own Music directory on external storage; null when that storage is not available.
     */
    public static File getMusicDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }
}
