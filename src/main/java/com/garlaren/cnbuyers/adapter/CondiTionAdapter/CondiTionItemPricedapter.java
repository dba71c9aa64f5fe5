/*
 * Shows the minimum and maximum price inputs of the filter panel and forwards every keystroke in
 * either box to a separate listener. Each bind registers a reset callback on the hosting
 * GoodsListActivity that clears both boxes, and swaps fresh text watchers onto the two EditTexts.
 * Both listeners must be set before the user types, since the watchers call them without a null
 * check.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;
import com.garlaren.cnbuyers.ui.GoodsListActivity;

public class CondiTionItemPricedapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData> {
    public CondiTionItemPricedapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    private PriceStartListener startPriceListener;
    private PriceEndListener endPriceListener;



    /**
     * The context must be a GoodsListActivity, or the cast fails. Clearing the boxes on reset
     * fires onTextChanged, so each listener then receives an empty string.
     */
    @Override
    public void bindData(final ViewHolder holder, CondiTionBean.CondiTionBeanData item, int position) {

        ((GoodsListActivity)context).setResetListener(new GoodsListActivity.OnResetListener() {
            @Override
            public void onReset() {
                holder.setText(R.id.condi_price_start_et, "");
                holder.setText(R.id.condi_price_end_et, "");
            }
        });

        replaceWatcher((EditText)(holder.getView(R.id.condi_price_start_et)), R.id.condi_price_start_et, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text, which may be empty or not a number; parsing is
                // left to the listener.
                startPriceListener.onPriceChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        replaceWatcher((EditText)(holder.getView(R.id.condi_price_end_et)), R.id.condi_price_end_et, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endPriceListener.onPriceChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Keeps at most one watcher from this adapter per box. The previous watcher is stored as a tag
     * under the view's own id and removed before the new one is added, so rebinding a reused view
     * does not stack callbacks. The key must be a resource id, as View.setTag requires.
     */
    private static void replaceWatcher(EditText et, int key, TextWatcher watcher) {
        Object old = et.getTag(key);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.setTag(key, watcher);
        et.addTextChangedListener(watcher);
    }

    public void setStartPriceListener(PriceStartListener listener) {
        startPriceListener = listener;
    }

    public interface PriceStartListener {
        void onPriceChanged(String txt);
    }

    public void setEndPriceListener(PriceEndListener listener) {
        endPriceListener = listener;
    }

    public interface PriceEndListener {
        void onPriceChanged(String txt);
    }



    @Override
    public int getLayoutId() {
        return R.layout.condition_price;
    }
}
