/*
 * The constructor styles a red rounded label, hides it and calls attach, which swaps the target
 * out of its parent for a new FrameLayout holding the target and the badge. If the target has no
 * ViewGroup parent yet, attach does nothing, and each show() tries again. applyPosition turns
 * mPosition into the badge's gravity inside that frame; before the badge is attached it only has
 * nowhere to write, and the stored position is applied at attach. The count itself is set with the
 * inherited setText.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round count badge over a target view. The target is put into a FrameLayout in its place in
 * the parent, and the badge sits in one of the frame's corners (or its centre). Hidden until show().
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View mTarget;
    /**
     * Kept as a field so setBadgeBackgroundColor recolours the same drawable the view already
     * shows.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mPosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        mBackground.setShape(GradientDrawable.RECTANGLE);
        mBackground.setCornerRadius(dp(8));
        mBackground.setColor(Color.RED);
        setBackgroundDrawable(mBackground);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        // Starts hidden even once attached; show() makes it visible.
        setVisibility(View.GONE);
        attach();
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int position) {
        mPosition = position;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void show() {
        attach();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void attach() {
        // Returns once the badge already has a parent, so repeated show() calls do not wrap the
        // target in a second frame.
        if (getParent() != null || mTarget == null || !(mTarget.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        // The target must leave its parent before it can be added to the frame, since a view has
        // only one parent.
        parent.removeView(mTarget);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes the target's index and layout params, so the parent places it exactly
        // where the target was.
        parent.addView(frame, index, params);
        frame.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the target, so it is drawn on top of it; its height is fixed at 16dp.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16)));
        applyPosition();
    }

    private void applyPosition() {
        // Before attach the badge has no frame params, so the new position is only stored in
        // mPosition.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            // POSITION_TOP_RIGHT and any unknown value end up top-right.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(lp);
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel: dp(3) at density 1.5 is 4.5 + 0.5 = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
