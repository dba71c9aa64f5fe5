// Stand-in for MagicIndicator (not served by any registry): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/** A filled rounded box wrapping the selected title's text, following the page scroll. */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private int mVerticalPadding;
    private int mHorizontalPadding;

    public WrapPagerIndicator(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        mVerticalPadding = (int) (6 * d);
        mHorizontalPadding = (int) (10 * d);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = mRect.height() / 2;
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList.isEmpty()) return;
        // Positions outside the list are clamped to the first or last title, so the box stops at
        // either end; the library instead extrapolates a position beyond the ends from the
        // neighbouring titles.
        PositionData cur = mPositionDataList.get(Math.min(Math.max(position, 0), mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(Math.max(position + 1, 0), mPositionDataList.size() - 1));
        mRect.left = cur.mContentLeft - mHorizontalPadding + (next.mContentLeft - cur.mContentLeft) * positionOffset;
        mRect.right = cur.mContentRight + mHorizontalPadding + (next.mContentRight - cur.mContentRight) * positionOffset;
        mRect.top = cur.mContentTop - mVerticalPadding;
        mRect.bottom = cur.mContentBottom + mVerticalPadding;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
