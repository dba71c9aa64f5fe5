/*
 * Full-screen dimmed popup with a wheel for choosing an order-cancellation reason from two fixed
 * strings. The constructor fills reasons and binds them to the wheel through ReasonAdapter. A
 * change listener tracks the wheel position in selectedIndex. Confirm passes the reason at that
 * index to the listener and closes the popup, while cancel only closes it.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelChangedListener;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelScrollListener;
import com.garlaren.cnbuyers.widgit.wheelview.WheelView;
import com.garlaren.cnbuyers.widgit.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class ReasonPopup extends PopupWindow implements View.OnClickListener {

    private ArrayList<String> reasons = new ArrayList<String>();


    /**
     * Kept in step with the wheel by the change listener; it stays 0 until the wheel moves, which
     * matches setCurrentItem(0).
     */
    private int selectedIndex;


    private int primaryTextSize = 14;
    private int secondaryTextSize = 12;

    private OnReasonSelectedListener listener;

    private Context context;
    private WheelView wheelView;
    private View reasonLayout;
    private View reasonChildLayout;
    private TextView sureButton;
    private TextView cancelButton;
    private ReasonAdapter wheelAdapter;


    public ReasonPopup(Context context) {
        super(context);
        this.context = context;
        // Uses the same layout as the courier picker, so the wheel and button ids are shared.
        View rootView = View.inflate(context, R.layout.edit_ordercancel_reason_pop_layout, null);

        wheelView = (WheelView) rootView.findViewById(R.id.wv_reason);
        reasonLayout = rootView.findViewById(R.id.ly_change_reason);

        reasonChildLayout = rootView.findViewById(R.id.ly_change_reason_child);
        sureButton = (TextView) rootView.findViewById(R.id.btn_sure);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);

        this.setContentView(rootView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // Translucent black (alpha 0xb0) over the full-screen window dims the screen behind the
        // picker.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));


        // onClick has no case for the inner panel, so taps on it are absorbed without closing the
        // popup.
        reasonChildLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        addReasons();
        wheelAdapter = new ReasonAdapter(context, reasons, 0, primaryTextSize, secondaryTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });


        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Confirm hands over the reason at the wheel position; with no listener it only
                // closes the popup.
                if (listener != null)
                    listener.onReasonSelected(reasons.get(selectedIndex));
                dismiss();
                break;
        }
    }

    public void setOnReasonSelectedListener(
            OnReasonSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Adapter for reasons
     */
    private class ReasonAdapter extends AbstractWheelTextAdapter {
        /**
         * Same list object as reasons, so the item count follows that list.
         */
        ArrayList<String> reasons;

        /**
         * Constructor
         */
        protected ReasonAdapter(Context context, ArrayList<String> reasons, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.reasons = reasons;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            return view;
        }

        @Override
        public int getItemsCount() {
            return reasons.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null entry into the text "null".
            return "" + reasons.get(index);
        }
    }

    // 取消原因选中的监听器
    public interface OnReasonSelectedListener {
        /**
         * Called with the chosen reason text when confirm is tapped; it is not called on cancel.
         */
        void onReasonSelected(String  reason);

    }


    /**
     * List order sets each reason's wheel index, and the first reason is the default.
     */
    private void addReasons() {
        reasons.add("我不想买了");
        reasons.add("信息填写错误，重新拍");

    }


}
