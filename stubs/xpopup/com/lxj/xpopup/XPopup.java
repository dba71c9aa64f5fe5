// Stand-in for XPopup (not served by any registry): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private Boolean hasShadowBg = Boolean.TRUE;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /**
         * Returns a wrapper around a ListPopupWindow, unlike XPopup, whose AttachListPopupView is
         * its own View-based popup.
         */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return new AttachListPopupView(context, atView, hasShadowBg == null || hasShadowBg, data, iconIds,
                    selectListener);
        }
    }
}
