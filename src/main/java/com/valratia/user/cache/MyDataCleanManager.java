/*
 * Measures and empties the app's cache folders, both through static methods that share two
 * recursive walks over the file tree. getTotalCacheSize adds up file lengths and turns the byte
 * count into a short text. clearAllCache deletes everything inside the folders but keeps the
 * folders themselves. The external cache is only visited while external storage reports itself
 * mounted.
 */
package com.valratia.user.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches: the internal cache folder and, when mounted, the
 * external one.
 */
public class MyDataCleanManager {

    /**
     * The total size of both caches, e.g. "0KB", "12.5KB", "3.21MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a null folder, a non-folder or a read error, and each of
        // these ends the call with nothing deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a folder that still has
                // content; the top folder passed in is never deleted.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // A null list from a read error counts as size 0, not as a failure.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // For example 12800 bytes gives 12.5 KB; anything under 1024 bytes gives "0KB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB; 3366000 bytes gives
        // 3287.1 KB, then 3.2101 MB.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        // Rounds half up to two places and drops trailing zeros, so 3.2101 becomes "3.21MB" and
        // exactly 1024 bytes "1KB"; toPlainString keeps 10.00 as "10", not "1E+1".
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
