// Stand-in for Banner 1.4 (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index into the images list. */
    void OnBannerClick(int position);
}
