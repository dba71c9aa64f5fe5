/*
 * Binds the buyer message input and copies whatever is typed into the remark field of the hosting
 * order activity on each change. The activity therefore always holds the latest text.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.ui.FirmOrderActivity;

/**
 * 买家留言
 */
public class FirmOrderBuyerMessageAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    public FirmOrderBuyerMessageAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, BaseHttpBean baseHttpBean, int position) {
        EditText editText=(EditText)holder.getView(R.id.firm_order_buyer_message_et);
        // The previous watcher is kept in the view's tag under the field's own id. Removing it
        // first stops a rebound view from stacking another watcher on each bind, which would write
        // the remark once per stacked watcher.
        Object oldWatcher = editText.getTag(R.id.firm_order_buyer_message_et);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The context must be a FirmOrderActivity, or the cast fails on the first keystroke. A
            // cleared field stores an empty string, not null.
            @Override
            public void afterTextChanged(Editable s) {
                ((FirmOrderActivity)context).remark=s.toString();
            }
        };
        editText.addTextChangedListener(remarkWatcher);
        // Storing the new watcher in the tag lets the next bind find it and remove it.
        editText.setTag(R.id.firm_order_buyer_message_et, remarkWatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyer_message;
    }
}
