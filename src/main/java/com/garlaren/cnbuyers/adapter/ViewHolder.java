/*
 * Provides a general RecyclerView holder that finds each child view once, caches it by id in a
 * SparseArray, and offers setters that return the holder so calls can be chained. Image loading
 * goes through Glide with every disk cache kept and a 200 ms cross-fade; one variant also shows a
 * placeholder while loading. Public string fields hold fixed image addresses for adapters to read,
 * as ShopCartListAdapter does with defaultPicUrl.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garlaren.cnbuyers.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ViewHolder";
    private Context context;
    /**
     * These are fixed address strings, open for callers to read or change per holder.
     */
    public String attachmentUrl = "http://demo.shop.example/attachment/";
    public String imageUrl = "http://images.shop.example/";
    public String defaultPicUrl = "http://img0.imgtn.bdimg.com/it/u=1352823040,1166166164&fm=27&gp=0.jpg";
    public String bannerUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1527187940190&di=2adae8f85c1760bb34860246fed19f30&imgtype=jpg&src=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D3482922857%2C3490734975%26fm%3D214%26gp%3D0.jpg";
    public String thumbnailUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1527222597977&di=9ee524cffd32b26926077ace148de3d8&imgtype=0&src=http%3A%2F%2Ffile02.16sucai.com%2Fd%2Ffile%2F2014%2F0402%2F5cf127573b8578e7e3524fdd84c5d3dc.jpg";

    /**
     * Filled lazily by getView, one cache per holder, so each id maps to the view inside this
     * holder's own row.
     */
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * view设置数据
     */

    public ViewHolder setText(int viewId, CharSequence text) {
        // Null and the literal text "null" both show as empty, so a value built from a null
        // reference, which Java turns into "null", is shown blank.
        TextView tv = getView(viewId);
        if (text == null) {
            tv.setText("");
        } else {
            if (text.equals("null")) {
                tv.setText("");
            } else {
                tv.setText(text + "");
            }
        }
        return this;
    }

    /**
     * 获取view控件
     */

    public <T extends View> T getView(int viewId) {
        // The cast is unchecked; if the caller asks for the wrong view type, a ClassCastException
        // is thrown at the caller's assignment.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 控件设置是否可见
     */

    public ViewHolder setVisibility2(int viewId, int visibility) {
        // Returns this so several setters can be chained on one holder.
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 设置图片
     */

    public ViewHolder setImageResource2(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        // Goes through the view cache, so the id must belong to an ImageView inside this row.
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 加载glide图片
     */

    public ViewHolder loadImage(Context context, int viewId, String imgUrl) {
        ImageView imageView = getView(viewId);
        // When the context is null no request is made, and the ImageView keeps whatever image it
        // already had.
        if (context != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imgUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(200)).into(imageView);
        }
        return this;
    }

    /**
     * 加载glide图片（带站位图）
     */
    public ViewHolder loadPlaceholderImage(Context context, int viewId, String imgUrl) {
        ImageView imageView = getView(viewId);
        if (context != null) {
            RequestOptions options = new RequestOptions();
            // Shows the app logo from the mipmap resources while the image loads.
            options.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.logo);
            Glide.with(context).load(imgUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(200)).into(imageView);
        }
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the whole row, not on one child view.
        itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

}
