/*
 * onDraw rebuilds a rounded-rectangle path the size of the view on every frame, clips the canvas
 * to it, lets ImageView draw the picture, then restores the canvas, so anything drawn after the
 * picture is not clipped.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (8dp unless setCornerRadius says otherwise).
 */
public class RoundedImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 8dp in pixels; setCornerRadius takes pixels too.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radiusPx) {
        mRadius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the full view size, padding included, so padding inside the corners is clipped too.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        // A radius of half the view's shorter side or more gives a pill or circle shape.
        mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        // The saved count lets restoreToCount drop exactly this clip, whatever super.onDraw saved
        // in between.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
