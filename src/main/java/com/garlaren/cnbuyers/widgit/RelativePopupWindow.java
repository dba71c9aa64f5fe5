package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed relative to an anchor view. vertPos is one of VerticalPosition (CENTER,
 * ABOVE, BELOW, ALIGN_TOP, ALIGN_BOTTOM) and horizPos one of HorizontalPosition (CENTER, LEFT,
 * RIGHT, ALIGN_LEFT, ALIGN_RIGHT); x and y are extra offsets in pixels. showOnAnchor measures the
 * content, works out the drop-down offsets from the anchor's bottom-left corner (with fitInScreen,
 * ABOVE / BELOW flip to the other side when the popup does not fit and the offsets are kept on
 * screen) and hands them to onPositioned, whose default shows the popup there
 * (showOnAnchorPosition).
 */
public abstract class RelativePopupWindow extends PopupWindow {

    public static final class VerticalPosition {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;

        private VerticalPosition() {
        }
    }

    public static final class HorizontalPosition {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;

        private HorizontalPosition() {
        }
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, true);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, fitInScreen);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        int popupWidth = size(getWidth(), anchor.getRootView().getWidth(), content, true);
        int popupHeight = size(getHeight(), anchor.getRootView().getHeight(), content, false);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int spaceAbove = location[1] - frame.top;
        int spaceBelow = frame.bottom - location[1] - anchorHeight;

        boolean flipped = false;
        if (fitInScreen) {
            if (vertPos == VerticalPosition.ABOVE && popupHeight > spaceAbove && spaceBelow > spaceAbove) {
                vertPos = VerticalPosition.BELOW;
                flipped = true;
            } else if (vertPos == VerticalPosition.BELOW && popupHeight > spaceBelow && spaceAbove > spaceBelow) {
                vertPos = VerticalPosition.ABOVE;
                flipped = true;
            }
        }

        // Drop-down offsets are measured from the anchor's bottom-left corner.
        int yOff;
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                yOff = -anchorHeight - popupHeight + y;
                break;
            case VerticalPosition.BELOW:
                yOff = y;
                break;
            case VerticalPosition.ALIGN_TOP:
                yOff = -anchorHeight + y;
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                yOff = -popupHeight + y;
                break;
            default:
                yOff = -anchorHeight / 2 - popupHeight / 2 + y;
                break;
        }
        int xOff;
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                xOff = -popupWidth + x;
                break;
            case HorizontalPosition.RIGHT:
                xOff = anchorWidth + x;
                break;
            case HorizontalPosition.ALIGN_LEFT:
                xOff = x;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                xOff = anchorWidth - popupWidth + x;
                break;
            default:
                xOff = anchorWidth / 2 - popupWidth / 2 + x;
                break;
        }
        if (fitInScreen) {
            int left = location[0] + xOff;
            if (left + popupWidth > frame.right) {
                xOff -= left + popupWidth - frame.right;
            }
            if (location[0] + xOff < frame.left) {
                xOff = frame.left - location[0];
            }
        }
        onPositioned(anchor, xOff, yOff, flipped);
    }

    /** Called with the computed offsets; the default shows the popup there. */
    public void onPositioned(@NonNull View anchor, int xOff, int yOff, boolean flipped) {
        showOnAnchorPosition(anchor, xOff, yOff);
    }

    /** Shows the popup at offsets from the anchor's bottom-left corner. */
    protected void showOnAnchorPosition(@NonNull View anchor, int xOff, int yOff) {
        PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, Gravity.NO_GRAVITY);
    }

    /** The popup size: a fixed width/height, the anchor window's size for MATCH_PARENT, else measured. */
    private static int size(int set, int parent, View content, boolean width) {
        if (set > 0) {
            return set;
        }
        if (set == ViewGroup.LayoutParams.MATCH_PARENT) {
            return parent;
        }
        if (content == null) {
            return 0;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(parent, View.MeasureSpec.AT_MOST);
        content.measure(width ? spec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                width ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : spec);
        return width ? content.getMeasuredWidth() : content.getMeasuredHeight();
    }
}
