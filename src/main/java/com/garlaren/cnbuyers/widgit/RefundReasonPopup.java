/*
 * Shows a full-screen popup in which the user picks a refund type from a wheel. The constructor
 * inflates the layout, wires the buttons, fills the reasons list with three fixed entries and
 * binds it to the WheelView through the inner adapter. The wheel's change listener keeps
 * selectedIndex in step with the displayed item. The confirm button hands the matching entry to
 * the listener registered through setOnReasonSelectListener, then dismisses. Without a registered
 * listener, confirming only closes the popup.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.RefundTypeBean;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelChangedListener;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelScrollListener;
import com.garlaren.cnbuyers.widgit.wheelview.WheelView;
import com.garlaren.cnbuyers.widgit.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 选择退款类型的弹窗
 */
public class RefundReasonPopup extends PopupWindow implements View.OnClickListener {


    private WheelView wheelView;
    private TextView cancelButton;
    private View changeReasonLayout;
    private View changeReasonChildLayout;

    /**
     * Index into reasons of the wheel's current item; it starts at 0 to match setCurrentItem(0)
     * and changes only through the wheel's change listener.
     */
    private int selectedIndex;
    private TextView sureButton;
    private ArrayList<RefundTypeBean> reasons = new ArrayList<RefundTypeBean>();
    private Context context;
    private RefundReasonAdapter adapter;
    private OnReasonSelectListener listener;

    /**
     * Text sizes handed to the adapter for the centred item and for the other items.
     */
    private int selectedTextSize = 14;
    private int itemTextSize = 12;


    public RefundReasonPopup(Context context) {
        super(context);
        this.context = context;

        View view = View.inflate(context, R.layout.edit_ordercancel_reason_pop_layout, null);

        wheelView = (WheelView) view.findViewById(R.id.wv_reason);
        changeReasonLayout = view.findViewById(R.id.ly_change_reason);
        changeReasonChildLayout = view.findViewById(R.id.ly_change_reason_child);
        sureButton = (TextView) view.findViewById(R.id.btn_sure);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // ARGB colour with alpha 0xB0, so the screen behind the full-size popup shows through
        // dimmed.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // Taps on the inner panel reach onClick but match no case, so they are consumed without
        // effect.
        changeReasonChildLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The list must be filled before the adapter is built, because the adapter holds this same
        // list object and reads its size for getItemsCount.
        addDefaultReasons();

        //init WheelView
        adapter = new RefundReasonAdapter(context, reasons, selectedIndex, selectedTextSize,
                itemTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {


            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel's new current index, so confirming later picks the entry
                // the wheel shows.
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
            case R.id.btn_sure:
                // The popup is dismissed whether or not a reason was delivered.
                if (selectedIndex >= 0 && listener != null) {
                    listener.onReasonSelected(reasons.get(selectedIndex));
                }
                this.dismiss();
                break;


            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }

    public interface OnReasonSelectListener {

        public void onReasonSelected(RefundTypeBean reason);
    }

    private class RefundReasonAdapter extends AbstractWheelTextAdapter {
        /**
         * Same list object as the outer reasons field, not a copy, so later changes to reasons are
         * seen by the wheel.
         */
        ArrayList<RefundTypeBean> items;

        protected RefundReasonAdapter(Context context, ArrayList<RefundTypeBean> items,
                                      int current, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_birth_year, 0, current, selectedTextSize, normalTextSize);
            this.items = items;
            // Item text goes into the tempValue view of the reused item layout.
            setTextViewResourceId(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }


        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" yields a String and turns a null label into the text "null".
            return items.get(index).getRtypeStr() + "";
        }
    }

    public void setOnReasonSelectListener(OnReasonSelectListener l) {
        this.listener = l;
    }

    /**
     * 添加默认的退款类型
     */
    private void addDefaultReasons() {
        // Each code equals its list index, so the wheel shows refund, refund with return, then
        // return, in that order.
        reasons.add(new RefundTypeBean(0,"退款"));
        reasons.add(new RefundTypeBean(1,"退款退货"));
        reasons.add(new RefundTypeBean(2,"退货"));

    }
}
