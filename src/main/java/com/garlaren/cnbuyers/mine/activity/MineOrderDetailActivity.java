/*
 * Shows one order's details. addViewIntoContent reads orderId and status from the launching
 * Intent, then getBuyerInfo posts orderId to the order service and parses the JSON reply with Gson
 * into fromOrder. On a "200" response it fills the receiver fields, then setDataToListView
 * attaches the inner Adapter, which lists fromOrder.orderGoods, and setDataToOtherView fills the
 * amounts and the status label. fromOrder is the shared state: the adapter and the settlement
 * click both read it, so both depend on a successful load. The settlement click checks the order's
 * items over the network before opening SettlementConfirmActivity.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.cart.activity.SettlementConfirmActivity;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.PopupUtils;
import com.garlaren.cnbuyers.utils.StartActivityUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.IndentMessageFromOrderId;
import com.garlaren.cnbuyers.zzwidget.HomeSpecicalSellListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineOrderDetailActivity extends BaseActivity{

	@ViewInject(R.id.lv_indentdetails)
	private HomeSpecicalSellListView lv_indentdetails;
	@ViewInject(R.id.logistics_number)
	private TextView logistics_number;
	@ViewInject(R.id.indent_number)
	private TextView indent_number;
	@ViewInject(R.id.tv_receiver_address)
	private TextView tv_receiver_address;
	@ViewInject(R.id.tv_recevier_phone)
	private TextView tv_recevier_phone;
	@ViewInject(R.id.tv_order_logistics_info)
	private TextView tv_order_logistics_info;
	@ViewInject(R.id.tv_order_coupon_amount)
	private TextView tv_order_coupon_amount;
	@ViewInject(R.id.tv_order_express_fee)
	private TextView tv_order_express_fee;
	@ViewInject(R.id.tv_order_total_fee)
	private TextView tv_order_total_fee;
	@ViewInject(R.id.tv_order_receiver_info)
	private TextView tv_order_receiver_info;
	@ViewInject(R.id.tv_order_receiver_address)
	private TextView tv_order_receiver_address;
	@ViewInject(R.id.tv_order_date)
	private TextView tv_order_date;
	@ViewInject(R.id.tv_order_depot)
	private TextView tv_order_depot;
	@ViewInject(R.id.tv_settlement)
	private TextView tv_settlement;
	/**
	 * Order id and status come from Intent extras and are -1 when the extra is absent.
	 */
	private int orderId;
	private int status;
	/**
	 * Created on the first successful load; later loads only notify it.
	 */
	private Adapter adapter;
	/**
	 * Order parsed from the last reply; null until a reply arrives, and read by the adapter and
	 * the settlement click.
	 */
	private IndentMessageFromOrderId.FromOrderId fromOrder;

	@Override
	public void addViewIntoContent() {
		// The progress dialog stays up until one of the callbacks in getBuyerInfo closes it.
		showProgress("", true);
		View mainView = View.inflate(this, R.layout.activity_mine_order_detail, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.order_detail);
		mBaseContent.addView(mainView);
		// Injection runs after the layout is added to mBaseContent, so the annotated views can be
		// found inside it.
		ViewUtils.inject(this);
		orderId = getIntent().getIntExtra("orderId", -1);
		status = getIntent().getIntExtra("status", -1);
		// orderId must be read before this call, because the request sends it as a body parameter.
		getBuyerInfo();
	}


	/**
	 * Fills the amount labels with a ￥ prefix and maps status to a label: 0, 1, 2, 3 and 10 each
	 * set their own text, and only 0 shows the settlement button; any other value leaves the label
	 * and button as the layout defines them.
	 */
	private void setDataToOtherView() {
		tv_order_logistics_info.setText("￥"+fromOrder.goodsAmount);
		tv_order_coupon_amount.setText("￥  -"+fromOrder.discount);
		// The express fee is blank when the order has no extension record, instead of reading
		// shippingFee through null.
		tv_order_express_fee.setText(fromOrder.orderExtm==null?"":"￥"+fromOrder.orderExtm.shippingFee);
		tv_order_total_fee.setText("￥"+fromOrder.orderAmount);

		// A missing invoice number shows placeholder text instead.
		logistics_number.setText(fromOrder.invoiceNo==null?"暂无物流单号":fromOrder.invoiceNo);
		if(status==0){
			tv_receiver_address.setText("待付款");
			tv_settlement.setVisibility(View.VISIBLE);
		}else if(status==1){
			tv_receiver_address.setText("待发货");
			tv_settlement.setVisibility(View.GONE);
		}else if(status==2){
			tv_receiver_address.setText("待收获");
			tv_settlement.setVisibility(View.GONE);
		}else if(status==3){
			tv_receiver_address.setText("待评价");
			tv_settlement.setVisibility(View.GONE);
		}else if(status==10){
			tv_receiver_address.setText("已取消");
			tv_settlement.setVisibility(View.GONE);
		}
	}
	private void setDataToListView() {

		indent_number.setText("订单号:"+fromOrder.orderSn);
		// The adapter reads fromOrder directly, so notifying is enough to redraw rows after
		// fromOrder is replaced.
		if(adapter==null){
			adapter = new Adapter();
			lv_indentdetails.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	private void getBuyerInfo() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId+"");
		Log.e("----", "http://www.shop.example:8099/ShopService/order/get.do?orderId="+orderId);
		// Both callbacks close the progress dialog opened in addViewIntoContent.
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/order/get.do", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeProgress();
				Toast.makeText(MineOrderDetailActivity.this, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				closeProgress();
				Gson gson = new Gson();
				IndentMessageFromOrderId result = gson.fromJson(arg0.result, IndentMessageFromOrderId.class);
				// fromOrder is replaced before the response code is checked, so a non-200 reply
				// still overwrites it, but the views are filled only on "200".
				fromOrder = result.data;
				if(result.response.equals("200")){

					// Each receiver field is set only when its value is non-null; otherwise the
					// layout's text remains.
					if(fromOrder.orderExtm!=null){
						if(result.data.orderExtm.consignee!=null){
							tv_order_receiver_info.setText("收货人:"+result.data.orderExtm.consignee);
						}
						if(result.data.orderExtm.address!=null){
							// The region name and street address are joined with no separator.
							tv_order_receiver_address.setText("收货地址:"+result.data.orderExtm.regionName+result.data.orderExtm.address);
						}
						if(result.data.orderExtm.phoneMob!=null){
							tv_recevier_phone.setText(result.data.orderExtm.phoneMob);
						}
					}
					setDataToListView();
					setDataToOtherView();
				}
			}
		});
	}

	@Override@OnClick({R.id.left_image,R.id.tv_settlement})
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;

		case R.id.tv_settlement:

			showProgress("", true);
			// Joins each item's recId with commas and no trailing comma: recIds 5, 7 and 9 give
			// "5,7,9", and an empty item list gives "".
			String recIds="";
			for(int i=0;i<fromOrder.orderGoods.size();i++){
				IndentMessageFromOrderId.FromOrderId.GoodsItem goodsItem = fromOrder.orderGoods.get(i);
				if(i!=fromOrder.orderGoods.size()-1){
					recIds+=goodsItem.recId+",";
				}else{
					recIds+=goodsItem.recId;
				}
			}
			// The server's item check decides the path. Code 200 opens settlement confirmation
			// with the order id, seller id, amount and first item's name. Any other code shows a
			// popup with the reply's desc and data.
			NetUtils.checkItem(recIds, new NetUtils.OnNetListener<GoodsListResult>() {

				@Override
				public void onSuccess(GoodsListResult info) {
					closeProgress();
					if(info.response.equals("200")){
						StartActivityUtil.orderSuccess(MineOrderDetailActivity.this, 
								SettlementConfirmActivity.class, 
								fromOrder.orderId,
								fromOrder.sellerId, 
								"", 
								"", 
								"", 
								fromOrder.orderAmount, 
								fromOrder.orderGoods.get(0).goodsName);	
					}else{
						PopupUtils.Show(MineOrderDetailActivity.this, info.desc, info.data, "取消支付");
					}
				}

				// Failure only closes the progress dialog and shows no message.
				@Override
				public void onFailed(HttpException e, String msg) {
					closeProgress();
				}
			});

			break;
		default:
			break;
		}
	}


	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count follows orderGoods, so this adapter can only be used after fromOrder
			// is loaded.
			return fromOrder.orderGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return fromOrder.orderGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler;
			// On first use a row is inflated and its views are cached in a holder kept in the tag;
			// recycled rows take the holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),  R.layout.item_indent_detail, null);
				viewHodler=new ViewHodler();
				viewHodler.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
				viewHodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
				viewHodler.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
				viewHodler.tv_goods_tax_fee = (TextView) convertView.findViewById(R.id.tv_goods_tax_fee);
				viewHodler.tv_goods_amount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
				viewHodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
				convertView.setTag(viewHodler);
			}else {
				viewHodler=(ViewHodler) convertView.getTag();
			}
			// Every row shows the order's add time, not a per-item value. addTime is in seconds
			// and is scaled to milliseconds; the L suffix keeps the product a long, so 1000
			// becomes 1000000 ms.
			viewHodler.tv_order_no.setText(convert(fromOrder.addTime*1000L)+"");
			viewHodler.tv_goods_desc.setText(fromOrder.orderGoods.get(position).goodsName);
			viewHodler.tv_goods_price.setText(fromOrder.orderGoods.get(position).price+"");
			viewHodler.tv_goods_tax_fee.setVisibility(View.GONE);
			viewHodler.tv_goods_amount.setText("数量:"+fromOrder.orderGoods.get(position).quantity);
			viewHodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			BitmapUtils utils = new BitmapUtils(getApplicationContext());
			// The image URL is the site root followed by the item's goodsImage path.
			utils.display(viewHodler.iv_goods_img, "http://www.shop.example/"+fromOrder.orderGoods.get(position).goodsImage);
			return convertView;
		}
		class ViewHodler{
			private TextView tv_order_no,tv_goods_desc,tv_goods_price,tv_goods_tax_fee,tv_goods_amount;
			private ImageView iv_goods_img;
		}

	}

	/**
	 * Formats epoch milliseconds as year-month-day hour:minute:second in the device's default time
	 * zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private String convert(long l) {
		Log.e("--------", l+""+"");
		Date date = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
}
