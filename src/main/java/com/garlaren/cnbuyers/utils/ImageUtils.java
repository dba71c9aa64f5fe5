/*
 * Static bitmap helpers for sampling, thumbnails, EXIF rotation, blurring and rounded corners.
 * displaySampledImage chains several of them: it reads bounds, picks a sample size, decodes, crops
 * to 50x50, then uses readExifRotation and rotateBitmap to upright the result. blurBitmap drives
 * boxBlur and gaussianBlur, both of which write their output transposed, so each is called in
 * pairs with width and height swapped to get back to the original orientation.
 */
package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 图像处理类
 */
public class ImageUtils {
    /**
     * 缩略图的大小
     */
    private static final int thumbWidth = 198;
    /**
     * Target size of loadThumbnail's center crop: 198 wide by 196 high.
     */
    private static final int thumbHeight = 196;

    private static Context context;

    public ImageUtils(Context myContext) {
        context = myContext;
    }

    //根据宽度计算压缩比
    public static int calculateSampleSizeByWidth(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Only the width ratio is used, truncated: a 4000x3000 image with a request of 1000
            // gives 4.
            inSampleSize = (int) (width / reqWidth);
        }

        return inSampleSize;
    }

    //根据宽高 计算 显示图片的 压缩比
    public static int calculateSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            float scaleWidth = width / reqWidth; // 按宽缩放比例
            float scaleHeight = height / reqHeight; // 按高缩放比例

            // The larger ratio wins so both sides fit; 4000x3000 against 1080x1920 gives 3.70 and
            // 1.56, so 3.
            if (scaleWidth > scaleHeight) {
                inSampleSize = (int) scaleWidth;
            } else {
                inSampleSize = (int) scaleHeight;
            }
        }
        return inSampleSize;
    }

    /**
     * 对图片进行缩放到指定宽高,
     * @param realHeight 原始图片高
     * @param realWidth 原始图片宽
     */
    public static int[] scaleDimensions(int realHeight, int realWidth, int wantHeight, int wantWidth) {
        int actualWidth = wantWidth;
        // Height keeps the original aspect ratio, multiplying before dividing to keep integer
        // precision: 600 high by 800 wide at width 400 gives 300. The array holds width first,
        // then height.
        int actualHeight = realHeight * actualWidth / realWidth;
        return new int[] {actualWidth, actualHeight};
    }

    //number为模糊度
    public static Bitmap blurBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int p = w * h;
        int[] pixels = new int[p];//图片内容
        // Scratch buffer; the passes alternate between the two arrays so the finished pixels land
        // back in pixels.
        int[] pixelsSrc = new int[p];//图片内容

        float number = 5;

        Bitmap endBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //获取图片里面的像素数据放到数组pixels里面去
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // The first call blurs rows into pixelsSrc transposed; the second, with h and w swapped,
        // blurs those rows, which are the original columns, and transposes back. Three box passes
        // approximate a Gaussian.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, pixelsSrc, w, h, number);
            boxBlur(pixelsSrc, pixels, h, w, number);
        }
        gaussianBlur(pixels, pixelsSrc, w, h, number);
        gaussianBlur(pixelsSrc, pixels, h, w, number);
        //处理好后放回
        endBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        //得到处理后的图片
        return endBitmap;
    }



    /**
     * Sliding-window mean over each row, window 2*radius+1, per ARGB channel, with edge pixels
     * repeated past the bounds. Row y is written as column y of the output, so outIndex starts at
     * y and steps by height.
     */
    public static void boxBlur(int[] inPixels, int[] outPixels, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        // Lookup table from a channel sum to its mean: sums reach at most 255*tableSize; with
        // radius 5 the table size is 11, so a sum of 1100 maps to 100.
        int[] divide = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;

            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Prime the window for x = 0; out-of-range offsets clamp to the edge, so with r = 5
            // the first pixel is counted six times plus pixels 1 to 5.
            for (int i = -r; i <= r; i++) {
                int rgb = inPixels[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                outPixels[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                // Slide the window one step: add the pixel entering at x+r+1 and drop the one
                // leaving at x-r, both clamped to the row.
                int i1 = x + r + 1;

                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }

                int i2 = x - r;

                if (i2 < 0) {
                    i2 = 0;
                }

                int rgb1 = inPixels[inIndex + i1];
                int rgb2 = inPixels[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Channels are masked in place, subtracted, then shifted; the difference fits in
                // an int and the arithmetic shift keeps its sign.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }

            inIndex += width;
        }
    }

    // 按半径的小数部分对左右相邻像素加权，结果按列写出（转置）
    public static void gaussianBlur(int[] in, int[] out, int width, int height, float radius) {
        // Only the fractional part of the radius counts here, and scale divides by the total
        // weight 1 + 2*fraction. With radius 5.5, center 100 and neighbours 60 and 80 give (100 +
        // 70) * 0.5 = 85.
        float fraction = radius - (int) radius;
        float scale = 1.0f / (2.0f * fraction + 1.0f);
        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;

            // The first and last pixels of each row are copied without blending, as each lacks a
            // neighbour on one side.
            out[outIndex] = in[inIndex];
            outIndex += height;

            for (int x = 1; x < width - 1; x++) {
                int i = inIndex + x;

                int rgb1 = in[i - 1];
                int rgb2 = in[i];
                int rgb3 = in[i + 1];

                int a = (int) ((((rgb2 >> 24) & 0xff) + (int) ((((rgb1 >> 24) & 0xff) + ((rgb3 >> 24) & 0xff)) * fraction)) * scale);
                int r = (int) ((((rgb2 >> 16) & 0xff) + (int) ((((rgb1 >> 16) & 0xff) + ((rgb3 >> 16) & 0xff)) * fraction)) * scale);
                int g = (int) ((((rgb2 >> 8) & 0xff) + (int) ((((rgb1 >> 8) & 0xff) + ((rgb3 >> 8) & 0xff)) * fraction)) * scale);
                int b = (int) (((rgb2 & 0xff) + (int) (((rgb1 & 0xff) + (rgb3 & 0xff)) * fraction)) * scale);

                out[outIndex] = (a << 24) | (r << 16) | (g << 8) | b;
                outIndex += height;
            }

            out[outIndex] = in[inIndex + width - 1];
            inIndex += width;
        }
    }

    /**
     * 读取图片的缩略图,用于消息列表展示
     *
     * @return
     */
    public static Bitmap loadThumbnail(String imgPath) {
        // Decodes the full-size image before cropping; decodeFile returns null when the file
        // cannot be decoded.
        Bitmap img = BitmapFactory.decodeFile(imgPath);
        Bitmap returnImg = ThumbnailUtils.extractThumbnail(img, thumbWidth, thumbHeight);
        return returnImg;
    }

    /**
     * 读取图片属性：旋转的角度(拍照的照片的可能性大)
     *
     * @param imgPath 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readExifRotation(String imgPath) {
        int exifrotation = 0;

        try {
            // 读取图片的rotate属性
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // A missing tag reads as normal; only the three pure rotations map to degrees, so
            // mirrored orientations, normal and a read failure all give 0.
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifrotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifrotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifrotation = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return exifrotation;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap image) {

        Bitmap returnImage;

        // 根据角度旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // 旋转图片
        returnImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

        return returnImage;
    }

    /**
     * 读取缩略图并显示
     *
     * @param imgPath
     * @param imageView
     */
    public static void displaySampledImage(final String imgPath, ImageView imageView) {
        int extractWidth = 50;
        int extractHeight = 50;

        Bitmap img;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills in only the dimensions; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        options.inJustDecodeBounds = false;
        // The smaller ratio keeps the decoded short side near 50 or above: 4000x3000 gives min(60,
        // 80) = 60, which the decoder may lower further to a power of two.
        options.inSampleSize = Math.min((options.outHeight / extractHeight), (options.outWidth / extractWidth));

        // Images under 50 on a side give 0, which becomes 1 for a full-size decode.
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }

        img = BitmapFactory.decodeFile(imgPath, options);
        // Center-crops to 50x50 and recycles the intermediate decoded bitmap.
        Bitmap returnImg = ThumbnailUtils.extractThumbnail(img, extractWidth, extractHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        int exifRotation = ImageUtils.readExifRotation(imgPath);
        // Rotating after the crop works on the small bitmap; a square stays 50x50 at any right
        // angle.
        if (exifRotation != 0) {
            returnImg = ImageUtils.rotateBitmap(exifRotation, returnImg);
        }

        imageView.setImageBitmap(returnImg);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {

        Bitmap returnBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle is a mask over a transparent canvas; only its alpha matters, not
        // the grey color.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the mask was drawn, cutting the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return returnBitmap;
    }

    /*缩小倍数*/
    public static int calculateSampleSizeFloat(float width, float height, float reqWidth, float reqHeight) {

        // Same rule as calculateSampleSizeByWidth, on float sizes.
        if (height > reqHeight || width > reqWidth) {
            return (int) (width / reqWidth);
        }

        return 1;
    }

    public static int clamp(int x, int min, int max) {
        if (x < min) {
            return min;
        }

        if (x > max) {
            return max;
        }

        return x;
    }
}
