// Stand-in for xUtils 2 (not served by any registry): only the members this app calls; loads with Glide 4.9.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** ImageViews get the image; any other view gets it as its background. */
    public <T extends View> void display(T container, String uri) {
        if (container == null) return;
        if (container instanceof ImageView) {
            Glide.with(context).load(uri).into((ImageView) container);
            return;
        }
        Glide.with(context).load(uri).into(new CustomViewTarget<View, Drawable>(container) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                getView().setBackground(placeholder);
            }
        });
    }
}
