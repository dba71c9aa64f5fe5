// Stand-in for Banner 1.4 (not served by any registry): only the members this app calls.
package com.youth.banner.loader;

import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
}
