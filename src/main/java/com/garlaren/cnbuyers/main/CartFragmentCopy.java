/*
 * Shows a shopping cart grouped by depot, using sample data built locally rather than fetched.
 * addView inflates the layout and injects the annotated views, then registers a broadcast receiver
 * and fills the list. Every SHOP_CHANGE_ACTION broadcast rebuilds the whole list through loadData,
 * and onDestroy unregisters the receiver that init registered.
 */
package com.garlaren.cnbuyers.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.cart.adapter.CartAdapter;
import com.garlaren.cnbuyers.cart.bean.CartProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductFooterBean;
import com.garlaren.cnbuyers.cart.bean.ProductHeaderBean;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

/**
 * 购物车
 */
public class CartFragmentCopy extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.lv_goods_ningbo)
	private ListView lv_goods_ningbo;
	@ViewInject(R.id.right_view)
	private TextView mTvRightView;
	// 底部布局
	@ViewInject(R.id.tv_cart_tip)
	private TextView tv_cart_tip;
	@ViewInject(R.id.fl_cart_bottom)
	private FrameLayout fl_cart_bottom;
	// 存数据实体bean
	private ArrayList<CartProductBean> mList;
	// 适配器
	private CartAdapter mCartAdapter;
	private boolean isSelectAll = false;// 是否全选
	@ViewInject(R.id.bottom)
	private View bottom;
	// 注册监听商品改变广播
	public static final String SHOP_CHANGE_ACTION = "shop_change_action";
	private ShopChangeReceiver myReceiver;// 实例化自己写的（继承BroadcastReceiver）接收广播的类
	@ViewInject(R.id.select_all_goods)
	private CheckBox select_all_goods;//全选
	private TextView tv_depot;//仓库

	/**
	 * The order matters: injection must run before loadData, which sets an adapter on
	 * lv_goods_ningbo.
	 */
	@Override
	public void addView() {
		View view = View.inflate(mActivity, R.layout.layout_fragment_cart, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		init();
		addListener();
		loadData();
	}

	private void init() {
		// 注册监听商品加减改变广播
		IntentFilter filter = new IntentFilter(SHOP_CHANGE_ACTION);
		myReceiver = new ShopChangeReceiver();
		// This registration is paired with the unregister call in onDestroy.
		mActivity.registerReceiver(myReceiver, filter);// 注册广播
	}

	private void addListener() {
	}

	/**
	 * Rebuilds the cart from scratch: a group of three products and a group of two. Every numeric
	 * field of each ProductBean is the loop index and every string field is TAG. A new list and a
	 * new adapter are made on each call, so check states set earlier are not kept.
	 */
	public void loadData() {
		mList = new ArrayList<CartProductBean>();
		// 数据一
		CartProductBean cpb = new CartProductBean();
		ProductHeaderBean headerBean = new ProductHeaderBean();
		cpb.productHeaderBean = headerBean;
		// 组织数据
		cpb.productHeaderBean.isChecked = isSelectAll;
		cpb.productHeaderBean.depotName = "宁波保税";
		ArrayList<ProductBean> detailsList = new ArrayList<ProductBean>();
		for (int i = 0; i < 3; i++) {
			ProductBean productBean = new ProductBean(i, i, i, i, TAG, TAG, i,
					i, i, i, i, TAG, i);
			productBean.isChecked = false;
			LogUtil.e("---------", i + "---------");
			detailsList.add(productBean);
		}
		cpb.productList = detailsList;
		// 尾部
		ProductFooterBean footerBean = new ProductFooterBean();
		cpb.productFooterBean = footerBean;
		// Each group's footer tax total is a fixed number: 999 for the first group and 888 for the
		// second.
		cpb.productFooterBean.taxTotal = 999;
		// ----------------------------数据一完成-----------------------------------------
		CartProductBean cpb1 = new CartProductBean();
		ProductHeaderBean headerBean1 = new ProductHeaderBean();
		cpb1.productHeaderBean = headerBean1;
		// 组织数据
		cpb1.productHeaderBean.isChecked = isSelectAll;
		cpb1.productHeaderBean.depotName = "上海保税";
		ArrayList<ProductBean> detailsList1 = new ArrayList<ProductBean>();
		for (int i = 0; i < 2; i++) {
			ProductBean productBean1 = new ProductBean(i, i, i, i, TAG, TAG, i,
					i, i, i, i, TAG, i);
			productBean1.isChecked = false;
			LogUtil.e("---------", i + "---------");
			detailsList1.add(productBean1);
		}
		cpb1.productList = detailsList1;
		// 尾部
		ProductFooterBean footerBean1 = new ProductFooterBean();
		cpb1.productFooterBean = footerBean1;
		cpb1.productFooterBean.taxTotal = 888;
		// -------------------------------数据二完成-------------------------------
		// 将实体类bean存放到集合中
		mList.add(cpb);
		mList.add(cpb1);
		// Replacing the adapter resets the ListView, so a reload triggered by the receiver redraws
		// both groups from their initial state.
		mCartAdapter = new CartAdapter(mActivity, mList);
		lv_goods_ningbo.setAdapter(mCartAdapter);

	}

	/**
	 * Inner (non-static) receiver, so it can call the fragment's loadData on each matching
	 * broadcast.
	 */
	class ShopChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();// 重新加载数据
		}
	}

	@Override
	@OnClick({ R.id.tv_cart_submit, R.id.select_all_goods })
	public void onClick(View v) {
		// Only a default case exists, so clicks on the two bound views are not acted on here.
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Sets the select-all box only when its state differs from isAllChecked, which leaves it
	 * untouched when they already match.
	 */
	public void onChange(boolean isAllChecked) {
		if (isAllChecked != select_all_goods.isChecked()) {
			select_all_goods.setChecked(isAllChecked);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// myReceiver is null if addView never ran, and unregistering a receiver that was never
		// registered would throw an IllegalArgumentException.
		if (myReceiver != null) {
			mActivity.unregisterReceiver(myReceiver);// 取消注册广播
		}
	}

}
