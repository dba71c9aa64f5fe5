/*
 * Adapts Glide to the banner library's ImageLoader: each banner image is stretched with FIT_XY to
 * fill its view and loaded from whatever path object the banner passes, cross-fading in over 200
 * ms.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(imageView);
    }
}
