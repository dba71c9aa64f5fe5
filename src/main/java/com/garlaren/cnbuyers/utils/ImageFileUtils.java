package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.os.Environment;

import com.garlaren.cnbuyers.AppApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos the app takes or saves (camera output, picked pictures re-encoded as JPEG).
 */
public class ImageFileUtils {

    /**
     * A new empty JPEG file named by the time, in the app's external Pictures folder (internal
     * files folder when there is no external storage). Both folders are FileProvider roots.
     */
    public static File createImageFile() throws IOException {
        Context context = AppApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }
}
