/*
 * Shows an order's receiver details and amount, lets the user pick one payment method from a
 * server-supplied list, and starts payment through Alipay or WeChat. Setup reads the intent
 * extras, loads receiver details (which also fill outTradeSn and subject) and the method list,
 * then wires listeners and registers a broadcast receiver. Confirming first records the chosen
 * method on the server; only then does pay() fetch a payment payload and hand it to Alipay or to
 * the WeChat SDK through genPayReq, pay(bean, …) and sendPayReq. A successful Alipay result is
 * broadcast as GET_DATA_ACTION, which the inner receiver turns into the success popup.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.SendMethodAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BaseBean;
import com.garlaren.cnbuyers.cart.bean.WeixinPayBean;
import com.garlaren.cnbuyers.consts.SystemConsts;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.mine.activity.MineOrderCategoryActivity;
import com.garlaren.cnbuyers.payment.MD5;
import com.garlaren.cnbuyers.payment.PayUtil;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.IndentMessageFromOrderId;
import com.garlaren.cnbuyers.zzbean.PayMethod;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class SettlementConfirmActivity extends BaseActivity {
	@ViewInject(R.id.ll_parent)
	private LinearLayout ll_parent;
	@ViewInject(R.id.tv_order_receiver_info)
	private TextView tv_order_receiver_info;
	@ViewInject(R.id.tv_order_receiver_address)
	private TextView tv_order_receiver_address;
	@ViewInject(R.id.tv_recevier_phone)
	private TextView tv_recevier_phone;
	@ViewInject(R.id.realmoney)
	private TextView realmoney;
	@ViewInject(R.id.rb_alipay)
	private RadioButton rb_alipay;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	@ViewInject(R.id.rb_mybag)
	private RadioButton rb_mybag;
	@ViewInject(R.id.rb_wepay)
	private RadioButton rb_wepay;
	@ViewInject(R.id.lv_paymethod)
	private ListView lv_paymethod;
	@ViewInject(R.id.tv_order_no)
	private TextView mTvOrderNo;
	private RadioGroup payWayChoices;
	private RadioButton advanceRadioButton;// 上一个选择的
	/**
	 * Row index paired with advanceRadioButton; it starts at 0 while advanceRadioButton is null,
	 * so the first click never unchecks anything.
	 */
	private int advanceItem;
	private ArrayList<PayMethod.PayMethodItem> payMethodList;
	/**
	 * Index into payMethodList of the checked method, or -1 when none is checked; the confirm
	 * button refuses to proceed at -1.
	 */
	private int payMethodposition = -1;
	private int orderId;
	private int storeId;
	/**
	 * Filled by getBuyerInfo; stays empty if confirm is pressed before that request has succeeded.
	 */
	private String outTradeSn = "";
	private String formatRealMoney = "0.00";// 金额
	private String subject = "";
	PayReq req; 
	private PopupWindow popupWindow;
	private IWXAPI mApi;
	/**
	 * Endpoint chosen in pay(); the Pay callback compares it by reference against the same
	 * literals, which matches because Java interns string literals, so it must only ever be
	 * assigned from those literals.
	 */
	String payWay = "";
	payBoradCastReceiver mReceiver;
	/**
	 * Action broadcast on Alipay success and listened for by payBoradCastReceiver.
	 */
	public static final String GET_DATA_ACTION = "GET_DATA_ACTION";
	@Override
	public void addViewIntoContent() {
		// Closed by either callback of getBuyerInfo.
		showProgress("", true);
		View view = View.inflate(SettlementConfirmActivity.this,
				R.layout.activity_settlement_confirm, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.order_pay);
		mBaseContent.addView(view);
		// Must run before addDataToView and addListener, which read the injected views.
		ViewUtils.inject(this);
		// Runs before getPayMethod because it sets storeId, which that request sends.
		addDataToView();
		getPayMethod();
		addListener();
		overWriteLeftImage();

		// Registered here and unregistered in onDestroy, so each created activity holds exactly
		// one registration.
		IntentFilter filter = new IntentFilter(GET_DATA_ACTION);  
        mReceiver = new payBoradCastReceiver();  
        registerReceiver(mReceiver, filter);  

	}

	private void getPayMethod() {
		NetUtils.getPayMethod(storeId + "",
				new NetUtils.OnNetListener<PayMethod>() {

					@Override
					public void onSuccess(PayMethod info) {
							// Only "200" counts as success; any other code shows the server's desc
							// and leaves the list empty.
							if (info.response.equals("200")) {
								payMethodList = info.data;
								lv_paymethod
										.setAdapter(new SendMethodAdapter(
												SettlementConfirmActivity.this,
												payMethodList));
							} else {
								ToastUtil
										.showToast(
												SettlementConfirmActivity.this,
												info.desc, 0);
							}
					}

					@Override
					public void onFailed(HttpException exception, String message) {

					}
				});
	}

	private void addDataToView() {
		Intent intent = getIntent();
		// Both ids default to -1 when the extra is missing.
		orderId = intent.getIntExtra("orderId", -1);
		storeId = intent.getIntExtra("storeId", -1);
		// Provisional subject; getBuyerInfo overwrites it with the first goods name once the order
		// details arrive.
		subject = intent.getStringExtra("goodsId");
		getBuyerInfo(orderId);
		Double realMoney = intent.getDoubleExtra("realMoney", -1);
		// "#0.00" always gives two decimals and at least one integer digit: 5 becomes "5.00", 0.5
		// becomes "0.50", a missing extra gives "-1.00".
		DecimalFormat df = new DecimalFormat("#0.00");
		formatRealMoney = df.format(realMoney);
		realmoney.setText("￥" + formatRealMoney);
	}

	private void addListener() {

		// 监听支付方式item的点击
		lv_paymethod
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// This is the clicked row's own radio button, shadowing the field of the
						// same name.
						RadioButton rb_alipay = (RadioButton) arg1
								.findViewById(R.id.rb_alipay);
						if (rb_alipay.isChecked()) {
							rb_alipay.setChecked(false);
						} else {
							rb_alipay.setChecked(true);
						}
						// Unchecks the previously selected row so at most one method stays
						// checked; clicking the same row again only toggles it.
						if (arg2 != advanceItem && advanceRadioButton != null
								&& advanceRadioButton.isChecked()) {
							advanceRadioButton.setChecked(false);
						}

						advanceItem = arg2;
						advanceRadioButton = rb_alipay;
						// Trace: click row 2 sets position 2, clicking row 2 again unchecks it and
						// resets to -1; clicking row 0 then row 3 unchecks row 0 and leaves
						// position 3.
						if (rb_alipay.isChecked()) {

							System.out.println("arg2" + arg2);
							payMethodposition = arg2;
						} else {
							payMethodposition = -1;
						}
					}

				});

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (payMethodposition == -1) {
					ToastUtil.showToast(SettlementConfirmActivity.this,
							"请选择支付方式", 0);
				} else {
					showProgress("", false);
					// Sends the chosen row's paymentId; pay() runs only after the server accepts
					// it, and the progress shown above stays up until pay()'s request ends.
					NetUtils.updatePayMethod(orderId + "", payMethodList.get(payMethodposition).paymentId+"",new NetUtils.OnNetListener<ResponseResult>() {
						
						@Override
						public void onSuccess(ResponseResult info) {
							if (info.response.equals("200")){
								pay();
							}else{
								closeProgress();
								ToastUtil.showToast(getApplicationContext(), info.desc, 0);
							}
						}
						
						@Override
						public void onFailed(HttpException exception, String message) {
							closeProgress();
							
						}
					});
					
				}

			}
		});

	}

	/**
	 * Multiplies a decimal amount by 100 and formats it without decimals: "12.50" becomes 1250.0
	 * and then "1250".
	 */
	private String convert(String price) {
		Double money = Double.parseDouble(price);
		money = 100 * money;
		DecimalFormat df = new DecimalFormat("#0");
		df.format(money);
		price = df.format(money);
		return price;
	}

	// 支付宝、微信支付
	/**
	 * 支付
	 */
	private void pay() {
		// The two-decimal amount is sent as is for Alipay and multiplied by 100 for WeChat.
		String realMoney = formatRealMoney;
			// If the code is neither "wsalipay" nor "weixin", payWay keeps its previous value,
			// initially empty.
			if(payMethodList.get(payMethodposition).paymentCode.equals("wsalipay")){
				payWay = "http://www.shop.example:8099/ShopService/order/toPay.do";
			}else if(payMethodList.get(payMethodposition).paymentCode.equals("weixin")){
				payWay = "http://www.shop.example:8099/ShopService/order/toWeChat.do";
				realMoney = convert(realMoney);
			}
		
		NetUtils.Pay(payWay, outTradeSn + "", realMoney + "", subject,
				new NetUtils.OnNetListener<String>() {

					@Override
					public void onSuccess(String info) {
						closeProgress();
						Gson gson = new Gson();
						// Parsed as a raw BaseBean, so getData is read back as the payload string
						// the payment SDKs need.
						BaseBean<String> result = gson.fromJson(info,
								BaseBean.class);
						if (result.getResponse().equals("200")) {
							String stringResult = result.getData();
							if (payWay == "http://www.shop.example:8099/ShopService/order/toPay.do") {
								PayUtil.alipay(
										SettlementConfirmActivity.this,
										stringResult,
										new PayUtil.PayResultListener() {

											@Override
											public void onResult(String result) {
												// An Alipay result string containing
												// resultStatus={9000} is treated as success; the
												// broadcast reaches payBoradCastReceiver, which
												// shows the success popup.
												if (result
														.contains("resultStatus={9000}")) {
													Intent intent = new Intent(GET_DATA_ACTION);  
													sendBroadcast(intent);
												}
											}
										});
							} else if (payWay == "http://www.shop.example:8099/ShopService/order/toWeChat.do") {
									// The payload string is the prepay id; genPayReq builds the
									// signed request around it.
									mApi = WXAPIFactory.createWXAPI(SettlementConfirmActivity.this, null);
									mApi.registerApp(SystemConsts.APP_ID);
									genPayReq(stringResult);
							}
						} else {
							closeProgress();
							Toast.makeText(getApplicationContext(), result.getResponse(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailed(HttpException exception,
							String message) {
						closeProgress();
					}
				});

	}

	/**
	 * Fills a bean with app id, partner id, a fresh nonce and timestamp and the fixed package
	 * value, and signs four of its fields; sendPayReq later uses only the bean's app id, partner
	 * id and package value.
	 */
	private void genPayReq(String stringResult) {
		WeixinPayBean weiXPayBean = new WeixinPayBean();
		weiXPayBean.AppId = SystemConsts.APP_ID;
		weiXPayBean.PartnerId = SystemConsts.MCH_ID;
		weiXPayBean.NonceStr = genNonceStr();
		weiXPayBean.TimeStamp = genTimeStamp();
		weiXPayBean.PackageValue = "Sign=WXPay";
 
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", weiXPayBean.AppId));
        signParams.add(new BasicNameValuePair("noncestr", weiXPayBean.NonceStr));
        signParams.add(new BasicNameValuePair("package", weiXPayBean.PackageValue));
        signParams.add(new BasicNameValuePair("partnerid", weiXPayBean.PartnerId));
		weiXPayBean.Sign = genAppSign(signParams);
		pay(weiXPayBean,stringResult);
	}
	
	/**
	 * Recreates the WeChat API with the bean's app id and sends the request only when isSupport
	 * passes; otherwise it shows an abort message.
	 */
	public void pay(WeixinPayBean mWeiXPayBean, String stringResult) {
			
			mApi = WXAPIFactory.createWXAPI(SettlementConfirmActivity.this, mWeiXPayBean.AppId);
			if (isSupport()) {
				mApi.registerApp(mWeiXPayBean.AppId);
				sendPayReq(mWeiXPayBean, stringResult);
			} else {
				ToastUtil.showCustomViewToast(SettlementConfirmActivity.this,
						R.string.abort_order);
			}
		}

		/**
		 * Generates its own nonce and timestamp, so its signature covers exactly the values the
		 * request carries. The six fields are listed in ascending name order, and genAppSign signs
		 * them in list order.
		 */
		private void sendPayReq(WeixinPayBean mWeiXPayBean, String stringResult) {
			req = new PayReq();
			req.appId = mWeiXPayBean.AppId;
			req.partnerId = mWeiXPayBean.PartnerId;
			req.prepayId = stringResult;
			req.packageValue = mWeiXPayBean.PackageValue;
			req.nonceStr = genNonceStr();
			req.timeStamp = genTimeStamp() + "";
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
			req.sign = genAppSign(signParams);
			mApi.sendReq(req);
		}
	
	private boolean isSupport() {

		// Compares the installed WeChat app's reported API level against a fixed minimum.
		boolean isPaySupported = mApi.getWXAppSupportAPI() >= 0x22000001;
		return isPaySupported;
	}
	
	/**
	 * Hashes the decimal text of a random int from 0 to 9999 with MD5.getMessageDigest.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Unix time in whole seconds, as the WeChat request expects.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * Joins pairs in list order as name=value&, appends key= plus the partner key, hashes with MD5
	 * and upper-cases: appid=A and noncestr=N yield the digest of "appid=A&noncestr=N&key="
	 * followed by the key.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(SystemConsts.PARTNER_KEY);

		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	/**
	 * Same algorithm as genAppSign, built from the same partner key.
	 */
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(SystemConsts.PARTNER_KEY);

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return packageSign;
	}
	
	/**
	 * Wraps each pair in a tag named after it inside <xml>: [("a","1")] becomes
	 * "<xml><a>1</a></xml>"; values are appended as they are.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		return sb.toString();
	}
	
	/**
	 * Maps each element name other than the root "xml" to its text: "<xml><a>1</a><b>2</b></xml>"
	 * gives {a=1, b=2}. Any parse error, including an element with child elements, which nextText
	 * rejects, makes it return null.
	 */
	public Map<String,String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for non-tag events; it is only used in the START_TAG branch.
				String nodeName=parser.getName();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:

						if("xml".equals(nodeName)==false){
							// nextText moves the parser to the matching end tag, so the following
							// next() continues after it.
							xml.put(nodeName,parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
		}
		return null;
	
	}

	/**
	 * 获取收货人信息
	 * 
	 * @param orderId
	 */
	private void getBuyerInfo(int orderId) {
		// Loads the order by id and shows consignee, region plus address, and phone; it also sets
		// outTradeSn and subject, which pay() sends, so paying depends on this request having
		// succeeded.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId + "");
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/order/get.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						closeProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Ends the progress started in addViewIntoContent whatever the response
						// code.
						closeProgress();
						Gson gson = new Gson();
						IndentMessageFromOrderId result = gson.fromJson(responseInfo.result,
								IndentMessageFromOrderId.class);
						if (result.response.equals("200")) {
							// Each receiver field is shown only when present; missing ones keep
							// the layout's text.
							if(result.data.orderExtm != null){
								if(result.data.orderExtm.consignee != null){
									tv_order_receiver_info.setText("收货人:"+result.data.orderExtm.consignee);
								}
								if(result.data.orderExtm.address != null){
									tv_order_receiver_address.setText("收货地址:"+result.data.orderExtm.regionName+result.data.orderExtm.address);
								}
								if(result.data.orderExtm.phoneMob != null){
									tv_recevier_phone.setText(result.data.orderExtm.phoneMob);
								}
								}
							outTradeSn = result.data.outTradeSn;
							// Expects at least one entry in orderGoods and uses the first goods
							// name as the payment subject.
							subject = result.data.orderGoods.get(0).goodsName;
						}
					}

				});
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in addViewIntoContent.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void overWriteLeftImage() {
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so leaving always goes through the same dialog as the header's
		// left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Offers two exits, each of which finishes this activity: the orders screen on the unpaid
		// tab (orderState 0) or the main screen.
		final CNBDialog dialog = new CNBDialog(SettlementConfirmActivity.this,R.string.no_pay, R.string.tip);
		dialog.setPositiveButton(R.string.to_order,
				new CNBDialog.DialogOnClickListener() {
					@Override
					public void onClick(String firstText, String secondText) {
						Intent intent = new Intent(SettlementConfirmActivity.this,MineOrderCategoryActivity.class);
						//跳转到待付款
						intent.putExtra("orderState", 0);
						intent.putExtra("fromconfrim", true);
						startActivity(intent);
						dialog.dismiss();
						finish();
						
					}
				});
		dialog.setNegativeButton(R.string.to_main,
				new CNBDialog.DialogOnClickListener() {
					@Override
					public void onClick(String firstText, String secondText) {
						Intent intent = new Intent(SettlementConfirmActivity.this, MainActivity.class);
						intent.putExtra("fromPage", "paysuccess");
						startActivity(intent);
						dialog.dismiss();
						finish();
					}

				});
		dialog.show();
	}
	
	/**
	 * 支付成功弹窗
	 */
	private void paySuccess(){	
		// Full-screen popup shown only after an Alipay success broadcast.
		popupWindow = new PopupWindow(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
		View view = View.inflate(SettlementConfirmActivity.this, R.layout.popup_publish, null);
		popupWindow.setContentView(view);
		TextView home = (TextView) view.findViewById(R.id.home);
		TextView sure = (TextView) view.findViewById(R.id.sure);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Opens the main screen and dismisses the popup but leaves this activity alive.
				Intent intent = new Intent(SettlementConfirmActivity.this, MainActivity.class);
				intent.putExtra("fromPage", "paysuccess");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(SettlementConfirmActivity.this,MineOrderCategoryActivity.class);
				// Opens the orders screen with orderState 1, unlike the 0 used by the leave
				// dialog, and finishes this activity.
				intent.putExtra("orderState", 1);
				intent.putExtra("fromconfrim", true);
				startActivity(intent);
				finish();
			}
		});
		
		popupWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * Receives GET_DATA_ACTION and shows the success popup on the activity it belongs to.
	 */
	class payBoradCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			paySuccess();
		}
		
	}
	
}
