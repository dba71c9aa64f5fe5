package com.garlaren.cnbuyers.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Decodes an image file scaled down to fit a bound, so a large photo doesn't take the whole heap.
 */
public class BitmapOptions2 {

    /**
     * @param path    image file
     * @param bound   {maxWidth, maxHeight}; a value of 0 or less leaves that side unbounded
     * @param degrees clockwise rotation applied after decoding (0: none)
     * @return the decoded bitmap, or null when the file can't be decoded
     */
    public static Bitmap createNewBitmapAndCompressByFile(String path, int[] bound, int degrees) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = bound != null && bound.length > 0 ? bound[0] : 0;
        int maxHeight = bound != null && bound.length > 1 ? bound[1] : 0;
        int sample = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while ((maxWidth > 0 && options.outWidth / sample > maxWidth)
                    || (maxHeight > 0 && options.outHeight / sample > maxHeight)) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
