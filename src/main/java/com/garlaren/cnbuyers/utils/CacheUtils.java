package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.garlaren.cnbuyers.AppApplication;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal cache dir and, when present, the
 * external one), for the settings screen.
 */
public class CacheUtils {

    /** Path of the app's internal cache folder. */
    public static String getCacheDirPath() {
        return AppApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    /** Total bytes of all files under the path; 0 for a missing path. */
    public static long getFolderSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** The size as the system writes file sizes, e.g. "1.2 MB". */
    public static String getFormatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** Empties the internal and the external cache folder; the folders themselves stay. */
    public static void clearAllCache() {
        Context context = AppApplication.getInstance();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }
}
