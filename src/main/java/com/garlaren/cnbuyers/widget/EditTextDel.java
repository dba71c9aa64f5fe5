/*
 * init takes the right-hand drawable the layout set, once, into mClear; updateClear runs on every
 * text change and focus change and puts that drawable back into the right slot or removes it.
 * onTouchEvent reads the slot as it is now, so a tap clears the field only while the button is
 * shown. Clearing the text fires the watcher, which hides the button again.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose right-hand drawable (android:drawableRight, if the layout gives one) is a clear
 * button: shown while the field has focus and text, a tap on it empties the field.
 */
public class EditTextDel extends EditText {

    private Drawable mClear;

    public EditTextDel(Context context) {
        super(context);
        init();
    }

    public EditTextDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right one; with
        // none in the layout, mClear is null and the field behaves as a plain EditText.
        mClear = getCompoundDrawables()[2];
        if (mClear != null && mClear.getBounds().isEmpty()) {
            // setCompoundDrawables draws with the drawable's own bounds, so an unsized drawable
            // gets its intrinsic size here.
            mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applies the rule once at start, so an unfocused field opens without the button.
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
            // Consumes the event, so the tap neither moves the cursor nor reaches the EditText.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClear() {
        if (mClear == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = isFocused() && length() > 0 ? mClear : null;
        // Only replaces the drawables when the right slot actually has to change, not on every
        // keystroke.
        if (drawables[2] != wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }
}
