/*
 * Shows the shopping cart as a list with one row per store, and each row holds a nested list of
 * that store's cart items. addView builds the views and calls init. init checks connectivity and
 * then either shows the error panel or calls getData, which posts the saved userId and passes a
 * 200 result to loadData to fill mList and bind CateGroyAdapter. Both adapters read and change the
 * shared mList: checkbox, quantity and delete handlers update ProductBean objects and then call
 * notifyDataSetChanged on the outer adapter, whose getView recomputes totals through
 * getTotalPrice. getTotalPrice also writes amountCount, which the settlement flow copies before it
 * opens the settlement screen.
 */
package com.garlaren.cnbuyers.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.cart.activity.SettlementCenterActivity;
import com.garlaren.cnbuyers.cart.bean.CartProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductFooterBean;
import com.garlaren.cnbuyers.cart.bean.ProductHeaderBean;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.PopupUtils;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.AdapterListView;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.IsSoldOut;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.garlaren.cnbuyers.zzbean.ShoppingCarResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * wv_first is the cart content panel, and rl_no_net is the panel for errors and an empty cart;
	 * init, getData and their callbacks always show one and hide the other.
	 */
	@ViewInject(R.id.wv_first)
	private LinearLayout wv_first;
	@ViewInject(R.id.refresh)
	private TextView refresh;
	/**
	 * content is the message text inside rl_no_net; it is changed only by getData's callbacks, to
	 * explain a failed load or an empty cart.
	 */
	@ViewInject(R.id.rl_no_net)
	private RelativeLayout rl_no_net;

	/**
	 * One entry per store, rebuilt by loadData; it stays null until the first successful load, and
	 * getCount then reports zero rows.
	 */
	private ArrayList<CartProductBean> mList;
	private CateGroyAdapter mCartAdapter;
	@ViewInject(R.id.lv_goods_ningbo)
	private ListView lv_goods_ningbo;
	/**
	 * Formats money and tax rates with exactly two decimals, e.g. 12.5 becomes "12.50"; it is
	 * created in addView before any adapter runs.
	 */
	private DecimalFormat df;
	@ViewInject(R.id.content)
	private TextView content;
	/**
	 * String form of the full-cut discount last computed by getTotalPrice. Every outer getView
	 * call overwrites it, so it belongs to whichever store row was bound last, and checkStock
	 * recomputes it for its own store before reading.
	 */
	private String amountCount = "";
	/**
	 * Comma-separated recIds of the checked items in one store, e.g. "12,15"; the same buffer is
	 * cleared and refilled on each settlement click.
	 */
	private StringBuffer recIds;

	@Override
	public void addView() {
		// ViewUtils.inject must run before init and the refresh listener, because both use the
		// injected fields; df and recIds are set before init can trigger a load.
		View view = View.inflate(mActivity, R.layout.layout_fragment_cart, null);
		mContainer.addView(view);
		// 把view视图注入到当前类中,让注解生效。
		ViewUtils.inject(this, view);
		df = new DecimalFormat("#0.00");
		recIds = new StringBuffer();
		init();
		// Refresh repeats the whole connectivity check and fetch instead of only retrying the
		// request.
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}

	private void init() {
		// A positive check only means a network exists, so getData can still reach its failure
		// callback.
		boolean isNet = panDuan();

		if (isNet == true) {
			wv_first.setVisibility(View.VISIBLE);
			rl_no_net.setVisibility(View.GONE);
			getData();
		} else {
			wv_first.setVisibility(View.GONE);
			rl_no_net.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			ToastUtil.showToast(mActivity, "当前没有网络，请检查网络", 0);
		}
	}
	// 判断app中有没有网络
		private boolean panDuan() {
			// Returns true only when there is an active network and the background-data setting
			// allows it; it does not test whether the server is reachable.
			ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
					.getSystemService(getActivity().CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// 第一个条件为判断有无网络，第二个条件为判断该app是否允许被限制访问网络
			return (info != null && cwjManager.getBackgroundDataSetting());
		}
	/**
	 * Posts the userId from shared preferences, which is an empty string when none is saved. A
	 * failed request shows the error panel with refresh enabled, while a non-200 reply is shown as
	 * an empty cart with the refresh button hidden.
	 */
	public void getData() {
		String userId = SharedPreferencesUtil.getInstance(mActivity).getString("userId", "");
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("userId", userId);

		http.send(HttpRequest.HttpMethod.POST,
				"http://www.shop-api.example:8099/ShopService/cart/query.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException fal, String arg1) {
						System.out.println("购物车请求失败" + fal.getExceptionCode());
						wv_first.setVisibility(View.GONE);
						rl_no_net.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
						content.setText("购物车加载失败，请点击刷新重试");
						ToastUtil.showToast(mActivity, "购物车加载失败，请重试", 0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> inf) {

						Gson gson = new Gson();

						// The reply is parsed on the callback and its response code is compared as
						// the string "200".
						ShoppingCarResult shopWSObjecterList = gson.fromJson(inf.result, ShoppingCarResult.class);
						String response = shopWSObjecterList.response;
						if (response.equals("200")) {
							loadData(shopWSObjecterList);
						} else {
							wv_first.setVisibility(View.GONE);
							rl_no_net.setVisibility(View.VISIBLE);
							refresh.setVisibility(View.INVISIBLE);
							content.setText("您当前购物车没有任何商品哦！");
						}

					}

				});
	}

	/**
	 * Builds a new list on every call and replaces the old one. Each store gets a header holding
	 * its name, the server's carts list itself as productList, and an empty footer that getView
	 * fills later.
	 */
	public void loadData(ShoppingCarResult shopWSObjecterList) {
		mList = new ArrayList<CartProductBean>();

	    for (int i = 0; i < shopWSObjecterList.data.size(); i++) {
			CartProductBean cartProductBean = new CartProductBean();
			ProductHeaderBean productHeaderBean = new ProductHeaderBean();
			ProductFooterBean productFooterBean = new ProductFooterBean();
			cartProductBean.productHeaderBean = productHeaderBean;
			cartProductBean.productHeaderBean.depotName = shopWSObjecterList.data
					.get(i).storeName;

			cartProductBean.productList = shopWSObjecterList.data.get(i).carts;

			cartProductBean.productFooterBean = productFooterBean;
			mList.add(cartProductBean);
		}
		// A new adapter is created for every load instead of notifying the old one.
		mCartAdapter = new CateGroyAdapter();
		lv_goods_ningbo.setAdapter(mCartAdapter);



	}

	@Override
	@OnClick({ R.id.iv_maintitle_search_btn, R.id.iv_maintitle_msg_btn })
	public void onClick(View v) {
		// Both title buttons reach cases that take no action.
		switch (v.getId()) {

		case R.id.iv_maintitle_search_btn:

			break;
		case R.id.iv_maintitle_msg_btn:

			break;

		default:
			break;
		}
	}

	/**
	 * Outer adapter with one row per store; each row embeds a GoodsItemAdapter for that store's
	 * items.
	 */
	private class CateGroyAdapter extends BaseAdapter {
		private GoodsItemAdapter mGoodsAdapter;

		@Override
		public int getCount() {

			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {

			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Recomputes the footer total, the selected count and the select-all state from
		 * productList on every bind. Any handler that changes isChecked or quantity and then calls
		 * notifyDataSetChanged updates these figures.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final ViewHodler hodler;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = View.inflate(mActivity, R.layout.item_goods_cart,
						null);
				hodler.select_all_goods = (CheckBox) convertView
						.findViewById(R.id.select_all_goods);
				hodler.tv_depot = (TextView) convertView
						.findViewById(R.id.tv_depot);
				hodler.tv_total_desc = (TextView) convertView
						.findViewById(R.id.tv_total_desc); // 产品总价格
				hodler.tv_cart_total = (TextView) convertView
						.findViewById(R.id.tv_cart_total);
				hodler.tv_cart_express = (TextView) convertView
						.findViewById(R.id.tv_cart_express);
				hodler.tv_cart_settlement = (TextView) convertView
						.findViewById(R.id.tv_cart_settlement);
				hodler.lv_goods = (AdapterListView) convertView
						.findViewById(R.id.lv_goods);
				convertView.setTag(hodler);

			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			final ProductHeaderBean productHeaderBean = mList.get(position).productHeaderBean;
			final ProductFooterBean productFooterBean = mList.get(position).productFooterBean;
			final ArrayList<ProductBean> productList = mList.get(position).productList;
			/************设置标题的布局****************/
			hodler.tv_depot.setText(productHeaderBean.depotName);

			//设置尾部总的数据
			productFooterBean.goodsTotal = getTotalPrice(productList);

			// goodsTotal holds the after-discount total of checked items only. Example: checked
			// items 10.00×2 and 5.00×1 with no active full-cut give 25.0, shown as "25.00".
			String moneySum = df.format(productFooterBean.goodsTotal);
			hodler.tv_total_desc.setText("产品总价:￥" + moneySum);
			hodler.tv_cart_express.setText("合计(不含运费不含税)：￥" + moneySum);
			//默认总的选择项数
			int seleceTatal = 0;
			
			// 记录是否所有子项的checkbox都被选中
			boolean flag = false;
			//遍历集合
			for (int i = 0; i < productList.size(); i++) {
				ProductBean productBean = productList.get(i);
				//判断是否选中属性是否选中
				if (productBean.isChecked) {
					//选中就计数
					seleceTatal++;
				}
			}

			// flag becomes true only when the loop reaches the last index with every item checked,
			// so an empty list leaves it false. Example: three items with the second unchecked
			// break at i=1 and leave flag false.
			for (int i = 0; i < productList.size(); i++) {
				if (!productList.get(i).isChecked) {
					flag = false;
					break;
				}
				if (i == productList.size() - 1) {
					// 循环结束,判断是否所有的Checkbox都被选中了。
					flag = true;
				}
			}
			//设置全选按钮的状态
			hodler.select_all_goods.setChecked(flag);
			// The button shows the checked count, e.g. "结算(2)" when two items are ticked.
			hodler.tv_cart_settlement.setText("结算(" + seleceTatal + ")");
			hodler.tv_cart_settlement.setOnClickListener(new View.OnClickListener() {
				//结算中心按钮事件
				@Override
				public void onClick(View v) {
					// Collects the checked items and their recIds, and then either rejects the
					// order or passes it on to checkStock.
					showProgress("", true);
					//初始化一个集合对象
					ArrayList<ProductBean> arrayList = new ArrayList<ProductBean>();
					//选中的商品数
					int count = 0;
					//清空
					if (recIds.length() != 0) {
						// recIds is a field shared by all rows, so it is emptied here so that ids
						// from an earlier click or another store are not kept.
						recIds.replace(0, recIds.length(), "");
					}
					// 遍历子项对象集合productList
					for (int i = 0; i < productList.size(); i++) {
						ProductBean productBean = productList.get(i);
						// 判断哪些子项上的checkbox被选中了。
						if (productBean.isChecked) {
							count++;
							// 添加到集合中去
							arrayList.add(productList.get(i));
							// A comma is added before every id except the first, e.g. 12 then 15
							// gives "12,15".
							if (recIds.length() > 0) {
								recIds = recIds.append(",");
							}
							recIds = recIds.append(productBean.recId);

						}
					}

					// No checked item means no request is sent; the progress dialog is closed and
					// a toast is shown.
					if (count == 0) {
						closeProgress();
						Toast.makeText(mActivity, "您未选择任何商品,请先选择商品", Toast.LENGTH_SHORT).show();
					} else {
						//除这两个仓库外,商品总金额超过2000时不让结算
						if (productList.get(0).storeId != 50214 && productList.get(0).storeId != 36320){
							// The 2000 limit applies only when the first item's storeId is neither
							// of the two listed values, and it is checked against the
							// after-discount goodsTotal. Example: 2000.00 passes and 2000.01 is
							// rejected.
							if (productFooterBean.goodsTotal > 2000) {
								closeProgress();
								ToastUtil.showToast(mActivity, "商品总金额大于2000，请重新下单。", 0);
							} else {
								//调取验证库存的方法并做跳转到结算中心
								checkStock(arrayList,productFooterBean.taxTotal,productFooterBean.goodsTotal,recIds);
							}
						} else {
							checkStock(arrayList,productFooterBean.taxTotal,productFooterBean.goodsTotal,recIds);
						}
						
					}
				}
				
				// Calls getTotalPrice to put this store's discount into amountCount, then copies
				// it into storeAmount before the asynchronous call so that later row binds cannot
				// change the value sent to settlement.
				private void checkStock(final ArrayList<ProductBean> arrayList, final double taxTotal, final double goodsTotal, StringBuffer recIds){
					showProgress("", false);
					getTotalPrice(productList);
					final String storeAmount = amountCount;
					// The server checks stock for the recId list. A 200 reply opens settlement
					// with the store name, goodsTotal as realMoney, taxTotal, the discount string
					// and the checked items; any other reply shows a popup with desc and data.
					NetUtils.checkStock(recIds.toString(), new NetUtils.OnNetListener<GoodsListResult>() {

						@Override
						public void onSuccess(
								GoodsListResult info) {
							closeProgress();
							
							if (info.response.equals("200")) {
								
								Intent intent = new Intent(
										mActivity,
										SettlementCenterActivity.class);
								intent.putExtra("from",
										"cartfragment");
								intent.putExtra(
										"storename",
										mList.get(
												position).productHeaderBean.depotName);
								intent.putExtra(
										"realMoney",
										goodsTotal);
								intent.putExtra("tax",
										taxTotal);
								intent.putExtra(
										"amountCount",
										storeAmount);
								// 携带一个集合到结算中心
								Bundle bundle = new Bundle();
								// Putting the items into a parcelable list requires ProductBean to
								// be Parcelable.
								bundle.putParcelableArrayList(
										"arrayList",
										arrayList);
								intent.putExtra("bundle",
										bundle);
								startActivity(intent);
							}else{
								PopupUtils.Show(getActivity(),
										info.desc, info.data, "重新下单");
							}							
						}

						@Override
						public void onFailed(
								HttpException e,
								String msg) {
							// On failure only the progress dialog is closed; the user gets no
							// message.
							closeProgress();

						}
					});
				}
			});

			// 点击标题栏后面的全选按钮
			hodler.select_all_goods.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets every item in this store to the box's new state; the redraw then
					// recomputes the total and the count.
					if (hodler.select_all_goods.isChecked()) {
						for (int i = 0; i < productList.size(); i++) {
							productList.get(i).isChecked = true;
						}
					} else {
						for (int i = 0; i < productList.size(); i++) {
							productList.get(i).isChecked = false;
						}
					}
					// 刷新界面
					notifyDataSetChanged();
				}
			});

			// ListView每一个Item中的子项的数据展示
			mGoodsAdapter = new GoodsItemAdapter(position);
			// Each bind creates a new item adapter tied to this row's position.
			hodler.lv_goods.setAdapter(mGoodsAdapter);
			hodler.lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					
				 // The listener's position parameter hides the outer one, so this is the index of
				 // the tapped item inside this store.
				 final int gosId = productList.get(position).goodsId;
					
				 
					 // Details open only when the server reports ifShow as "1"; otherwise a toast
					 // reports the item is off sale, and a failed request does nothing.
					 NetUtils.queryGoods(gosId, new NetUtils.OnNetListener<IsSoldOut>() {

					        @Override
					        public void onSuccess(IsSoldOut info) {
					        	if(info.data.ifShow.equals("1")){
					        		Intent goodsDetailInfo = new Intent(CartFragment.this.getActivity(),GoodsDetailInfoActivity.class);
									goodsDetailInfo.putExtra("goodsId", gosId);
									startActivity(goodsDetailInfo);
					        	} else {
					        		ToastUtil.showToast(getActivity(), "您的商品已经下架", 0);
					        	}
					        	
							}

							@Override
							public void onFailed(HttpException e,
									String msg) {

							}
						});

					
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views in the convertView tag so that recycled rows skip
		 * findViewById.
		 */
		private class ViewHodler {
			private CheckBox select_all_goods; // 点品后面的总的CheckBox对象
			private TextView tv_depot; // 仓库的名称
			private TextView tv_total_desc; // 合计商品的总价格的文字描述
			private TextView tv_cart_total;
			private TextView tv_cart_settlement; // 结算按钮
			private TextView tv_cart_express; // 合计商品的总价格
			private AdapterListView lv_goods; // 点标题后面跟着的数据
		}

		/**
		 * Reads mList.get(position) on every call, so it always follows the current productList of
		 * its store.
		 */
		private class GoodsItemAdapter extends BaseAdapter {

			private int position;

			public GoodsItemAdapter(int position) {
				this.position = position;
			}

			@Override
			public int getCount() {
			
				return  mList.get(position).productList.size();
			}

			@Override
			public Object getItem(int IndexCurrent) {
				
                return mList.get(position).productList.get(IndexCurrent);
			}

			@Override
			public long getItemId(int IndexCurrent) {

				return IndexCurrent;
			}

			@Override
			public View getView(final int IndexCurrent, View convertView,ViewGroup parent) {

				final Hodler hodler;
				if (convertView == null) {
					hodler = new Hodler();
					convertView = View.inflate(mActivity,
							R.layout.item_cart_goods, null);
					hodler.select_one_goods = (CheckBox) convertView
							.findViewById(R.id.select_one_goods);
					hodler.iv_goods_img = (ImageView) convertView
							.findViewById(R.id.iv_goods_img);
					hodler.tv_goods_desc = (TextView) convertView
							.findViewById(R.id.tv_goods_desc);

					hodler.tv_tax_rate = (TextView) convertView
							.findViewById(R.id.tv_tax_rate);
					hodler.tv_goods_price = (TextView) convertView
							.findViewById(R.id.tv_goods_price);
					hodler.iv_spec_minus_btn = (ImageView) convertView
							.findViewById(R.id.iv_spec_minus_btn);
					hodler.iv_spec_plus_btn = (ImageView) convertView
							.findViewById(R.id.iv_spec_plus_btn);
					hodler.tv_spec_num = (TextView) convertView
							.findViewById(R.id.tv_spec_num);
					hodler.iv_delete = (ImageView) convertView
							.findViewById(R.id.iv_delete);
					
					convertView.setTag(hodler);
				} else {
					hodler = (Hodler) convertView.getTag();
				}

				final ProductBean productBean = mList.get(position).productList.get(IndexCurrent);
					hodler.tv_goods_desc.setText(productBean.goodsName);
					hodler.tv_goods_price.setText("￥" + productBean.price);
					// tariff is stored as a fraction, e.g. 0.119 is shown as "11.90%".
					String taxString = df.format(productBean.tariff * 100);
					hodler.tv_tax_rate.setText("综合税率:" + taxString + "%");
					hodler.tv_goods_desc.setText(productBean.goodsName);
					hodler.tv_spec_num.setText(productBean.quantity + "");

					// 对购物车中商品的状态进行设置
					if (productBean.isChecked) {
						//选中的状态下需要设置标记
						hodler.select_one_goods.setChecked(true);
					} else {
						hodler.select_one_goods.setChecked(false);
					}
				

				BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
				// The image URL is the server's base address plus the item's relative goodsImage
				// path.
				bitmapUtils.display(hodler.iv_goods_img, "http://www.shop-api.example/" + productBean.goodsImage);
				// 每一个商品子项前面的CheckBox的选中事件监听
				hodler.select_one_goods.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//判断是是否选中
						if (hodler.select_one_goods.isChecked()) {
							// Only the model flag is changed; the outer redraw then updates the
							// totals, the count and the select-all box.
							productBean.isChecked = true;
						} else {
							productBean.isChecked = false;
						}
						// 刷新界面
						CateGroyAdapter.this.notifyDataSetChanged();
					}
				});

				// 商品的减少按钮的监听
				hodler.iv_spec_minus_btn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// minQuantity is checked first, so the check for quantity 1 fires
								// only when minQuantity is below the current quantity, e.g.
								// minQuantity 0 and quantity 1. The local quantity stays the same
								// until the server confirms.
								if(productBean.quantity <= productBean.minQuantity){
									ToastUtil.showToast(mActivity, "已经是最小购买数量了！", 0);
									
								}else
								if (productBean.quantity == 1) {
									Toast.makeText(mActivity, "已经是最低购买数量了",
											Toast.LENGTH_SHORT).show();
								} else {
									showProgress("", true);
									//减少后台修改购物车中的商品的数量
									update(productBean.recId, productBean.specId, productBean.quantity - 1,0, productBean);
								}

							}
						});

				hodler.iv_spec_plus_btn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// There is no upper limit here; the server decides whether the
								// increase is allowed.
								showProgress("", true);
								update(productBean.recId, productBean.specId,productBean.quantity + 1, 1, productBean);
							}
						});

				// 删除按钮
				hodler.iv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes by recId. On a 200 reply the item is removed at its bind-time
						// index, and the store row is removed too when its list becomes empty.
						mActivity.showProgress("", true);
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("recIds",productBean.recId + "");
						httpUtils.send(HttpRequest.HttpMethod.POST,"http://www.shop-api.example:8099/ShopService/cart/remove.do",params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException fal,String arg1) {
										mActivity.closeProgress();
									}
									@Override
									public void onSuccess(ResponseInfo<String> inf) {
										Gson gson = new Gson();
										mActivity.closeProgress();
										ResponseResult resultReturn = gson.fromJson(inf.result,
												ResponseResult.class);
										if (resultReturn.response.equals("200")) {
											//同时修改集合
											Toast.makeText(mActivity, "删除成功",Toast.LENGTH_SHORT).show();

											//移除一条数据
											mList.get(position).productList.remove(IndexCurrent);
											//如果集合为空了,就把对象也移除
											if (mList.get(position).productList.size() == 0) {
												mList.remove(position);
											}

											CateGroyAdapter.this.notifyDataSetChanged();

										} else {
											Toast.makeText(mActivity, resultReturn.desc,Toast.LENGTH_SHORT).show();
										}

									}
								});
					}
				});

				return convertView;
			}

			// 后台通讯:修改购物车商品的方法
			private void update(int recId, int specId, int quantity,final int type, final ProductBean productBean) {

				// quantity is the target value sent to the server. On success the local count
				// moves by one in the direction given by type (0 means decrease) instead of being
				// set to that target.
				HttpUtils http = new HttpUtils();
				RequestParams pa = new RequestParams();
				pa.addBodyParameter("recId", recId + "");
				pa.addBodyParameter("specId", specId + "");
				pa.addBodyParameter("quantity", quantity + "");
				pa.addBodyParameter("type", type + "");

				http.send(HttpRequest.HttpMethod.POST,
						"http://www.shop-api.example:8099/ShopService/cart/update.do", pa,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException fal, String arg1) {
							
								closeProgress();

							}

							@Override
							public void onSuccess(ResponseInfo<String> inf) {
								closeProgress();
								Gson gson = new Gson();
								ResponseResult resultReturn = gson.fromJson(inf.result, ResponseResult.class);
								if (resultReturn.response.equals("200")) {
									if (type == 0) { //减少
										productBean.quantity--;
									} else { //增加
										productBean.quantity++;
									}
									CateGroyAdapter.this.notifyDataSetChanged();
								} else {
									Toast.makeText(mActivity, resultReturn.desc,
											Toast.LENGTH_SHORT).show();
								}

							}
						});

			}

			/**
			 * View cache for one item row, stored in the convertView tag.
			 */
			class Hodler {
				private CheckBox select_one_goods;
				private ImageView iv_goods_img;
				private TextView tv_goods_desc;
				private TextView tv_goods_price;
				private ImageView iv_spec_minus_btn;
				private ImageView iv_spec_plus_btn;
				private TextView tv_spec_num;
				private ImageView iv_delete;
				private TextView tv_tax_rate;
			}
		}
	}

	// 计算选中商品的总价并扣除满减优惠,返回值是用户应该付的费用
		private double getTotalPrice(ArrayList<ProductBean> productList) {
			// Adds price×quantity over checked items into realMoney, then subtracts each full-cut
			// group's discount. tax holds that discount sum, not a tax amount.
			double realMoney = 0,tax = 0;
			// Groups checked items whose fullCut status is 1 by their goods_ids key, so that items
			// in the same promotion are judged together.
			Map<String, List<ProductBean>> map = new HashMap<String, List<ProductBean>>();
			for (int i = 0; i < productList.size(); i++) {
				ProductBean productBean = productList.get(i);
				if (productBean.isChecked) {
					realMoney += productBean.price * productBean.quantity;
					//拿到满减标志判断是否参加满减活动
					switch (productBean.fullCut.status) {
					// 实时
                     case 1:
						// 如果map上边当前参加的这个满减的活动化没有添加进去,就进行添加进去
						if (map.get(productBean.fullCut.goods_ids) == null) {
                                // A group's list is created the first time its key is seen.
                                map.put(productBean.fullCut.goods_ids,new ArrayList<ProductBean>());
						}
						// 然后就在map集合上添加上去就可以了
						map.get(productBean.fullCut.goods_ids).add(productBean);
						break;
					default:
						break;
					}
				}
			}

			for (String key : map.keySet()) {
				double reduce = 0;
				List<ProductBean> list = map.get(key);
				
				// The rule type, threshold and cut come from the group's first item, which assumes
				// they are the same for every item in the group.
				switch (list.get(0).fullCut.type) {
				case 1://满金额减
					//先判断总金额是不是满足条件
					double noteCount = 0;
					for (int i = 0; i < list.size(); i++) {
						noteCount +=list.get(i).price*list.get(i).quantity;
					}
					// Example: a group worth 180.00 with min_amount 150 and cut_amount 20 gets a
					// 20 discount; at 140.00 it gets 0.
					if(noteCount >= list.get(0).fullCut.min_amount){//满足了条件,加上去,不满足的话,直接返回0.0
						reduce = list.get(0).fullCut.cut_amount;
					}else {
						reduce = 0;
					}
					break;
				case 2://满件减
					int jianShuTatal = 0;
					for (int i = 0; i < list.size(); i++) {
						jianShuTatal +=list.get(i).quantity;
					}
					//就看这种情况的商品的件数是否满足
					if (jianShuTatal >= list.get(0).fullCut.min_num) {
						// Example: a group of 3 pieces with min_num 3 and cut_amount 10 gets a 10
						// discount.
						reduce += list.get(0).fullCut.cut_amount;
					}
					
					break;
				}
				tax += reduce;
			}
			// amountCount keeps the total discount as a string, e.g. "20.0". The return value is
			// the amount to pay, e.g. 180 − 20 gives 160.
			amountCount = tax + "";
			return realMoney - tax;
		}

	
	
}
