/*
 * Product detail screen. It reads the goods id from the launching intent and posts it, together
 * with the stored user id, to fetch the product; when the server replies with code 200 it fills a
 * two-page vertical pager with the detail page above the info page. A second request fetches the
 * cart quantity, which is shown in a badge on the cart icon. Consult, add-to-cart and buy-now
 * first check the stored login flag and send logged-out users to LoginActivity with request code
 * 1001.
 */
package com.garlaren.cnbuyers.category.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.domain.EaseUser;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.LoginActivity;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.cart.activity.SettlementCenterActivity;
import com.garlaren.cnbuyers.category.fragment.GoodsDetailInfoFragment;
import com.garlaren.cnbuyers.category.fragment.GoodsInfoFragment;
import com.garlaren.cnbuyers.chat.ChatActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.BadgeView;
import com.garlaren.cnbuyers.widget.VerticalViewPager;
import com.garlaren.cnbuyers.zzbean.Data;
import com.garlaren.cnbuyers.zzbean.GoodsDetailsResult;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailInfoActivity extends BaseActivity {

	@ViewInject(R.id.verticalviewpager)
	public VerticalViewPager verticalviewpager;
	public static final String TAG = "GoodsDetailInfoActivity";

	/**
	 * Cache of the pager's fragments, keyed by PAGE_DETAILS_INFO and PAGE_INFO. The adapter fills
	 * it lazily, and the page listener reads it to reach the detail fragment's arrow and label.
	 */
	private HashMap<String, Fragment> fm;
	/**
	 * These are the pager positions that getItem switches on. FRAGMENT_TOTAL is the page count.
	 */
	private static final int FRAGMENT_DETAILS_INFO = 0;
	private static final int FRAGMENT_INFO = 1;
	private static final int FRAGMENT_TOTAL = 2;

	private static final String PAGE_DETAILS_INFO = "detailsInfoPage";
	private static final String PAGE_INFO = "infoPage";

	@ViewInject(R.id.cart_content)
	public ImageView cart_content;

	private FragmentManager mFragmentMrg;
	/**
	 * This flag is re-read from shared preferences on each guarded click instead of being cached
	 * at start-up.
	 */
	private boolean isLogin;

	// 商品Id
	private int goodsId;
	// 响应数据
	private Data data;

	// 购物车数量控件
	private BadgeView badge;
	// 购物车数量
	private int count = 0;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this,
				R.layout.activity_goods_detail_info, null);
		mBaseContent.addView(mainView);

		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.goods_detail_info);

		needHeader(true);

		ViewUtils.inject(this);

		// initView must come first because it creates the badge and the fragment cache that the
		// callbacks use. loadData must come before getCarNumber because loadData is what reads
		// goodsId from the intent, and getCarNumber posts that id.
		initView();
		loadData();

		getCarNumber();
	}

	/**
	 * 页面加载
	 */
	public void initView() {
		// The spinner opened here is closed by loadData's success or failure callback.
		showProgress("", true);
		badge = new BadgeView(this, cart_content);
		mFragmentMrg = getSupportFragmentManager();
		fm = new HashMap<String, Fragment>();

		verticalviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the detail fragment is looked up. It is null until the adapter first builds
				// page 0, and in that case the labels are left alone.
				Fragment fragment = fm.get(PAGE_DETAILS_INFO);
				if (fragment != null) {
					if (fragment instanceof GoodsDetailInfoFragment) {
						TextView tv_goods_check_detail = ((GoodsDetailInfoFragment) fragment).tv_goods_check_detail;
						ImageView iv_arrow = ((GoodsDetailInfoFragment) fragment).iv_arrow;
						// Page 0 is the detail page, where the arrow points up. Page 1 flips the
						// arrow down. Only page 0 resets the title.
						if (position == 0) {
							setTitle(R.string.goods_detail_info);
							iv_arrow.setImageResource(R.drawable.arrow_up);
							tv_goods_check_detail
									.setText(ResourcesUtil
											.getString(R.string.check_up));
						} else if (1 == position) {
							iv_arrow.setImageResource(R.drawable.arrow_down);
							tv_goods_check_detail
									.setText(ResourcesUtil
											.getString(R.string.check_down));
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void loadData() {

		// When the preference or extra is missing, the user id falls back to "0" and the goods id
		// to -1. Both values are sent as strings.
		String userId = SharedPreferencesUtil.getInstance(this).getString(
				"userId", "0");

		goodsId = getIntent().getIntExtra("goodsId", -1);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("goodsId", goodsId + "");
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/goods/get.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						System.out.println("商品详情请求数据失败");
						closeProgress();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Log.e("商品详情:", arg0.result);

						closeProgress();

						Gson gson = new Gson();
						GoodsDetailsResult goodsDetails = gson.fromJson(
								arg0.result, GoodsDetailsResult.class);
						// Only a response code of "200" stores data and builds the pager. Any
						// other code shows the server's desc text and leaves the pager without an
						// adapter.
						if (goodsDetails.response.equals("200")) {
							data = goodsDetails.data;
							setData();
						} else {
							ToastUtil.showToast(getApplicationContext(),
									goodsDetails.desc, 0);
						}

					}
				});

	}

	/**
	 * 设置数据
	 */
	protected void setData() {
		// The adapter is created only after data is set, because each page fragment receives data
		// as a serialized argument when it is first built.
		GoodsDetailAdapter adapter = new GoodsDetailAdapter(mFragmentMrg);
		verticalviewpager.setAdapter(adapter);
	}

	@OnClick({ R.id.left_image, R.id.online_consult, R.id.iv_cart,
			R.id.iv_buy_now, R.id.cart_content, R.id.iv_contact_cellphone })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.online_consult:// 联系客服
			// When logged in, consulting opens a chat addressed to the fixed username shopAdmin.
			isLogin = SharedPreferencesUtil.getInstance(this).getBoolean(
					"islogin", false);
			if (isLogin) {
				EaseUser user = new EaseUser("shopAdmin");
				Intent intent = new Intent(this, ChatActivity.class).putExtra(
						"userId", user.getUsername());
				startActivity(intent);
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("fromPage", "fromCategory");
				startActivityForResult(loginIntent, 1001);
			}
			break;
		case R.id.cart_content:// 购物车

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fromPage", "GoodsDetailInfoActivity");
			startActivity(intent);

			break;
		case R.id.iv_cart:// 添加至购物车
			isLogin = SharedPreferencesUtil.getInstance(this).getBoolean(
					"islogin", false);
			// While data is still null (the request is pending or has failed), the tap does
			// nothing. Stock is judged only on the first spec: a null or empty list, or a null
			// first spec, skips the check, while a stock of 0 shows a toast.
			if (isLogin) {
				// 数据不为空
				if (data != null) {
					// 判断商品库存
					if (data.goodsSpecs != null && !data.goodsSpecs.isEmpty() && data.goodsSpecs.get(0) != null
							&& data.goodsSpecs.get(0).stock == 0) {
						ToastUtil.showToast(getApplicationContext(), "库存不足", 0);
						// break leaves the switch, so no add request is sent.
						break;
					}
					// 判断是否包邮
					if (data.ifPostage == 1) {
						ToastUtil.showToast(getApplicationContext(), "包邮的商品不能加入购物车",
								0);
						break;
					}
					int number;
					// The first add brings the cart up to the minimum order. For example, with
					// count 0 and minQuantity 3, the add sends 3; after success count is 3, so the
					// next tap sends 1.
					if (count < data.minQuantity) {
						number = data.minQuantity;
					} else {
						number = 1;
					}
					addShopCar(number);
				}

			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("fromPage", "fromCategory");
				startActivityForResult(loginIntent, 1001);
			}
			break;

		case R.id.iv_buy_now:// 立即购买
			isLogin = SharedPreferencesUtil.getInstance(this).getBoolean(
					"islogin", false);
			if (isLogin) {
				if (data != null) {
					// Buy-now repeats the first-spec stock check and then passes the whole Data
					// object to SettlementCenterActivity.
					if (data.goodsSpecs != null && !data.goodsSpecs.isEmpty() && data.goodsSpecs.get(0) != null
							&& data.goodsSpecs.get(0).stock == 0) {
						ToastUtil.showToast(getApplicationContext(), "库存不足", 0);
						break;
					}
					Intent intent2 = new Intent(this,
							SettlementCenterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", data);
					intent2.putExtras(bundle);
					intent2.putExtra("fromPage", "GoodsDetailInfoActivity");
					startActivity(intent2);
				}
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("fromPage", "fromCategory");
				startActivityForResult(loginIntent, 1001);
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// 添加商品到购物车
	private void addShopCar(final int number) {
		showProgress("", true);

		HttpUtils http = new HttpUtils();
		String userId = SharedPreferencesUtil.getInstance(this).getString(
				"userId", "");
		RequestParams pa = new RequestParams();
		// The request is sent only when the product id is non-zero.
		if (data.goodsId != 0) {
			pa.addBodyParameter("goodsId", data.goodsId + "");
			pa.addBodyParameter("userId", userId);
			pa.addBodyParameter("quantity", String.valueOf(number));
			http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/cart/add.do", pa,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							closeProgress();
							Toast.makeText(GoodsDetailInfoActivity.this,
									"添加失败，请检查网络", 0).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							closeProgress();

							Gson gson = new Gson();
							ResponseResult result = gson.fromJson(arg0.result,
									ResponseResult.class);
							// Any code other than "400" or "500" counts as success, including a
							// null code. On success the local count grows by the amount sent and
							// the badge is redrawn.
							if (!"400".equals(result.response) && !"500".equals(result.response)) {
								count = count + number;
								showCount(count);
							} else {
								Toast.makeText(GoodsDetailInfoActivity.this,
										result.desc, 0).show();
							}
						}
					});
		}
	}

	// 获取购物车里面的商品数量
	private void getCarNumber() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String userId = SharedPreferencesUtil.getInstance(
				getApplicationContext()).getString("userId", "");
		// goodsId here is the value that loadData read from the intent.
		params.addBodyParameter("goodsId", goodsId + "");
		params.addBodyParameter("userId", userId);

		Log.e("---------", "http://www.shop.example:8099/ShopService/cart/queryNum.do?userId="
				+ userId + "&goodsId=" + goodsId);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/cart/queryNum.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObj = new JSONObject(arg0.result);
							// The reply's data field must be an integer. A missing or non-numeric
							// field throws JSONException, which is logged and leaves count
							// unchanged. A count of zero leaves the badge untouched, and a network
							// failure is ignored.
							int number = jsonObj.getInt("data");
							count = number;
							if (count > 0) {
								showCount(count);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 碎片适配器
	 */
	class GoodsDetailAdapter extends FragmentPagerAdapter {

		public GoodsDetailAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * getCount limits the pager to positions 0 and 1, so both cases replace the plain Fragment
		 * placeholder.
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment temp = new Fragment();

			Bundle bundle = new Bundle();

			switch (position) {
			case FRAGMENT_DETAILS_INFO:// 商品详情页
				// Fragments are cached in fm, so when the pager asks for a page again it gets the
				// same instance, still holding its original data argument.
				temp = fm.get(PAGE_DETAILS_INFO);
				if (temp == null) {
					temp = new GoodsDetailInfoFragment();
					bundle.putSerializable("data", data);
					temp.setArguments(bundle);
					fm.put(PAGE_DETAILS_INFO, temp);
				}
				break;
			case FRAGMENT_INFO:// 商品信息页
				temp = fm.get(PAGE_INFO);
				if (temp == null) {
					temp = new GoodsInfoFragment();
					bundle.putSerializable("data", data);
					temp.setArguments(bundle);
					fm.put(PAGE_INFO, temp);
				}
				break;
			}
			return temp;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page titles are just the position as text, for example "0" and "1".
			return position + "";
		}

		@Override
		public int getCount() {
			return FRAGMENT_TOTAL;
		}
	}

	/**
	 * 
	 * 显示加入购物车提示弹窗
	 * 
	 */
	private void showCartDialog() {
		final CNBDialog dialog = new CNBDialog(this,
				R.string.already_put_in_car, R.string.tip);

		dialog.setPositiveButton(R.string.already_put_in_car_settle,
				new CNBDialog.DialogOnClickListener() {

					@Override
					public void onClick(String firstText, String secondText) {
						dialog.dismiss();
						Intent intent = new Intent(
								GoodsDetailInfoActivity.this,
								SettlementCenterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", data);
						intent.putExtras(bundle);
						intent.putExtra("fromPage", "GoodsDetailInfoActivity");
						startActivity(intent);
					}
				});
		dialog.setNegativeButton(R.string.already_put_in_car_go_on,
				new CNBDialog.DialogOnClickListener() {

					@Override
					public void onClick(String firstText, String secondText) {
						dialog.dismiss();
						Intent intent = new Intent(
								GoodsDetailInfoActivity.this, MainActivity.class);
						intent.putExtra("fromPage", "GoodsDetailInfoActivity");
						startActivity(intent);
					}
				});

		dialog.show();

	}

	/**
	 * 显示购物车数量
	 */
	private void showCount(int count) {
		// The badge text is capped at 99. A count of 150 displays 99, while the count passed in
		// stays 150.
		int tempCount = count;
		if (count > 99) {
			tempCount = 99;
		}
		badge.setText("" + tempCount);
		badge.setBadgePosition(2);
		badge.setTextColor(Color.WHITE);
		badge.setBadgeBackgroundColor(ResourcesUtil
				.getColor(R.color.pink_deep));
		badge.setTextSize(10);
		badge.show();
	}
}
