// Stand-in for XPopup (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

public abstract class BasePopupView {
    public abstract BasePopupView show();

    public abstract void dismiss();

    public abstract boolean isShow();
}
