/*
 * A frame layout that builds one NavigationBarImpl in every constructor and adds it as its only
 * child, so the bar's whole content comes from that inner view. NavigationBarController forwards
 * each call to that impl. Because it is a non-static inner class, a controller is created from a
 * NavigationBar instance and always acts on that bar's impl.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NavigationBar extends FrameLayout {

    /**
     * Created once per instance in createImpl; package-private and read by the controller.
     */
    NavigationBarImpl impl;

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        createImpl();
    }

    /**
     * NavigationBarImpl sets its own layout params, full width and a fixed height from resources,
     * and addView keeps those params instead of generating the frame's defaults.
     */
    private void createImpl() {
        impl = new NavigationBarImpl(getContext());
        addView(impl);
    }

    // Delegates to the contained NavigationBarImpl
    public class NavigationBarController {
        public void setTitleRes(int strRes) {
            impl.setTitle(strRes);
        }

        public void setTitleText(CharSequence txt) {
            impl.setTitle(txt);
        }

        public void setBackVisible(boolean visible) {
            impl.setBackVisible(visible);
        }

        public void setTitleClickListener(android.view.View.OnClickListener listener) {
            impl.setTitleListener(listener);
        }

        /**
         * The drawable is placed to the right of the title text at its minimum size.
         */
        public void setTitleDrawable(int iconRes) {
            impl.setTitleCompoundDrawables(iconRes);
        }

        public void setRightImageVisible(boolean visible) {
            impl.setRightImageVisible(visible);
        }

        public void setRightTextVisible(boolean visible) {
            impl.setRightTextVisible(visible);
        }

        public void setRightText(CharSequence text, OnClickListener listener) {
            impl.setRightText(text, listener);
        }

        public void setRightTextValue(CharSequence text) {
            impl.setRightTv(text);
        }

        public void setBackButton(int res, OnClickListener listener) {
            impl.setBackButton(res, listener);
        }

        public void setRightImageButton(int res, OnClickListener listener) {
            impl.setRightImageButton(res, listener);
        }

        public void setRightViewListener(OnClickListener listener) {
            impl.setRightViewListener(listener);
        }

        public void setLeftImageResource(int res) {
            impl.setLeftViewImageResources(res);
        }

        public void setRightImageResource(int res) {
            impl.setRightViewImageResources(res);
        }

        public void setOnBackListener(NavigationBarImpl.BackListener listener) {
            impl.setOnBackListener(listener);
        }

        /**
         * Hiding uses GONE rather than INVISIBLE, so the inner bar takes no space; the outer
         * NavigationBar keeps its own visibility.
         */
        public void setBarVisible(boolean visible) {
            if (visible) {
                impl.setVisibility(View.VISIBLE);
            } else {
                impl.setVisibility(View.GONE);
            }
        }

    }

}
