/*
 * Static Gson helpers that parse server replies about shipping addresses and unwrap the Data part
 * of a BaseResponseBean.
 */
package com.garlaren.cnbuyers.mine.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlaren.cnbuyers.base.BaseBean;
import com.garlaren.cnbuyers.base.BaseResponseBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加或编辑收货地址信息
 */
public class AddAddrBusiness extends BaseBean {

	private static final long serialVersionUID = 1L;


	/**
	 * 解析添加或编辑收货地址返回的信息
	 */
	public static AddAddrBean parseResult(JSONObject info){
		// If parsing throws, this freshly constructed bean is kept and its Data is returned, so
		// callers get its initial value instead of an exception.
		BaseResponseBean<AddAddrBean> resultBean = new BaseResponseBean<AddAddrBean>();
		try {
			Gson gson = new Gson();
			// The TypeToken subclass keeps the generic argument, which a plain class literal would
			// lose, so Data is built as the right type.
			Type type = new TypeToken<BaseResponseBean<AddAddrBean>>() {}.getType();
			resultBean = gson.fromJson(info.toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean.Data;
	}
	
	
	/**
	 * 解析返回的收货地址信息
	 */
	public static List<ShippingAddressBean> parseAddrInfo(String response){
		// A list is parsed here; on failure the initial bean's Data is returned, the same as in
		// parseResult.
		BaseResponseBean<List<ShippingAddressBean>> resultBean = new BaseResponseBean<List<ShippingAddressBean>>();
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<BaseResponseBean<List<ShippingAddressBean>>>() {}.getType();
			resultBean = gson.fromJson(response, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean.Data;
	}
}
