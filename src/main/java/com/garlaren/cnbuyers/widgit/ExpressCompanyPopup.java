/*
 * Full-screen dimmed popup with a five-row wheel for picking a courier company from a fixed list.
 * The constructor fills expressList and binds it to the wheel through ExpressAdapter, which reads
 * each row's text straight from that list. A change listener keeps selectedIndex in step with the
 * wheel position. Confirm hands the matching ExpressComBean to the registered listener and closes
 * the popup, while cancel only closes it.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.ExpressComBean;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelChangedListener;
import com.garlaren.cnbuyers.widgit.wheelview.OnWheelScrollListener;
import com.garlaren.cnbuyers.widgit.wheelview.WheelView;
import com.garlaren.cnbuyers.widgit.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class ExpressCompanyPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Filled once by the constructor; its order is the wheel's order, so index 0 is the company
     * picked by default.
     */
    private ArrayList<ExpressComBean> expressList = new ArrayList<ExpressComBean>();

    /**
     * Mirrors the wheel position and stays 0 until the wheel moves, which matches
     * setCurrentItem(0) because the change listener is added after that call.
     */
    private int selectedIndex;


    /**
     * Passed to the adapter as its maxsize and minsize arguments; how they are applied is up to
     * AbstractWheelTextAdapter.
     */
    private int primaryTextSize = 14;
    private int secondaryTextSize = 12;

    private OnExpressSelectedListener listener;


    private Context context;


    private WheelView wheelView;
    private View reasonLayout;
    private View reasonChildLayout;
    private TextView sureButton;
    private TextView cancelButton;


    private ExpressAdapter wheelAdapter;


    public ExpressCompanyPopup(Context context) {
        super(context);
        this.context = context;
        // Uses the same layout as ReasonPopup, so the wheel, panel and button ids below must exist
        // in edit_ordercancel_reason_pop_layout.
        View rootView = View.inflate(context, R.layout.edit_ordercancel_reason_pop_layout, null);

        wheelView = (WheelView) rootView.findViewById(R.id.wv_reason);
        reasonLayout  = rootView.findViewById(R.id.ly_change_reason);

        reasonChildLayout  = rootView.findViewById(R.id.ly_change_reason_child);
        sureButton  = (TextView) rootView.findViewById(R.id.btn_sure);
        cancelButton  = (TextView) rootView.findViewById(R.id.btn_cancel);

        this.setContentView(rootView);

        // The window covers the whole screen, so the translucent black background (alpha 0xb0) set
        // below dims everything behind the picker.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup rather than the window behind it receives key events while
        // shown.
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));


        // onClick has no case for this view, so taps on the inner panel are absorbed and do not
        // close the popup.
        reasonChildLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The list must be filled before the adapter is built, because the adapter keeps this same
        // list and reports its size as the item count.
        addExpressCompanies();
        wheelAdapter=new ExpressAdapter(context, expressList, 0, primaryTextSize, secondaryTextSize);
        // Five rows are visible at once; with the 23 companies added, the wheel scrolls.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // This is the only record of the choice; onClick reads it instead of asking the
                // wheel.
                selectedIndex=newValue;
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
                // Confirming notifies the listener with the company under the wheel, including
                // index 0, the first company.
                if (selectedIndex >= 0 )
                    if (listener != null)
                        listener.onExpressSelected(expressList.get(selectedIndex));
                // Closes whether or not a listener is set.
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; with null, confirm only closes the popup.
     */
    public void setOnExpressSelectedListener(
            OnExpressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Adapter for express companies
     */
    private class ExpressAdapter extends AbstractWheelTextAdapter {
        /**
         * Same list object as expressList, so any change to that list changes the wheel's items.
         */
        ArrayList<ExpressComBean> expresses;



        /**
         * Constructor
         */
        protected ExpressAdapter(Context context, ArrayList<ExpressComBean> expresses, int currentItem, int maxsize, int minsize) {
            // Each row is inflated from item_birth_year, and its text goes into the tempValue
            // view.
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.expresses = expresses;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Returns the base class's row view unchanged.
            View view = super.getItem(index, cachedView, parent);

            return view;
        }

        @Override
        public int getItemsCount() {
            return expresses.size() ;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null company name into the text "null" instead of
            // failing.
            return "" + expresses.get(index).getExpresscom();
        }
    }

    // 物流公司选中的监听器
    public interface OnExpressSelectedListener {
        /**
         * Receives the bean at the wheel position when confirm is tapped; it is not called on
         * cancel.
         */
        void onExpressSelected(ExpressComBean expresses);

    }

    /**
     * 添加物流公司
     */

    private void addExpressCompanies() {
        // Insertion order sets each company's wheel index; getExpresscom of each bean is the text
        // its row shows.
        expressList.add(new ExpressComBean("邮政包裹/平邮","youzhengguonei"));//邮政 ，邮政包裹/平邮
        expressList.add(new ExpressComBean("国际包裹","youzhengguoji"));//邮政,国际包裹
        expressList.add(new ExpressComBean("EMS","ems"));
        expressList.add(new ExpressComBean("EMS-国际件","emsguoji"));
        expressList.add(new ExpressComBean("EMS-国际件-英文","emsinten"));
        expressList.add(new ExpressComBean("北京EMS","bjemstckj"));
        expressList.add(new ExpressComBean("顺丰","shunfeng"));
        expressList.add(new ExpressComBean("申通","shengtong"));
        expressList.add(new ExpressComBean("圆通","yuantong"));
        expressList.add(new ExpressComBean("中通","zhongtong"));
        expressList.add(new ExpressComBean("汇通","huitongkuaidi"));
        expressList.add(new ExpressComBean("韵达","yunda"));
        expressList.add(new ExpressComBean("宅急送","zhaijisong"));
        expressList.add(new ExpressComBean("天天","tiantian"));
        expressList.add(new ExpressComBean("德邦","debangwuliu"));
        expressList.add(new ExpressComBean("国通","guotongkuaidi"));//国通快递
        expressList.add(new ExpressComBean("增益","zengyisudi"));//增益速递
        expressList.add(new ExpressComBean("速尔","suer"));//速尔物流
        expressList.add(new ExpressComBean("中铁物流","zhongtiewuliu"));
        expressList.add(new ExpressComBean("中铁快运","ztky"));
        expressList.add(new ExpressComBean("能达","ganzhongnengda"));//能达速递
        expressList.add(new ExpressComBean("优速","yousuwuliu"));
        expressList.add(new ExpressComBean("全峰","quanfengkuaidi"));
    }


}
