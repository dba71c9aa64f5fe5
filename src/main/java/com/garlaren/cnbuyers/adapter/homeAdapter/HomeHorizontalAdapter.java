/*
 * Renders a home section that holds a horizontally scrolling RecyclerView of images, and ignores
 * the BaseBean argument. Each bindData call gives the inner list a new horizontal
 * LinearLayoutManager and a new anonymous adapter. The inner list is therefore rebuilt every time
 * the outer row is rebound.
 */
package com.garlaren.cnbuyers.adapter.homeAdapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseBean;

public class HomeHorizontalAdapter extends BaseDelegateAdapter<BaseBean> {
    public HomeHorizontalAdapter(OnePlusNLayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void bindData(ViewHolder holder, BaseBean bean, int pos) {
        RecyclerView rv=holder.getView(R.id.horizontal_recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        // LinearLayoutManager defaults to vertical, so this call is what makes the strip scroll
        // sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        // set adapter to recyclerview
        rv.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_home_item, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ImageView view = holder.getView(R.id.horizontal_image);
                // Each image comes from the inner holder's own bannerUrl field, not from any data
                // passed to this adapter.
                holder.loadImage(context, R.id.horizontal_image, holder.bannerUrl);
            }

            @Override
            public int getItemCount() {
                // The count is a constant, so the strip always builds ten image cells whatever the
                // data.
                return 10;
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.horizontal_home;
    }
}
