/*
 * Clips the image to the largest circle centred in the view and strokes a one-dp white ring just
 * inside its edge. The constructor turns the default FIT_CENTER into CENTER_CROP so the picture
 * fills the circle.
 */
package com.garlaren.cnbuyers.widgit.pileLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (centre-cropped unless the layout sets another scale type),
 * with a thin white ring so piled avatars stand apart.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        ring.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so a 40×30 view gets radius 15.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore so the clip cannot cut it. It is inset by half the stroke, so a 2px
        // stroke spans from radius-2 to radius.
        canvas.drawCircle(cx, cy, radius - ring.getStrokeWidth() / 2, ring);
    }
}
