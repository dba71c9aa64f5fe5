/*
 * A fixed-height bar inflated from a layout resource, holding a back image, a title, a right-side
 * image button and a right-side text. Construction sets its layout params, inflates the layout,
 * looks up the four views and makes this view their click listener; the setters then change text,
 * images, visibility and listeners on those views. Only the back button is routed to the
 * BackListener. Setters that take an OnClickListener replace this view as that view's listener, so
 * its clicks no longer reach onClick.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

public class NavigationBarImpl extends FrameLayout implements View.OnClickListener {
    private RelativeLayout container;

    private ImageView backButton;

    private ImageView rightImageButton;

    private TextView rightTextView;

    private TextView titleView;

    private BackListener onBackListener;

    public NavigationBarImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews();
    }

    public NavigationBarImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NavigationBarImpl(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with a null root means the root element's layout attributes are not applied and
     * addView gives the container FrameLayout's default params. The layout must contain all four
     * ids, because bindClickListeners dereferences every lookup result.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Full width with a height from navigation_bar_height; a parent that adds this view
        // without its own params keeps these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)));
        container = (RelativeLayout) layoutInflater.inflate(R.layout.navigation_bar_layout, null);
        addView(container);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.navigation_title);
        rightImageButton = (ImageView) findViewById(R.id.navigation_right_image_btn);
        rightTextView = (TextView) findViewById(R.id.navigation_right_tv);
        bindClickListeners();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    /**
     * Clicks on the right image and text also arrive here while they keep this listener, but only
     * the back button's id triggers a call, and only once a BackListener is set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn && onBackListener != null) {
            onBackListener.onBack();
        }
    }

    public void setOnBackListener(BackListener listener) {
        onBackListener = listener;
    }

    public void setTitle(int strRes) {
        titleView.setText(getContext().getResources().getString(strRes));
    }

    public void setTitle(CharSequence txt) {
        titleView.setText(txt);
    }

    /**
     * Shows the text and gives it its own click listener, replacing this view's onClick for it.
     */
    public void setRightText(CharSequence text, android.view.View.OnClickListener listener) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Changes only the text and its visibility, keeping whatever listener the right text already
     * has.
     */
    public void setRightTv(CharSequence text) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void setRightViewListener(android.view.View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setBackVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setRightImageVisible(boolean visible) {
        if (visible) {
            rightImageButton.setVisibility(View.VISIBLE);
        } else {
            rightImageButton.setVisibility(View.GONE);
        }
    }

    public void setRightTextVisible(boolean visible) {
        if (visible) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The image goes into the background, not the src, and replacing the listener means the
     * BackListener no longer fires for back clicks.
     */
    public void setBackButton(int res, android.view.View.OnClickListener listener) {
        backButton.setBackgroundResource(res);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
    }

    public void setRightImageButton(int res, android.view.View.OnClickListener listener) {
        rightImageButton.setImageResource(res);
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setOnClickListener(listener);
    }

    /**
     * Bounds must be set by hand because setCompoundDrawables draws with whatever bounds the
     * drawable already has; here they are its minimum size, placed to the right of the title.
     */
    public void setTitleCompoundDrawables(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTitleListener(android.view.View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public interface BackListener {
        void onBack();
    }

    /**
     * Sets the back button's src, whereas setBackButton sets its background, so both images can
     * show at once.
     */
    public void setLeftViewImageResources(int res) {
        backButton.setImageResource(res);
    }

    /**
     * Sets the right image's background, whereas setRightImageButton sets its src.
     */
    public void setRightViewImageResources(int res) {
        rightImageButton.setBackgroundResource(res);
    }
}
