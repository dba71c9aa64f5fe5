/*
 * Lists the user's saved delivery addresses and lets the user pick, edit, delete or mark one as
 * default. When opened with a "from" extra of SettlementCenterActivity, tapping a row returns that
 * address to the caller; otherwise the tap opens AddressEditActivity for it, and the add button
 * opens the same editor with no address. Marking a default or deleting is followed by a full
 * reload through loadData, and onRestart also reloads, which covers coming back from the editor.
 * addressList is filled in place and handed once to the adapter, whose per-row listeners call back
 * into loadData.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.AllGainsAddressResult;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址管理
 *
 */
public class MineAddressActivity extends BaseActivity {

	@ViewInject(R.id.lv_address)
	private ListView mLvAddress;
	/**
	 * Null until the first successful load; after that the same instance is cleared and refilled,
	 * so the adapter, which was given it once, sees each reload.
	 */
	private ArrayList<AllGainsAddressResult.MyAddress> addressList;
	/**
	 * Holder of the row most recently built by getView; it is reassigned on every call and used
	 * only within that call.
	 */
	private ViewHolder mHolder;
	/**
	 * Read once when the view is built; "false" is the fallback when no userId is stored, and it
	 * is sent as is.
	 */
	private String userId;
	private GainsAddressListViewAdapter adapter;
    private int mPosition; 

	/**
	 * Result code used when a picked address is sent back to the caller.
	 */
	public static final int REQUEST_ADDRESS = 0;
	/**
	 * Request codes for the editor in add and edit use; onActivityResult does not read them,
	 * because reloading happens in onRestart.
	 */
	public static final int ADD_ADDRESS = 1;
	public static final int EDIT_ADDRESS = 2;

	public static final String REQUEST_DATA = "requestData";

	@Override
	public void addViewIntoContent() {
		// The progress indicator shown here is closed by loadData's callbacks, on both success and
		// failure.
		showProgress("", true);
		View mainView = View.inflate(this, R.layout.activity_mine_address, null);

		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setRightTxt(R.string.accomplished);
		// The right-hand text is set and then hidden.
		mTvRight.setVisibility(View.GONE);
		setTitle(R.string.address_manage);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		userId = SharedPreferencesUtil.getInstance(this).getString("userId",
				"false");
		loadData();
		initListener();
	}

	public void initListener() {
		mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									int mPosition2, long arg3) {
				// The activity's own launch intent is reused. In pick mode it becomes the result;
				// in edit mode it is retargeted to AddressEditActivity, so the editor also
				// receives every extra this screen was started with.
				Intent intent=getIntent();
				if ("SettlementCenterActivity".equals(intent.getStringExtra("from"))) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", (Serializable) addressList.get(mPosition2));
					intent.putExtras(bundle);
					setResult(REQUEST_ADDRESS, intent);
					finish();
				}else {
			intent.setClass(MineAddressActivity.this, AddressEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", (Serializable) addressList.get(mPosition2));
			intent.putExtras(bundle);
			// flag tells the editor whether any listed address is already default (addrStatus 1).
			// For example, with statuses 0, 1, 0 the loop stops at the second entry and sends
			// true, while an all-zero list sends false.
			boolean flag = false;
			for (int i = 0; i < addressList.size(); i++) {
				if (addressList.get(i).addrStatus == 1) {
					flag = true;
					break;
				}
			}
			intent.putExtra("flag", flag);
			intent.putExtra("isEditAddress", true);
			startActivityForResult(intent, EDIT_ADDRESS);
				}
			}
		});

	}

	/**
	 * Fetches all addresses for userId and replaces the shown list; it is called on start, on
	 * restart and after each change made from a row.
	 */
	public void loadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);

		http.send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example:8099/ShopService/address/query.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("地址请求失败");
						closeProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						AllGainsAddressResult allAddress = gson.fromJson(
								info.result, AllGainsAddressResult.class);
						// A "500" or "400" reply shows desc and empties the list already on
						// screen, so stale rows are not left showing.
						if (allAddress.response.equals("500")||allAddress.response.equals("400")) {
							Toast.makeText(getApplicationContext(),
									allAddress.desc, 1).show();
							closeProgress();
							if(addressList != null){
								addressList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							// Any other code is treated as data; the list is created on first use,
							// otherwise cleared and refilled so the adapter keeps the same
							// instance.
							if (addressList == null) {
								addressList = new ArrayList<AllGainsAddressResult.MyAddress>();
								addressList.addAll(allAddress.data);
							} else {
								addressList.clear();
								addressList.addAll(allAddress.data);
							}
							setData();
							closeProgress();
						}

					}
				});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void setData() {
		// The first call binds a new adapter to mLvAddress; later calls only notify it of the
		// refilled list.
		if (adapter == null) {
			adapter = new GainsAddressListViewAdapter(this, addressList);
			mLvAddress.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * tv_right is registered but has no case in the switch, so clicking it does nothing here.
	 */
	@OnClick({ R.id.left_image, R.id.tv_add_address, R.id.tv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.tv_add_address:
			Intent intent = new Intent(MineAddressActivity.this,
					AddressEditActivity.class);
			// addressTag 1 and isEditAddress false launch the editor without passing any address.
			intent.putExtra("addressTag", 1);
			intent.putExtra("isEditAddress", false);
			startActivityForResult(intent, ADD_ADDRESS);
			break;
		}
	}

	/**
	 * Left empty, so results from the editor are not read; the list refreshes in onRestart when
	 * this screen comes back to the foreground.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}

	class GainsAddressListViewAdapter extends
			BasicAdapter<ArrayList<AllGainsAddressResult.MyAddress>> {
		public GainsAddressListViewAdapter(Context context,
				ArrayList<AllGainsAddressResult.MyAddress> list) {
			super(context, list);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Text and listeners are set again on every call, whatever convertView held before.
			mHolder = ViewHolder.get(MineAddressActivity.this, convertView,
					parent, R.layout.item_mine_address, position);

			final AllGainsAddressResult.MyAddress myAddress = list
					.get(position);
			mHolder.setText(R.id.tv_username, myAddress.consignee);
			mHolder.setText(R.id.tv_address,
					myAddress.regionName + myAddress.address);
			mHolder.setText(R.id.tv_phone, myAddress.phoneMob);
			TextView rb_address_default = (TextView) mHolder
					.getView(R.id.rb_address_default);
			// addrStatus 0 shows the set-as-default label on the outline background; any other
			// value shows the default label on the filled background.
			if (myAddress.addrStatus==0) {   
				rb_address_default.setText("设为默认");
				rb_address_default.setClickable(true);
				rb_address_default.setBackgroundResource(R.drawable.shape_collect_no);
			}else {
				rb_address_default.setText("默认");
				rb_address_default.setClickable(false);
				rb_address_default.setBackgroundResource(R.drawable.shape_collect);
			}
			rb_address_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Always sends status 1, asking the server to make this row's address the
					// default.
					modifyStatus(1);

				}

				private void modifyStatus(final int status) {
					// The whole record is resent from the row's address with only addrStatus set
					// to the new value; numeric fields become strings by appending "".
					HttpUtils http = new HttpUtils();
					RequestParams pa = new RequestParams();
					pa.addBodyParameter("addrId",
							myAddress.addrId + "");
					pa.addBodyParameter("userId",
							myAddress.userId + "");
					pa.addBodyParameter("consignee",
							myAddress.consignee);
					pa.addBodyParameter("phoneMob",
							myAddress.phoneMob + "");
					pa.addBodyParameter("regionName",
							myAddress.regionName);
					pa.addBodyParameter("regionName2",
							myAddress.regionName2);
					pa.addBodyParameter("addrStatus",
							status + "");
					pa.addBodyParameter("address", myAddress.address);
					pa.addBodyParameter("regionId",
							myAddress.regionId + "");
					http.send(HttpRequest.HttpMethod.POST,
							"http://www.shopapp.example:8099/ShopService/address/update.do", pa,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(getApplicationContext(),
											"设置默认地址失败", 0).show();
									// Reloading after a failure redraws every row from the server,
									// so the labels show the stored state rather than what was
									// tapped.
									loadData();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> info) {
									Gson gson = new Gson();
									ResponseResult result = gson.fromJson(
											info.result, ResponseResult.class);
									// On "200" the list is reloaded so all default labels are
									// redrawn from the server's data.
									if (result.response.equals("200")) {
										loadData();
									} else {
										Toast.makeText(
												getApplicationContext(),
												result.desc, 0).show();
									}
								}

							});

				}
			});
			mHolder.setBtnOnClick(R.id.tv_address_delete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This progress indicator is closed in both callbacks before anything
							// else runs.
							showProgress("", true);
							HttpUtils http = new HttpUtils();
							RequestParams pa = new RequestParams();
							pa.addBodyParameter("addrId", myAddress.addrId +"");
							http.send(HttpRequest.HttpMethod.POST,
									"http://www.shopapp.example:8099/ShopService/address/remove.do", pa,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException error, String msg) {
											closeProgress();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> info) {
											closeProgress();
											Gson gson = new Gson();
											ResponseResult result = gson
													.fromJson(info.result,
															ResponseResult.class);
											// Only a "200" reply reloads the list; any other reply
											// shows desc and leaves the rows on screen as they
											// were.
											if (result.response.equals("200")) {
												loadData();
											} else {
												Toast.makeText(
														getApplicationContext(),
														result.desc, 0).show();
											}
										}

									});
						}
					});
			
			return mHolder.getConvertView();
		}
	}
}
