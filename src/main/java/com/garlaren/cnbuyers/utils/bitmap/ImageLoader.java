package com.garlaren.cnbuyers.utils.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The older screens' image loader: getInstance(context).displayImage(url or file path, view), handed on
 * to Glide.
 */
public class ImageLoader {

    private final Context mContext;

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A light handle over the application context (Glide keeps the real state). */
    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void displayImage(String uri, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(mContext).load(uri).into(imageView);
    }
}
