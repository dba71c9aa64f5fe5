/*
 * Fills a vlayout one-plus-N section, which places one large cell beside smaller ones, with one
 * image per cell. Each cell loads the holder's thumbnailUrl, ignores the bean and shows a short
 * toast with its position on tap.
 */
package com.garlaren.cnbuyers.adapter.homeAdapter;

import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseBean;

public class HomeOnePlusNAdapter extends BaseDelegateAdapter<BaseBean> {


    /**
     * count is passed only to the OnePlusNLayoutHelper built for the base constructor.
     */
    public HomeOnePlusNAdapter(int count) {
        super(new OnePlusNLayoutHelper(count));
    }

    @Override
    public void bindData(ViewHolder holder, BaseBean bean, final int position) {
        holder.loadImage(context,R.id.one_plus_image,holder.thumbnailUrl);
        holder.getView(R.id.one_plus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final at bind time, so the toast shows the index this
                // cell was bound at.
                Toast.makeText(context,"大王拖"+position,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.one_plus_two;
    }
}
