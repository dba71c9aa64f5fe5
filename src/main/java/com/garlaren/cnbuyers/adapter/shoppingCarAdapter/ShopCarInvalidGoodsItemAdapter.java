/*
 * Lists cart items that can no longer be bought and keeps their section header in step with them.
 * After every removal, refresh checks whether the list is empty and, if so, clears the paired
 * ShopCarInvalidGoodsTitleAdapter. The raw BaseDelegateAdapter type is extended, so bindView and
 * removeItem take Object and cast to ShopCarBeanInvalidBean.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.ShopCarBean;

public class ShopCarInvalidGoodsItemAdapter extends BaseDelegateAdapter {

    private ShopCarInvalidGoodsTitleAdapter titleAdapter;

    @Override
    public void bindView(ViewHolder holder, Object bean, int position) {
        // A bean of any other type throws ClassCastException at this cast.
        bindItem(holder, (ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean) bean, position);
    }

    @Override
    public java.util.List<ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean> getItems() {
        return super.getItems();
    }

    @Override
    public void removeItem(Object item) {
        // Sends removals by object through updateItem so the header check runs for them too.
        updateItem((ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean) item);
    }


    public ShopCarInvalidGoodsItemAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    public void bindItem(ViewHolder holder, ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean bean, int position) {
        holder.loadImage(context, R.id.goods_invalid_photo_iv, bean.thumb);
        holder.setText(R.id.goods_invalid_title_tv, bean.goodstitle);
        holder.setText(R.id.goods_invalid_price_tv, "¥" + bean.discountprice);

    }

    public void setTitleAdapter(ShopCarInvalidGoodsTitleAdapter titleAdapter) {
        this.titleAdapter = titleAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_invalid_goods;
    }

    public void updateItem(ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean item) {
        // Calls super explicitly; calling this.removeItem would route back into updateItem without
        // end.
        super.removeItem(item);
        refresh();
    }

    @Override
    public void removeItemAt(int position) {
        super.removeItemAt(position);
        refresh();
    }

    /**
     * Clears the title header once no invalid rows are left. setTitleAdapter must be
     * called first.
     */
    void refresh() {
        // titleAdapter is dereferenced only once the list is empty, because && short-circuits. For
        // example, removing the last of two rows brings the count to 0 and clears a header that
        // still has a row; further calls find the header empty and do nothing.
        if (getItemCount() == 0 && titleAdapter.getItemCount() > 0) {
            titleAdapter.clearItems();
        }
    }
}
