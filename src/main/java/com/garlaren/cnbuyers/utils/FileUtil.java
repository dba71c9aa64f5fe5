package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the older screens: asset text, copying, saving a bitmap, and the cache folder
 * (measured and cleared through {@link CacheUtils}).
 */
public class FileUtil {

    /** Root of the shared external storage. */
    public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();

    /** The whole asset file as UTF-8 text; null if it cannot be read. */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Copies the file at from to the path to, making its folder. An existing target is kept
     * unless overwrite is true.
     */
    public static void copyFiles(String from, String to, boolean overwrite) {
        File source = new File(from);
        File target = new File(to);
        if (!source.isFile() || (target.exists() && !overwrite)) {
            return;
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                close(out);
                target.delete();
            }
        } finally {
            close(in);
            close(out);
        }
    }

    /** Saves the bitmap as JPEG of the given quality (0-100) at path, making its folder. */
    public static void writeImage(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public static String getAppCachePath() {
        return CacheUtils.getCacheDirPath();
    }

    public static long getCacheSize(String path) {
        return CacheUtils.getFolderSize(path);
    }

    public static String calculateSizeToString(Context context, long size) {
        return CacheUtils.getFormatSize(context, size);
    }

    public static void deleteDirectory(File dir) {
        CacheUtils.deleteDir(dir);
    }

    /** Makes the app's cache folder again (e.g. after it was deleted). */
    public static void prepareDir() {
        new File(getAppCachePath()).mkdirs();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
