/*
 * Lists the goods of one order that can be returned and lets the user start a return for each.
 * addViewIntoContent shows a progress indicator, reads the order id from the intent and posts it
 * to the return-goods query. On success the reply's list goes into the list field, and setData
 * attaches or refreshes the adapter. Each row's return button opens ReturnGoodsActivity with the
 * row position as the request code, and a result code of 100 removes that row.
 */
package com.garlaren.cnbuyers.returngoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.mine.activity.ReturnGoodsActivity;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ReturnGoodsFirstActivity extends BaseActivity {


	private int orderId;
	private ReturnGoodsAdapter returnGoodsAdapter;
	private ArrayList<ReturnGoodsItem> list;

	@ViewInject(R.id.listview_returngoods)
	private ListView listview_returngoods;

	@Override
	public void addViewIntoContent() {
		showProgress("", true);
		View view = View.inflate(this, R.layout.activity_return_goods_first, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		// -1 is the value used when the launching intent carries no order id.
		orderId = getIntent().getIntExtra("orderId", -1);
		setTitle("选择退货商品");
		setLeftDrawable(R.drawable.back_selector);
		mBaseContent.addView(view);
		// Injection runs after the layout is added to mBaseContent, so the annotated list view can
		// be found in the activity's view hierarchy.
		ViewUtils.inject(this);

		initData();

	}

	public void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addBodyParameter("orderId", orderId + "");
		ToastUtil.showToast(getApplicationContext(), orderId + "", 0);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/order/queryReturnGoods.do",
				para, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The progress indicator is closed first on both success and failure.
				closeProgress();
				Gson gson = new Gson();
				ReturnGoodsResult result = gson.fromJson(arg0.result, ReturnGoodsResult.class);
				// Only response "200" replaces list; any other code leaves the current list as it
				// is and shows desc.
				if (result.response.equals("200")) {
					list = result.data;
					setData();
				} else {
					Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeProgress();
				Toast.makeText(getApplicationContext(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	protected void setData() {
		// The adapter reads the list field directly, so after the first call a refresh is enough
		// to show a new list.
		if(returnGoodsAdapter==null){
			returnGoodsAdapter = new ReturnGoodsAdapter();
			listview_returngoods.setAdapter(returnGoodsAdapter);			
		}else {
			returnGoodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from the return screen means the item was handled. The request code is
		// the row position, so that row is removed, and later rows shift up one place and get
		// their new positions when the adapter rebinds.
		if(resultCode==100){
		list.remove(requestCode);
			if(list.size()==0){//退货商品已全部处理，给出提示
				Toast.makeText(getApplicationContext(), "无退货商品了", Toast.LENGTH_SHORT).show();
			}
			returnGoodsAdapter.notifyDataSetChanged();
			
		}
	}

	private class ReturnGoodsAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;

			// Rows are recycled: a new view and holder are built only when there is no view to
			// reuse, and the holder is kept in the view's tag.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = View.inflate(getApplicationContext(), R.layout.item_return_goods_lv, null);
				hodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
				hodler.tv_goods_amount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
				hodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
				hodler.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
				hodler.tv_order_return = (TextView) convertView
						.findViewById(R.id.tv_order_return);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}

			hodler.tv_goods_desc.setText(list.get(position).goods.goodsName);
			hodler.tv_goods_price.setText(list.get(position).goods.price + "");
			hodler.tv_goods_amount.setText("数量:" + list.get(position).returnNum);

			BitmapUtils utils = new BitmapUtils(getApplicationContext());
			// The image address is the shop host followed by the goods' defaultImage path.
			utils.display(hodler.iv_goods_img, "http://www.shop.example/" + list.get(position).goods.defaultImage);

			hodler.tv_order_return.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReturnGoodsFirstActivity.this, ReturnGoodsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("goodsdetails", list.get(position));
					intent.putExtras(bundle);
					// The position is sent as the request code so onActivityResult knows which row
					// to drop.
					startActivityForResult(intent,position);

				}
			});

			return convertView;
		}

		private class ViewHodler {
			private ImageView iv_goods_img;
			private TextView tv_goods_amount;
			private TextView tv_goods_desc;
			private TextView tv_goods_price;
			private TextView tv_order_return;
		}

	}
	
}
