/*
 * Wraps the shop server's HTTP endpoints as static methods. Each method builds an xUtils
 * RequestParams form body, logs the request and posts it asynchronously with a fresh HttpUtils.
 * The outcome goes to the caller's OnNetListener. Every call returns before the reply arrives, so
 * the caller sees results only in onSuccess or onFailed. Successful bodies are parsed with Gson
 * into the bean that matches the endpoint, except in Pay, which passes the raw text through. No
 * state is shared between calls, so they can run in any order; getStatus also reads
 * SharedPreferences and changes the views it is given.
 */
package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.zzbean.CouponResult;
import com.garlaren.cnbuyers.zzbean.DefalutAddress;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.IsSoldOut;
import com.garlaren.cnbuyers.zzbean.PayMethod;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.garlaren.cnbuyers.zzbean.SendMethod;
import com.garlaren.cnbuyers.zzbean.TaxResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetUtils {
	/**
	 * Callback contract for every request here. onSuccess receives the parsed bean, or the raw
	 * string for Pay, and onFailed receives the xUtils exception with its message. Neither call
	 * happens before the sending method has returned.
	 */
	public interface OnNetListener<T> {

		public void onSuccess(T t);

		public void onFailed(HttpException e, String error);
	}

	// 查看是否下架
	public static void queryGoods(int goodsId,
			final OnNetListener<IsSoldOut> listener) {
		// A new HttpUtils is made for each call, so requests are independent and nothing is pooled
		// or reused across methods.
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		// The int id becomes its decimal text, so 42 is sent as "42".
		pa.addBodyParameter("goodsId", goodsId + "");
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:8099/ShopService/goods/getById.do",
				pa, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport errors reach the listener unchanged, and the Gson step below
						// is skipped.
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						// Gson maps JSON fields onto IsSoldOut by name. A body that is not valid
						// JSON makes fromJson throw JsonSyntaxException here, inside the callback,
						// rather than reaching onFailed.
						IsSoldOut isSoldOut = gson.fromJson(info.result,
								IsSoldOut.class);
						listener.onSuccess(isSoldOut);
					}
				});
	}

	// 查看税额
	public static void queryTax(String couponSn, String shippingFee,
			String goodsAmount, String goodList,
			final OnNetListener<TaxResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		// Appending an empty string turns a null argument into the literal text "null", so the
		// server always gets a value for each key.
		pa.addBodyParameter("couponSn", couponSn + "");
		pa.addBodyParameter("shippingFee", shippingFee + "");
		pa.addBodyParameter("goodsAmount", goodsAmount + "");
		pa.addBodyParameter("goodList", goodList + "");
		// The log line rebuilds the request as a query string only for reading in logcat; the real
		// request carries these values in the POST body.
		Log.e("查看税额：",
				"http://api.example:8099/ShopService/order/getTariff.do" + "?couponSn=" + couponSn
						+ "&shippingFee=" + shippingFee + "&goodsAmount="
						+ goodsAmount + "&goodList=" + goodList);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/order/getTariff.do",
				pa, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						// The reply is parsed into TaxResult and passed straight to the listener,
						// and none of its fields are checked here.
						TaxResult isSoldOut = gson.fromJson(info.result,
								TaxResult.class);
						listener.onSuccess(isSoldOut);
					}
				});
	}

	// 立即购买接口
	public static void instanceOrder(String buyerId, String sellerId,
			String goodsId, String specId, String shippingId, String addrId,
			String goodsAmount, String orderAmount, String amountTariff,
			String shippingFee, String remark, String couponSn, String imId,
			String realName, String amountCount,
			final OnNetListener<ResponseResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Unlike queryTax, values are added without the empty-string append, so a null argument
		// reaches RequestParams as null rather than as "null".
		params.addBodyParameter("buyerId", buyerId);
		params.addBodyParameter("sellerId", sellerId);
		params.addBodyParameter("goodsId", goodsId);
		params.addBodyParameter("specId", specId);
		params.addBodyParameter("shippingId", shippingId);
		params.addBodyParameter("addrId", addrId);
		params.addBodyParameter("goodsAmount", goodsAmount);
		params.addBodyParameter("orderAmount", orderAmount);
		// The amountTariff argument is sent under the key "discount", so the server knows it only
		// by that name.
		params.addBodyParameter("discount", amountTariff);
		params.addBodyParameter("shippingFee", shippingFee);
		params.addBodyParameter("remark", remark);
		params.addBodyParameter("couponSn", couponSn);
		params.addBodyParameter("imId", imId);
		params.addBodyParameter("realName", realName);
		params.addBodyParameter("amountCount", amountCount);

		Log.e("立即下单地址：",
				"http://api.example:8099/ShopService/order/add.do" + "?buyerId=" + buyerId
						+ "&=sellerId" + sellerId + "&=goodsId" + goodsId
						+ "&=specId" + specId + "&=shippingId" + shippingId
						+ "&=addrId" + addrId + "&=goodsAmount" + goodsAmount
						+ "&=orderAmount" + orderAmount + "&=amountTariff"
						+ amountTariff + "&=shippingFee" + shippingFee
						+ "&=remark" + remark + "&=couponSn" + couponSn
						+ "&=amountCount" + amountCount);
		// Single-item purchases post to order/add.do, while carOrder posts to order/addCart.do.
		// carOrder sends the same body, except that paymentId and recIds replace goodsId and
		// specId.
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/order/add.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The raw reply is logged before parsing, so it is visible even when Gson
						// cannot read it.
						Log.e("立即下单结果：", info.result);
						Gson gson = new Gson();
						ResponseResult result = gson.fromJson(info.result,
								ResponseResult.class);
						// Any reply that parses is delivered as success; whether the order was
						// accepted must be read from the ResponseResult itself.
						listener.onSuccess(result);
					}
				});

	}

	// 购物车下单接口
	public static void carOrder(String buyerId, String sellerId,
			String paymentId, String recIds, String shippingId, String addrId,
			String goodsAmount, String orderAmount, String amountTariff,
			String shippingFee, String remark, String couponSn, String imId,
			String realName, String amountCount,
			final OnNetListener<ResponseResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("buyerId", buyerId);
		params.addBodyParameter("sellerId", sellerId);
		params.addBodyParameter("paymentId", paymentId);
		// recIds goes out as one string value, and this method neither splits nor validates it.
		params.addBodyParameter("recIds", recIds);
		params.addBodyParameter("shippingId", shippingId);
		params.addBodyParameter("addrId", addrId);
		params.addBodyParameter("goodsAmount", goodsAmount);
		params.addBodyParameter("orderAmount", orderAmount);
		// As in instanceOrder, amountTariff travels under the key "discount".
		params.addBodyParameter("discount", amountTariff);
		params.addBodyParameter("shippingFee", shippingFee);
		params.addBodyParameter("remark", remark);
		params.addBodyParameter("couponSn", couponSn);
		params.addBodyParameter("imId", imId);
		params.addBodyParameter("realName", realName);
		params.addBodyParameter("amountCount", amountCount);
		Log.e("购物车下单地址：", "http://api.example:8099/ShopService/order/add.do" + "?buyerId="
				+ buyerId + "&sellerId=" + sellerId + "&paymentId=" + paymentId
				+ "&recIds=" + recIds + "&shippingId=" + shippingId
				+ "&addrId=" + addrId + "&goodsAmount=" + goodsAmount
				+ "&orderAmount=" + orderAmount + "&discount=" + amountTariff
				+ "&shippingFee=" + shippingFee + "&remark=" + remark
				+ "&couponSn=" + couponSn + "&amountCount=" + amountCount);
		// Order acceptance or rejection comes back inside the ResponseResult. onFailed fires only
		// for transport errors.
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/order/addCart.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.e("购物车下单结果：", info.result);
						Gson gson = new Gson();
						ResponseResult result = gson.fromJson(info.result,
								ResponseResult.class);
						listener.onSuccess(result);
					}
				});
	}

	// 选择优惠券
	/**
	 * @param userId
	 *            当前用户Id*
	 * @param storeId
	 *            店铺id*
	 * @param goodsIds
	 *            商品Id集合*
	 * @param goodsAmount
	 *            商品数量*
	 * */
	public static void selectCoupon(String userId, String storeId,
			String goodsIds, String goodsAmount,
			final OnNetListener<CouponResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		// All four values go into the form body as given, and nothing checks that storeId or
		// goodsIds are present or non-empty.
		para.addBodyParameter("userId", userId);
		para.addBodyParameter("storeId", storeId);
		para.addBodyParameter("goodsIds", goodsIds);
		para.addBodyParameter("goodsAmount", goodsAmount);
		Log.e("优惠券地址：", "http://api.example:8099/ShopService/coupon/checkCoupons.do" + "?userId=" + userId
				+ "&=storeId" + storeId + "&goodsIds=" + goodsIds
				+ "&goodsAmount=" + goodsAmount);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/coupon/checkCoupons.do", para,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.e("优惠券结果：", info.result);
						Gson gson = new Gson();
						// The reply is logged and then parsed into CouponResult. Choosing among
						// the returned coupons is left to the listener.
						CouponResult fromJson = gson.fromJson(info.result,
								CouponResult.class);
						listener.onSuccess(fromJson);
					}
				});
	}

	// 兑换优惠券
	/**
	 * @param userId*
	 *            当前用户Id
	 * @param couponSn
	 *            优惠券编码*
	 * */
	public static void convertsionCoupon(String userId, String couponSn,
			final OnNetListener<ResponseResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addBodyParameter("userId", userId);
		// Whether the couponSn is redeemed or rejected is reported inside ResponseResult on
		// onSuccess, not through onFailed.
		para.addBodyParameter("couponSn", couponSn);
		Log.e("兑换地址：", "http://api.example:8099/ShopService/coupon/add.do" + "?userId=" + userId
				+ "&=couponSn" + couponSn);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/coupon/add.do", para,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.e("优惠券结果：", info.result);
						Gson gson = new Gson();
						ResponseResult fromJson = gson.fromJson(info.result,
								ResponseResult.class);
						listener.onSuccess(fromJson);
					}
				});
	}

	// 查看是否包邮
	/**
	 * 
	 * @param storeId
	 *            商铺id*
	 * @param goodsAmount
	 *            商品总价格*
	 * @param regionId
	 *            地区id*
	 */
	public static void isShipp(String storeId, String goodsAmount,
			String regionId, String goodsId, String goodsIds,
			final OnNetListener<ResponseResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("storeId", storeId);
		pa.addBodyParameter("goodsAmount", goodsAmount);
		pa.addBodyParameter("regionId", regionId);
		Log.e("查看是否包邮：", "http://api.example:8099/ShopService/shipping/checkPostage.do" + "?storeId=" + storeId
				+ "&goodsAmount=" + goodsAmount + "&regionId=" + regionId);
		// The server decides free shipping from the store, amount and region. A negative answer
		// still arrives through onSuccess as a ResponseResult.
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/shipping/checkPostage.do",
				pa, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						Log.e("查看是否包邮结果：", info.result);
						ResponseResult fromJson = gson.fromJson(info.result,
								ResponseResult.class);
						listener.onSuccess(fromJson);
					}
				});
	}

	// 查看配送方式
	/**
	 * @param userId*
	 *            用户Id
	 * @param goodsId
	 *            商品Id*
	 * @param goodsIds
	 *            商品集合Id*
	 * @param regionId
	 *            地区Id*
	 * */
	public static void getSendMethod(String userId, String url,
			String goodsId, String goodsIds, String regionId,
			final OnNetListener<SendMethod> listener) {
		// Unlike most methods here, the endpoint comes from the caller's url argument, so the same
		// request shape can target any path.
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("userId", userId);
		pa.addBodyParameter("goodsId", goodsId);
		pa.addBodyParameter("goodsIds", goodsIds);
		// Appending an empty string turns a null regionId into the text "null", while the other
		// three values are sent as given.
		pa.addBodyParameter("regionId", regionId + "");
		Log.e("查看配送方式地址：", url + "?userId=" + userId + "&goodsId="
				+ goodsId + "&goodsIds=" + goodsIds + "&regionId=" + regionId);
		http.send(HttpRequest.HttpMethod.POST, url, pa,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						Log.e("查看配送方式结果：", info.result);
						SendMethod fromJson = gson.fromJson(info.result,
								SendMethod.class);
						listener.onSuccess(fromJson);
					}
				});
	}

	/**
	 * 根据用户id获取收货地址
	 */
	public static void getStatus(Context context,
			final RelativeLayout rl_choose_address,
			final RelativeLayout rl_noselect,
			final OnNetListener<DefalutAddress> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The user id is read from SharedPreferences under "userId" and defaults to an empty
		// string when none is stored. That empty value is still sent, so the server decides what
		// an anonymous request returns.
		SharedPreferencesUtil instance = SharedPreferencesUtil
				.getInstance(context);
		String userId = instance.getString("userId", "");
		params.addBodyParameter("userId", userId + "");
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/address/getStatus.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a transport failure only the two layouts switch to the no-address
						// state. The listener gets no call in this case.
						rl_noselect.setVisibility(View.VISIBLE);
						rl_choose_address.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						DefalutAddress defalutAddress = gson.fromJson(arg0.result,
								DefalutAddress.class);
						// Only a response code of exactly "200" shows the address layout. Any
						// other value shows rl_noselect instead, and the listener is called in
						// both branches.
						if (defalutAddress.response.equals("200")) {
							rl_noselect.setVisibility(View.GONE);
							rl_choose_address.setVisibility(View.VISIBLE);
						} else {
							rl_noselect.setVisibility(View.VISIBLE);
							rl_choose_address.setVisibility(View.GONE);
						}
						listener.onSuccess(defalutAddress);
					}
				});
	}

	// 获取支付方式接口
	/**
	 * @param storeId
	 *            当前商铺id*
	 * */
	public static void getPayMethod(String storeId,
			final OnNetListener<PayMethod> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		// The storeId is sent alone, and the PayMethod reply lists what that store accepts.
		para.addBodyParameter("storeId", storeId);
		Log.e("支付方式接口:", "http://api.example:8099/ShopService/order/queryPayment.do" + "?storeId=" + storeId);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/order/queryPayment.do",
				para, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						PayMethod payMethod = gson.fromJson(info.result,
								PayMethod.class);
						listener.onSuccess(payMethod);
					}
				});
	}

	// 更新支付方式
	/**
	 * @param orderId*
	 *            订单Id
	 * @param paymentId
	 *            支付方式id*
	 * */
	public static void updatePayMethod(String orderId, String paymentId,
			final OnNetListener<ResponseResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addBodyParameter("orderId", orderId);
		para.addBodyParameter("paymentId", paymentId);
		Log.e("更新支付方式接口:", "http://api.example:8099/ShopService/order/queryPayment.do" + "?orderId="
				+ orderId + "&paymentId=" + paymentId);
		// The ResponseResult reports whether the server applied the new paymentId to that orderId;
		// nothing local changes here.
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/order/updatePayment.do",
				para, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						ResponseResult payMethod = gson.fromJson(info.result,
								ResponseResult.class);
						listener.onSuccess(payMethod);
					}
				});
	}

	// 预支付接口
	/**
	 * @param url
	 *            支付地址*
	 * @param out_trade_no
	 *            支付成功返回的交易编号out_trade_no
	 * @param total_fee
	 *            订单总金额*
	 * @param subject
	 *            订单详情*
	 * */
	public static void Pay(String url, String out_trade_no, String total_fee,
			String subject, final OnNetListener<String> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		// The three form keys go to the caller's url as given, so total_fee must already be in
		// whatever format that endpoint expects.
		para.addBodyParameter("out_trade_no", out_trade_no);
		para.addBodyParameter("total_fee", total_fee);
		para.addBodyParameter("subject", subject);
		Log.e("预支付：", url + "?out_trade_no=" + out_trade_no + "&total_fee="
				+ total_fee + "&subject=" + subject);
		http.send(HttpRequest.HttpMethod.POST, url, para,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The body is passed on unparsed, so the caller gets the server's prepay
						// text exactly as returned and must parse it itself.
						listener.onSuccess(info.result);
					}
				});
	}

	// 检查库存接口
	/**
	 * @param recIds
	 *            购物车Iid集合
	 * */
	public static void checkStock(String recIds,
			final OnNetListener<GoodsListResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// toString on a String returns the same text but dereferences recIds. A null argument
		// therefore throws NullPointerException before any request is sent.
		params.addBodyParameter("recIds", recIds.toString());
		Log.e("检查库存接口", "http://api.example:8099/ShopService/goods/checkStock.do" + "?recIds="
				+ recIds.toString());
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/goods/checkStock.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						// The reply is parsed into GoodsListResult with no checks here, and the
						// listener inspects which items passed.
						GoodsListResult result = gson.fromJson(info.result,
								GoodsListResult.class);
						listener.onSuccess(result);
					}
				});
	}

	// 检查商品是否下架接口
	/**
	 * @param recIds
	 *            购物车Iid集合
	 * */
	public static void checkItem(String recIds,
			final OnNetListener<GoodsListResult> listener) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The same null rule applies as in checkStock, because toString dereferences recIds before
		// anything is sent.
		params.addBodyParameter("recIds", recIds.toString());
		Log.e("检查库存接口", "http://api.example:8099/ShopService/goods/checkStock.do" + "?recIds="
				+ recIds.toString());
		// This method sends the same recIds body as checkStock and expects the same
		// GoodsListResult reply, but it posts to goods/checkItem.do.
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/goods/checkItem.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						GoodsListResult result = gson.fromJson(info.result,
								GoodsListResult.class);
						listener.onSuccess(result);
					}
				});
	}
}
