/*
 * Shows product categories as a two-pane view: top-level groups in a list on the left and the
 * selected group's subcategories in a grid. addView injects the views, then init checks
 * connectivity. init either fetches the category tree over HTTP or shows a no-network panel whose
 * refresh text calls init again. When the fetch succeeds, the parsed groups go into data and both
 * adapters are built. selectedPosition is shared by the two adapters: the list uses it for
 * highlighting and the grid uses it to pick which group's categories to show. Tapping a grid cell
 * opens CategoryCenterActivity with that category's id.
 */
package com.garlaren.cnbuyers.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.category.activity.CategoryCenterActivity;
import com.garlaren.cnbuyers.firstpage.activity.GoodsSearchActivity;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.bitmap.ImageLoader;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.ListViewForScrollView;
import com.garlaren.cnbuyers.widget.NoScrollGridView;
import com.garlaren.cnbuyers.zzbean.CommodityCateGoryResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 * 
 * 第一次刚进来 就来获取数据
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.refresh)
	private TextView refresh;// 没网
	@ViewInject(R.id.rl_no_net)
	private RelativeLayout rl_no_net;
	@ViewInject(R.id.wv_first)
	private RelativeLayout wv_first;// 有网
	/**
	 * Index into data of the highlighted group, starting at 0, so the first group is shown until
	 * another row is tapped.
	 */
	private int selectedPosition;
	/**
	 * Stays null until the first successful response; the adapters that read it are created only
	 * after that.
	 */
	private ArrayList<CommodityCateGoryResult.Commodity> data;
	@ViewInject(R.id.listView_category)
	private ListViewForScrollView mListView;
	private CategoryListAdapter mListAdapter;
	@ViewInject(R.id.gridView1)
	private NoScrollGridView mGridView;
	private CategoryGridAdapter mGridAdapter;
	/**
	 * Written as a side effect of the grid adapter's getCount, then read by getItem, getView and
	 * the grid click handler.
	 */
	private List<CommodityCateGoryResult.Commodity.Category> categories;
	@ViewInject(R.id.scrollView_category)
	private ScrollView mScrollView;

	@Override
	public void addView() {
		View view = View.inflate(mActivity, R.layout.layout_fragment_category,
				null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		init();
		// Retry: rerunning init rechecks the network and, if it is up, refetches.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				init();
			}
		});
		addListener();
	}

	private void init() {
		if (panDuan()) {
			wv_first.setVisibility(View.VISIBLE);
			rl_no_net.setVisibility(View.GONE);
			getDataFromNetwork();
		} else {
			wv_first.setVisibility(View.GONE);
			rl_no_net.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			ToastUtil.showToast(mActivity, "当前没有网络，请检查网络", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Returns true only when an active network exists and the background data setting is on.
	 */
	private boolean panDuan() {
		FragmentActivity activity = getActivity();
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && connectivity.getBackgroundDataSetting();
	}

	/**
	 * 分类网络请求
	 */
	private void getDataFromNetwork() {
		// The progress dialog is closed in both the failure and success callbacks.
		showProgress("", true);
		HttpUtils httpUtils = new HttpUtils();
		// Sent with no request parameters.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.mall.example:8099/ShopService/goods/queryCategory.do",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeProgress();
						wv_first.setVisibility(View.GONE);
						rl_no_net.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
						System.out.println("商品分类网络数据获取失败"
								+ arg0.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						closeProgress();
						Gson gson = new Gson();
						CommodityCateGoryResult result = gson.fromJson(
								arg0.result, CommodityCateGoryResult.class);
						// Replaces the previous groups; initView then rebinds both views to them.
						data = result.data;

						initView();
					}

				});
	}

	public void initView() {
		initListView();
		initGridView();
	}

	private void initListView() {

		// The list adapter is reused across refreshes, but initGridView creates a new grid adapter
		// each time.
		if (mListAdapter == null) {
			mListAdapter = new CategoryListAdapter();
		}
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selectedPosition != position) {
					// Scrolls by row index times the tapped row's height; with rows 120px tall,
					// tapping position 3 scrolls to y=360.
					mScrollView.smoothScrollTo(0, position * view.getHeight());
					selectedPosition = position;
					mListAdapter.notifyDataSetChanged();
					// Notifying the grid makes getCount reload categories from the newly selected
					// group.
					mGridAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initGridView() {

		mGridAdapter = new CategoryGridAdapter();
		mGridView.setAdapter(mGridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				intent = new Intent(mActivity, CategoryCenterActivity.class); // 二级分类
				// categories holds the selected group's list because the grid's getCount ran
				// before this click.
				intent.putExtra("itemId",
						categories.get(position).cateId);
				startActivity(intent);

			}
		});
	}

	class CategoryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so each row's highlight
			// is set fresh.
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_category_list, null);
			TextView clt = (TextView) convertView
					.findViewById(R.id.tv_category_list);
			String type = data.get(position).cateName;
			clt.setText(type);
			convertView.setTag(clt);
			// The selected row gets the selected drawable and blue text; other rows get the plain
			// drawable and white text.
			if (selectedPosition == position) {
				convertView
						.setBackgroundResource(R.drawable.drawable_common_category_list_s);
				clt.setTextColor(getResources().getColor(R.color.blue_base));
			} else {
				convertView
						.setBackgroundResource(R.drawable.drawable_common_category_list);
				clt.setTextColor(getResources().getColor(R.color.white_font));
			}
			return convertView;
		}

	}

	class GridViewHolder {

		ImageView imgCategoryGrid;
		TextView tvCategoryGrid;

	}

	class CategoryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// When data is empty this returns 0 and leaves categories unchanged. Otherwise, with
			// selectedPosition 2, the grid shows data.get(2).categories.
			if (data.size() > 0) {
				categories = data.get(selectedPosition).categories;
			} else {
				return 0;
			}
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder = null;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.item_category_grid, null);
				holder.imgCategoryGrid = (ImageView) convertView
						.findViewById(R.id.img_category_grid);
				holder.tvCategoryGrid = (TextView) convertView
						.findViewById(R.id.tv_category_grid);

				convertView.setTag(holder);

			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			holder.tvCategoryGrid.setText(categories.get(position).cateName);

			// cateImg is a path relative to the site root and is appended to the fixed host.
			ImageLoader.getInstance(mActivity).displayImage(
					"http://www.mall.example/" + categories.get(position).cateImg,
					holder.imgCategoryGrid);

			return convertView;
		}

	}

	private void addListener() {
		// Made non-focusable so tapping the search box opens GoodsSearchActivity instead of
		// bringing up the keyboard.
		mActivity.mEtMiddle.setFocusable(false);

		mActivity.mEtMiddle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, GoodsSearchActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only a default case, so this handler does nothing for any view.
		switch (v.getId()) {

		default:
			break;

		}

	}

}
