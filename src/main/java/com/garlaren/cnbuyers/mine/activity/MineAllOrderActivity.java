/*
 * Shows the signed-in buyer's orders as an expandable list with one group per order number and
 * that order's goods as its children, loaded page by page from the order query service. Pull-down
 * reloads page 0 and pull-up asks for the page after the last one loaded. Each successful response
 * either replaces or extends indentList, and setData then rebuilds groupList and childList from
 * it. OrderStateAdapter reads those collections, plus indentList for the order status, so setData
 * must run before the list redraws. Tapping a goods row opens its detail page, and the last row of
 * each order shows the status and a button to the order detail page.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.firstpage.activity.GoodsSearchActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.garlaren.cnbuyers.zzbean.IntentCategoryResult;
import com.garlaren.cnbuyers.zzbean.OrderCateGoryGoodsItem;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的全部订单
 */
public class MineAllOrderActivity extends BaseActivity {

	/**
	 * Injected by ViewUtils.inject in addViewIntoContent, so it is null until that call; the page
	 * must be inflated and added first.
	 */
	@ViewInject(R.id.lv_order_list)
	private PullToRefreshExpandableListView lv_order_list;
	/**
	 * Created lazily by the first setData call; later calls only notify it.
	 */
	private OrderStateAdapter mOrderStateAdapter;
	/**
	 * Inner ExpandableListView of lv_order_list, set in setData; getGroupView uses it to expand
	 * groups.
	 */
	private ExpandableListView mView;
	/**
	 * Index of the last page that loaded successfully, starting at 0; it only advances in
	 * onSuccess, so a failed pull-up asks for the same page again.
	 */
	private int pagers = 0;
	/**
	 * All orders loaded so far, in page order; null until the first successful response.
	 */
	private ArrayList<IntentCategoryResult.IndentGroup> indentList;

	/**
	 * Injection must come after the layout is in mBaseContent, and the first request for page 0
	 * starts before the refresh listeners are attached.
	 */
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_mine_all_order,
				null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.mine_all_order);

		mBaseContent.addView(mainView);

		ViewUtils.inject(this);
		getDataFromNet(pagers);
		addListener();
	}

	private void addListener() {
		// BOTH enables pull-down and pull-up on the same list.
		lv_order_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 0 here is what makes the response replace the list instead of
				// appending to it.
				pagers = 0;
				getDataFromNet(pagers);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// pagers is left unchanged here; onSuccess stores pages + 1 only when the page
				// arrives.
				getDataFromNet(pagers + 1);
			}
		});

		ExpandableListView expandableListView = lv_order_list
				.getRefreshableView();
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Looks up the goods id in indentList by group and child position, which matches
				// the adapter's rows because setData builds groupList in indentList order.
				Intent goodsDetailInfo = new Intent(MineAllOrderActivity.this,
						GoodsDetailInfoActivity.class);
				goodsDetailInfo.putExtra("goodsId",
						indentList.get(groupPosition).orderGoods
								.get(childPosition).goodsId);
				startActivity(goodsDetailInfo);
				return false;
			}
		});

	}

	/** 请求网络 */
	private void getDataFromNet(final int pages) {
		// Falls back to an empty buyerId when no userId has been saved.
		String buyerId = SharedPreferencesUtil.getInstance(
				getApplicationContext()).getString("userId", "");
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("buyerId", buyerId);
		// Sent as text, e.g. page 2 becomes "2".
		pa.addBodyParameter("pages", pages + "");
		http.send(HttpRequest.HttpMethod.POST,
				"http://shop.example:8099/ShopService/order/query.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						closeProgress();
						lv_order_list.onRefreshComplete();
						Toast.makeText(getApplicationContext(), "取得订单失败",
								Toast.LENGTH_SHORT).show();
						System.out.println(exception.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lv_order_list.onRefreshComplete();
						closeProgress();
						Gson gson = new Gson();
						IntentCategoryResult result = gson.fromJson(
								responseInfo.result,
								IntentCategoryResult.class);
						// A response code other than "200" leaves the list and pagers as they
						// were; only the refresh spinner is stopped.
						if (result.response.equals("200")) {
							// Page 0, or a first load with no list yet, starts a new list, e.g. a
							// pull-down after three pages drops them all; any other page is
							// appended after the orders already held.
							pagers = pages;
							// 第一页重新开始列表
							if (pages == 0 || indentList == null) {
								indentList = new ArrayList<IntentCategoryResult.IndentGroup>();
								indentList.addAll(result.data);
							} else {
								indentList.addAll(result.data);
							}
							setData();
						}
					}
				});
	}

	/**
	 * Order numbers in display order; index i is the group at position i.
	 */
	private ArrayList<String> groupList = new ArrayList<String>();
	/**
	 * Maps each order number to that order's goods; the same list object from indentList is
	 * stored, not a copy. Two orders with the same number share one entry, and the later one's
	 * goods win.
	 */
	private HashMap<String, ArrayList<OrderCateGoryGoodsItem>> childList = new HashMap<String, ArrayList<OrderCateGoryGoodsItem>>();

	/**
	 * Rebuilds both collections from the whole indentList on every load, so a page append redraws
	 * every group and not only the new ones.
	 */
	protected void setData() {

		if (groupList != null) {
			groupList.clear();
			childList.clear();
		}
		for (int i = 0; i < indentList.size(); i++) {
			groupList.add(indentList.get(i).orderSn);
		}

		// Runs after groupList is filled, because each entry is keyed by groupList.get(j) for the
		// same index j.
		for (int j = 0; j < indentList.size(); j++) {
			ArrayList<OrderCateGoryGoodsItem> childItem = new ArrayList<OrderCateGoryGoodsItem>();
			childItem = indentList.get(j).orderGoods;
			childList.put(groupList.get(j), childItem);
		}
		// 判断适配器有没有被实例化
		if (mOrderStateAdapter == null) {
			// 没有实例化，先实例化
			mOrderStateAdapter = new OrderStateAdapter();
			// Hiding the group indicator and setting the adapter happen only once, on the first
			// load.
			mView = lv_order_list.getRefreshableView();
			// 去除分组箭头
			mView.setGroupIndicator(null);
			mView.setAdapter(mOrderStateAdapter);
		} else {
			// The adapter reads the rebuilt collections directly, so notifying it is enough to
			// redraw.
			mOrderStateAdapter.notifyDataSetChanged();
		}

	}

	@Override
	@OnClick({ R.id.left_image, R.id.middle_view, R.id.right_image })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.middle_view:
			Intent intent = new Intent(this, GoodsSearchActivity.class);
			startActivity(intent);
			break;
		// The right header button has no action here.
		case R.id.right_image:

			break;
		}
	}

	/**
	 * Serves rows straight from groupList and childList; group and child ids are their positions.
	 */
	private class OrderStateAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Two lookups: group position to order number, then order number to its goods list.
			return (childList.get(groupList.get(groupPosition)))
					.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Views are inflated once and their children cached in a ChildViewHolder tag; recycled
			// rows reuse that holder and only have their text and image reset.
			ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = View.inflate(MineAllOrderActivity.this,
						R.layout.item_order_goods_info, null);
				holder.tv_order_no = (TextView) convertView
						.findViewById(R.id.tv_order_no);
				holder.iv_goods_img = (ImageView) convertView
						.findViewById(R.id.iv_goods_img);
				holder.tv_goods_desc = (TextView) convertView
						.findViewById(R.id.tv_goods_desc);
				holder.tv_goods_amount = (TextView) convertView
						.findViewById(R.id.tv_goods_amount);
				holder.tv_goods_price = (TextView) convertView
						.findViewById(R.id.tv_goods_price);
				holder.tv_order_express_detail = (TextView) convertView
						.findViewById(R.id.tv_order_express_detail);
				holder.tv_order_check = (TextView) convertView
						.findViewById(R.id.tv_order_check);
				holder.tv_order_settle = (TextView) convertView
						.findViewById(R.id.tv_order_settle);
				holder.tv_order_abort = (TextView) convertView
						.findViewById(R.id.tv_order_abort);
				holder.tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.tv_order_return = (TextView) convertView
						.findViewById(R.id.tv_order_return);
				holder.tv_sureaccepet = (TextView) convertView
						.findViewById(R.id.tv_sureaccepet);
				holder.tv_order_check_wuliu = (TextView) convertView
						.findViewById(R.id.tv_order_check_wuliu);
				holder.ll_indent_operation = (LinearLayout) convertView
						.findViewById(R.id.ll_indent_operation);
				holder.order_status = (TextView) convertView
						.findViewById(R.id.order_status);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.tv_goods_desc.setText((childList.get(groupList
					.get(groupPosition))).get(childPosition).goodsName);
			holder.tv_goods_price.setText(""
					+ (childList.get(groupList.get(groupPosition)))
							.get(childPosition).price);
			holder.tv_goods_amount.setText("数量:"
					+ (childList.get(groupList.get(groupPosition)))
							.get(childPosition).quantity);
			// A new BitmapUtils is built for every row drawn, and the goods image path is appended
			// to a fixed host.
			BitmapUtils bitmapUtils = new BitmapUtils(
					MineAllOrderActivity.this);
			bitmapUtils.display(holder.iv_goods_img, "http://shop.example/"
					+ (childList.get(groupList.get(groupPosition)))
							.get(childPosition).goodsImage);
			// Captured as final so the click listener below uses the order this row was drawn for.
			final IntentCategoryResult.IndentGroup indentItem = indentList.get(groupPosition);
			// Only the last goods row of an order shows the operation bar; e.g. an order with 3
			// goods shows it on child 2.
			if (childPosition == childList.get(groupList.get(groupPosition))
					.size() - 1) {
				holder.ll_indent_operation.setVisibility(View.VISIBLE);
				holder.order_status.setVisibility(View.VISIBLE);
				holder.tv_order_check.setVisibility(View.VISIBLE);
				// Status 11, 20, 30, 40 and 0 each get a label; any other value leaves the text
				// from the recycled view unchanged.
				if (indentItem.status == 11) {
					holder.order_status.setText("订单状态:" + "待付款");
				} else if (indentItem.status == 20) {
					holder.order_status.setText("订单状态:" + "待发货");
				} else if (indentItem.status == 30) {
					holder.order_status.setText("订单状态:" + "待收获");
				} else if (indentItem.status == 40) {
					holder.order_status.setText("订单状态:" + "待评价");
				} else if (indentItem.status == 0) {
					holder.order_status.setText("订单状态:" + "已取消");
				}
				holder.tv_order_check.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {
						// Passes the order id and a status code for the detail page.
						Intent orderDetailIntent = new Intent(MineAllOrderActivity.this, MineOrderDetailActivity.class);
						orderDetailIntent.putExtra("orderId", indentItem.orderId);
						// Status 11, 20, 30 and 40 map to 0, 1, 2 and 3, and status 0 maps to 10;
						// any other status adds no status extra.
						if (indentItem.status == 11) {
							orderDetailIntent.putExtra("status", 0);
						} else if (indentItem.status == 20) {
							orderDetailIntent.putExtra("status", 1);
						} else if (indentItem.status == 30) {
							orderDetailIntent.putExtra("status", 2);
						} else if (indentItem.status == 40) {
							orderDetailIntent.putExtra("status", 3);
						} else if (indentItem.status == 0) {
							orderDetailIntent.putExtra("status", 10);
						}
						startActivity(orderDetailIntent);
						
					}

				});
			} else {
				// Only the bar is hidden on other rows; order_status and tv_order_check keep the
				// visibility they had.
				holder.ll_indent_operation.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String groupKey = groupList.get(groupPosition);
			ArrayList<OrderCateGoryGoodsItem> childValue = childList
					.get(groupKey);
			// Zero children when no goods list is stored for the order number.
			return childValue == null ? 0 : childValue.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Same holder pattern as getChildView; the checkbox is cached but never read or set
			// here.
			GroupViewHolder gholder = null;
			if (convertView == null) {
				gholder = new GroupViewHolder();
				convertView = View.inflate(MineAllOrderActivity.this,
						R.layout.item_order_center, null);
				gholder.checkBox = (CheckBox) convertView
						.findViewById(R.id.select_one_depot);
				gholder.textView = (TextView) convertView
						.findViewById(R.id.tv_goods_depot);
				convertView.setTag(gholder);
			} else {
				gholder = (GroupViewHolder) convertView.getTag();
			}
			// Groups are expanded each time they are drawn, so every order shows its goods and
			// stays open even after the user collapses it.
			gholder.textView.setText("订单号:" + groupList.get(groupPosition));
			// 展开
			mView.expandGroup(groupPosition);
			return convertView;

		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupViewHolder {
			CheckBox checkBox;
			TextView textView;
		}

		class ChildViewHolder {
			TextView order_status;
			ImageView iv_goods_img;
			TextView tv_goods_desc;
			TextView tv_goods_amount;
			TextView tv_goods_price;
			LinearLayout ll_indent_operation;
			TextView tv_order_no, tv_order_check_wuliu, tv_order_express_detail,
					tv_order_check, tv_order_settle, tv_order_abort,
					tv_comment, tv_order_return, tv_sureaccepet;
		}
	}
}
