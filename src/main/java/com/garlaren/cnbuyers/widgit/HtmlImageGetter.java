/*
 * Supplies images for Html-parsed text: each call returns an empty drawable at once and fills it
 * in when the image has loaded. The loaded bitmap is rescaled and stored in the drawable with
 * matching bounds. The TextView's text is then set again so that its image spans re-measure and
 * redraw.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HtmlImageGetter implements Html.ImageGetter {

    TextView textView;
    private ImageLoader imageLoader;

    public HtmlImageGetter(TextView textView,Context context)
    {
        this.textView = textView;
        imageLoader=ImageLoader.getInstance();
        // Each construction initializes the shared ImageLoader singleton with default settings.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public Drawable getDrawable(String source)
    {
        LogUtils.log("TAG", "图片地址source:"+source);
        // This drawable is returned before loading finishes, so Html lays out a zero-size image
        // until the callback sets its bounds.
        final    ScaledBitmapDrawable drawable = new ScaledBitmapDrawable();

        imageLoader.loadImage(  source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int width1=loadedImage.getWidth();
                int height1=loadedImage.getHeight();
                // Both axes are scaled to 300 pixels regardless of aspect ratio, so a 600x150
                // image is scaled by 0.5 and 2 and becomes 300x300.
                float dens=300;
                Matrix matrix = new Matrix();
                matrix.postScale(dens/width1,dens/height1);

                Bitmap b =     Bitmap.createBitmap(loadedImage,0,0,width1,height1,matrix,true);

                drawable.bitmap = b;

                drawable.setBounds(0, 0, b.getWidth(), b.getHeight());

                //重新设置text
                textView.invalidate();
                // Setting the same text again makes the TextView lay out its spans anew, so the
                // new bounds take effect.
                textView.setText(textView.getText());


            }
        });



        return drawable;
    }


    /**
     * Draws the stored bitmap at the top-left corner in place of BitmapDrawable's own bitmap, and
     * draws nothing while that field is null.
     */
    class ScaledBitmapDrawable extends BitmapDrawable
    {
        protected Bitmap bitmap;
        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

}
