// Stand-in for XPopup (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A list attached below (or, without room, above) a view, in a ListPopupWindow. A tap reports the
 * position and text to the OnSelectListener and closes the list. With a shadow, the screen behind
 * is dimmed.
 */
public class AttachListPopupView {
    private final Context context;
    private final String[] data;
    private final int[] iconIds;
    private final View atView;
    private final boolean shadowBg;
    private final OnSelectListener selectListener;
    private ListPopupWindow popup;

    public AttachListPopupView(Context context, View atView, boolean shadowBg, String[] data, int[] iconIds,
                               OnSelectListener selectListener) {
        this.context = context;
        this.atView = atView;
        this.shadowBg = shadowBg;
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public AttachListPopupView show() {
        if (atView == null) {
            throw new IllegalArgumentException("atView() must be called before show()");
        }
        if (popup != null && popup.isShowing()) {
            return this;
        }
        popup = new ListPopupWindow(context);
        popup.setAnchorView(atView);
        popup.setModal(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setContentWidth(Math.max(atView.getWidth(), dp(120)));
        popup.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.length;
            }

            @Override
            public Object getItem(int position) {
                return data[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                tv.setText(data[position]);
                tv.setTextColor(0xFF333333);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(dp(15), dp(10), dp(15), dp(10));
                tv.setCompoundDrawablePadding(dp(8));
                int icon = iconIds != null && position < iconIds.length ? iconIds[position] : 0;
                tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return tv;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
            }
        });
        // The shadow here is a half-strength window dim added after the list shows, while XPopup
        // animates its own shadow colour over the screen.
        popup.show();
        if (shadowBg && popup.getListView() != null) {
            View root = popup.getListView().getRootView();
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                wlp.dimAmount = 0.5f;
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.updateViewLayout(root, wlp);
                }
            }
        }
        return this;
    }

    public void dismiss() {
        if (popup != null) {
            ListPopupWindow p = popup;
            popup = null;
            p.dismiss();
        }
    }
}
