/*
 * Builds the shop home screen from one POST query and a fixed set of banner drawables. addView
 * inflates and injects the layout, then init sends the first query. Each successful response is
 * parsed with Gson into HostResult, and its four goods lists are kept in the data fields. setData
 * then pushes them into four sections: a horizontal gallery, three hot-product images, a
 * special-sale list and a hot-sale grid. Pull-to-refresh in either direction repeats the same
 * query, and tapping a goods entry opens GoodsDetailInfoActivity with that entry's goodsId.
 */
package com.garlaren.cnbuyers.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.category.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.PointIndicateView;
import com.garlaren.cnbuyers.widget.ScrollerViewPager;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshScrollView;
import com.garlaren.cnbuyers.zzwidget.HomeGridView;
import com.garlaren.cnbuyers.zzwidget.HomeSpecicalSellListView;
import com.garlaren.cnbuyers.zzwidget.HostResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 首页
 */
public class CopyOfFirstPageFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Local drawables shown by the banner pager; the length of this array sets both the page count
	 * and the number of indicator points.
	 */
	private int[] banner = new int[] { R.drawable.banner, R.drawable.banner1,
			R.drawable.banner2 };

	@ViewInject(R.id.product_banner_point)
	private PointIndicateView mPointIndicateView;
	@ViewInject(R.id.product_banner)
	private ScrollerViewPager mScrollPager; // 轮播
	@ViewInject(R.id.galleryLinearLayout)
	private LinearLayout mGalleryLinearLayout; // 滑动图片
	@ViewInject(R.id.pull_scroll)
	private PullToRefreshScrollView mScrollView;
	private BitmapUtils bitmapUtils;
	/**
	 * Goods for the horizontal gallery, filled from HostResult.data. This list and the three below
	 * are replaced only when the response carries a non-null list of their own, so a response
	 * lacking one keeps the previous list for that section.
	 */
	private ArrayList<HostResult.Goods> data;
	/**
	 * Hot-product goods; setDataToHotProduct reads entries 0, 1 and 2, so it expects at least
	 * three.
	 */
	private ArrayList<HostResult.Goods> data2;
	/**
	 * Special-sale goods, read by position both by the list adapter and by its click handler.
	 */
	private ArrayList<HostResult.Goods> data3;
	/**
	 * Hot-sale grid goods; the grid adapter reads this field on every call, so replacing the list
	 * and notifying is enough to redraw the grid.
	 */
	private ArrayList<HostResult.Goods> data4;
	private HomeGoodsGridViewAdapter gridviewAdapter;
	private int screenWidth;
	/**
	 * Request code whose returned result onActivityResult shows as a toast.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/** 楼层一 */
	@ViewInject(R.id.iv_icon21)
	private ImageView iv_icon21;
	@ViewInject(R.id.iv_icon22)
	private ImageView iv_icon22;
	@ViewInject(R.id.iv_icon23)
	private ImageView iv_icon23;
	/** 楼层二 */
	@ViewInject(R.id.home_specicalsell_listview)
	private HomeSpecicalSellListView home_specicalsell_listview;
	/** 楼层三 */
	@ViewInject(R.id.home_goods_gridview)
	private HomeGridView home_goods_gridview;

	@Override
	public void addView() {
		// ViewUtils.inject must run after the layout is inflated and before init, because init and
		// initListener use the injected views.
		View view = View.inflate(getActivity(),
				R.layout.layout_fragment_first_page, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		init();
		initListener();
		setScrollPager(null);
	}

	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(mActivity);
		// Page 0 is the only page requested here, and the refresh listener also asks for page 0.
		getData(0);
		// BOTH lets pulls from the top and from the bottom fire the same refresh listener.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void initListener() {
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The reload starts one second after the pull. The request callback then calls
				// onRefreshComplete on both success and failure, which ends the refresh state.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						getData(0);
					}
				}, 1000);
			}
		});
		/** 楼层二 点击事件 */
		home_specicalsell_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mActivity,
								GoodsDetailInfoActivity.class);
						// position indexes data3 directly, matching the special-sale adapter,
						// which builds one row per data3 entry.
						intent.putExtra("goodsId",
								data3.get(position).goodsId);
						startActivity(intent);

					}
				});
		/** 楼层三 点击事件 */
		home_goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						GoodsDetailInfoActivity.class);
				intent.putExtra("goodsId", data4.get(position).goodsId);
				startActivity(intent);

			}
		});

	}

	private void getData(int i) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		// Category and type are fixed; only the pages value follows the argument, sent as a
		// decimal string.
		pa.addBodyParameter("cataId", "0");
		pa.addBodyParameter("type", "0");
		pa.addBodyParameter("pages", i + "");

		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/host/query.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request only shows a toast and ends the refresh, so all lists
						// and sections keep their previous state.
						Toast.makeText(mActivity, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
						mScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						// arg0.result is the raw response body, whose JSON fields map onto
						// HostResult.
						HostResult hostResult = gson.fromJson(arg0.result,
								HostResult.class);
						// The gallery list is swapped for the new one, and clear() first empties
						// the old list object.
						if (hostResult.data != null) {

							if (data != null) {
								data.clear();
							}
							data = hostResult.data;
						}

						if (hostResult.data4 != null) {
							data4 = hostResult.data4;
						}
						if (hostResult.data2 != null) {
							data2 = hostResult.data2;
						}
						if (hostResult.data3 != null) {
							data3 = hostResult.data3;
						}

						// setData runs even if every list came back null; in that case each
						// section keeps what it already showed.
						setData();
						mScrollView.onRefreshComplete();

					}
				});

	}

	/**
	 * Each section setter checks its own list for null, so the four setters run independently and
	 * skip on their own.
	 */
	protected void setData() {
		home_specicalsell_listview.setFocusable(false);
		home_goods_gridview.setFocusable(false);

		setGridViewData();
		setDataToHotProduct();
		setDataToSpecialSell();
		setScrollViewData();

	}

	/** 设置楼层二 */
	private void setDataToSpecialSell() {
		if (data3 != null) {
			// A new adapter is set on each refresh. getView inflates a fresh row every time
			// without reusing convertView, and each row shows only the image at defaultImage under
			// the site root.
			home_specicalsell_listview.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = View.inflate(mActivity,
							R.layout.item_home_specicalsell, null);
					ImageView image = (ImageView) view
							.findViewById(R.id.image_specicalsell);
					bitmapUtils.display(image, "http://www.shop.example/"
							+ data3.get(position).defaultImage);
					return view;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return data3.get(position);
				}

				@Override
				public int getCount() {
					return data3.size();
				}
			});
		}

	}

	/** 设置楼层一 */
	private void setDataToHotProduct() {
		if (data2 != null) {
			// Fills the three fixed image slots from the first three hot-product entries, and
			// binds each slot's click to the same entry's goodsId.
			bitmapUtils.display(iv_icon21,
					"http://www.shop.example/" + data2.get(0).defaultImage);
			bitmapUtils.display(iv_icon22,
					"http://www.shop.example/" + data2.get(1).defaultImage);
			bitmapUtils.display(iv_icon23,
					"http://www.shop.example/" + data2.get(2).defaultImage);
			iv_icon21.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							GoodsDetailInfoActivity.class);
					intent.putExtra("goodsId", data2.get(0).goodsId);
					startActivity(intent);
				}

			});
			iv_icon22.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							GoodsDetailInfoActivity.class);
					intent.putExtra("goodsId", data2.get(1).goodsId);
					startActivity(intent);
				}
			});
			iv_icon23.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							GoodsDetailInfoActivity.class);
					intent.putExtra("goodsId", data2.get(2).goodsId);
					startActivity(intent);
				}
			});
		}
	}

	private void setScrollViewData() {
		if (data != null) {
			// Rebuilds the gallery from scratch: old items are removed, then one inflated item is
			// added per entry, in list order.
			mGalleryLinearLayout.removeAllViews();
			for (int i = 0; i < data.size(); i++) {
				// Copy of the loop index for the click listener. The listener reads data at click
				// time, so it opens whatever entry sits at that index in the current list.
				int j = i;
				View itemView = View.inflate(mActivity,
						R.layout.item_home_horizontallistview, null);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								GoodsDetailInfoActivity.class);
						intent.putExtra("goodsId", data.get(j).goodsId);
						startActivity(intent);
					}
				});
				final ImageView imageView = (ImageView) itemView
						.findViewById(R.id.iv_goods_img);
				TextView textView = (TextView) itemView
						.findViewById(R.id.tv_goods_desc);
				bitmapUtils.display(imageView,
						"http://www.shop.example/" + data.get(i).defaultImage);
				textView.setText(data.get(i).goodsName);
				mGalleryLinearLayout.addView(itemView);
			}

		}

	}

	private void setGridViewData() {
		if (data4 != null) {
			// The adapter is created and bound once; later refreshes only notify it, and it then
			// reads the current data4.
			if (gridviewAdapter == null) {
				gridviewAdapter = new HomeGoodsGridViewAdapter();
				home_goods_gridview.setAdapter(gridviewAdapter);
			}
			gridviewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	@OnClick(R.id.tv_search)
	public void onClick(View view) {
		// 搜索
		switch (view.getId()) {
		case R.id.tv_search:
			break;

		default:
			break;
		}
	}

	/**
	 * 商城热售
	 */
	private class HomeGoodsGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data4.size();
		}

		@Override
		public Object getItem(int position) {
			return data4.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row inflates the layout and stores its four child views in the
			// tag. A recycled row just reads them back, so findViewById runs once per row view.
			ViewHodler hodler;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = View.inflate(mActivity,
						R.layout.item_category_goods_big_picture, null);
				hodler.iv_goods_img = (ImageView) convertView
						.findViewById(R.id.iv_goods_img);
				hodler.tv_goods_desc = (TextView) convertView
						.findViewById(R.id.tv_goods_desc);
				hodler.tv_goods_price = (TextView) convertView
						.findViewById(R.id.tv_goods_price);
				hodler.tv_goods_quantity = (TextView) convertView
						.findViewById(R.id.tv_goods_quantity);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			bitmapUtils.display(hodler.iv_goods_img,
					"http://www.shop.example/" + data4.get(position).defaultImage);
			hodler.tv_goods_desc.setText(data4.get(position).goodsName);
			// The price and sales values are joined to their fixed prefixes by string
			// concatenation; for example, a price of 25 shows as ￥25.
			hodler.tv_goods_price.setText("￥" + data4.get(position).price);
			hodler.tv_goods_quantity.setText("已售出:" + data4.get(position).sales);
			return convertView;
		}

		class ViewHodler {
			private ImageView iv_goods_img;
			private TextView tv_goods_desc;
			private TextView tv_goods_price;
			private TextView tv_goods_quantity;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Shows the "result" string extra of the returned intent in a centered toast.
		case SCANNIN_GREQUEST_CODE:
			Bundle bundle = data.getExtras();
			ToastUtil.showCenterToast(mActivity, bundle.getString("result"), 0);
			break;
		}
	}

	private void setScrollPager(GoodsDetailBean bean) {

		mScrollPager.setAdapter(new HomeBannerAdapter());
		// The indicator gets one point per banner image and starts at page 0. Its page-change
		// callbacks do nothing.
		mPointIndicateView.setViewPager(mScrollPager, banner.length, 0, true,
				new PointIndicateView.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Auto scrolling starts only after both the adapter and the indicator are attached.
		mScrollPager.startAutoScroll();
	}

	private class HomeBannerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Creates a new ImageView per page, adds it to the container and returns it as the
			// page key. isViewFromObject can then match it by identity, and destroyItem removes
			// that same view.
			ImageView view = new ImageView(mActivity);
			view.setBackgroundResource(banner[position]);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return banner.length;
		}

	}

}
