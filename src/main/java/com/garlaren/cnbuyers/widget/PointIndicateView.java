package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner pager, one per page, the current page's dot filled. With a looping
 * pager (more adapter pages than dots) the current dot is the page index modulo the dot count.
 */
public class PointIndicateView extends View {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;
    private boolean mLoop;
    private final float mRadius;
    private final float mGap;

    public PointIndicateView(Context context) {
        this(context, null);
    }

    public PointIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointIndicateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    /**
     * @param pager    the banner pager
     * @param count    number of dots (real pages)
     * @param current  page shown first
     * @param loop     the pager's adapter repeats its pages (dot = page % count)
     * @param listener gets the pager's events too (may be null)
     */
    public void setViewPager(ViewPager pager, int count, int current, boolean loop, final OnPageChangeListener listener) {
        mCount = Math.max(0, count);
        mLoop = loop;
        setCurrent(current);
        requestLayout();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrent(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Index of the filled dot. */
    public int getCurrent() {
        return mCurrent;
    }

    private void setCurrent(int position) {
        if (mCount == 0) {
            mCurrent = 0;
        } else {
            mCurrent = mLoop ? ((position % mCount) + mCount) % mCount : Math.max(0, Math.min(position, mCount - 1));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
