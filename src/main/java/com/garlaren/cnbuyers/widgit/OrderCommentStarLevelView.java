package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for rating an order, 1 to 5 (starts at 5). A tap or drag on the row lights
 * the stars up to the touched one and reports the new level to the listener.
 */
public class OrderCommentStarLevelView extends View {

    private static final int STAR_COUNT = 5;
    private static final int ON_COLOR = 0xFFFFB400;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private int starLevel = STAR_COUNT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private OnStarLevelChangeListener listener;

    public OrderCommentStarLevelView(Context context) {
        this(context, null);
    }

    public OrderCommentStarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int level) {
        starLevel = Math.max(1, Math.min(STAR_COUNT, level));
        invalidate();
    }

    public void setOnStarLevelChangeListener(OnStarLevelChangeListener listener) {
        this.listener = listener;
    }

    private int gap() {
        return (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (22 * getResources().getDisplayMetrics().density);
        int width = star * STAR_COUNT + gap() * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap() * (STAR_COUNT - 1)) / (float) STAR_COUNT;
        return Math.max(1, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float radius = size / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + i * (size + gap()) + radius;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.42f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(i < starLevel ? ON_COLOR : OFF_COLOR);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = starSize() + gap();
            int level = (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
            level = Math.max(1, Math.min(STAR_COUNT, level));
            if (level != starLevel) {
                starLevel = level;
                invalidate();
                if (listener != null) {
                    listener.onStarLevelChanged(level);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnStarLevelChangeListener {

        /** The rating changed to starLevel (1 to 5). */
        default void onStarLevelChanged(int starLevel) {
            onStarLevelChange(starLevel);
        }

        default void onStarLevelChange(int starLevel) {
        }
    }
}
