/*
 * Lists the available payment methods, one row per PayMethodItem. Each row shows an icon and a
 * hint line chosen from the method's payment code, with the method's name as the title.
 */
package com.garlaren.cnbuyers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.zzbean.PayMethod;

import java.util.ArrayList;

/**
 * 
 * 支付方式列表适配器
 * 
 */
public class SendMethodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PayMethod.PayMethodItem> payMethodList;

	public SendMethodAdapter(Context context, ArrayList<PayMethod.PayMethodItem> payMethodList) {
		this.context = context;
		this.payMethodList = payMethodList;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no holder tag is
		// needed and no row state from an earlier position can carry over.
		convertView = View.inflate(context, R.layout.item_paymethod, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_alipay);
		TextView payname = (TextView) convertView.findViewById(R.id.payname);
		TextView paydistribution = (TextView) convertView.findViewById(R.id.paydistribution);
		RelativeLayout rl_alipay = (RelativeLayout) convertView.findViewById(R.id.rl_alipay);
		// paymentCode must not be null. "wsalipay" and "weixin" each get their own icon and hint;
		// any other code hides the rl_alipay block, while the name below is still set.
		if (payMethodList.get(position).paymentCode.equals("wsalipay")) {
			image.setBackgroundResource(R.drawable.alipay);
			paydistribution.setText("安全快捷，推荐支付宝用户使用");
		}else if(payMethodList.get(position).paymentCode.equals("weixin")){
			image.setBackgroundResource(R.drawable.ssdk_oks_logo_wechat);
			paydistribution.setText("推荐已在微信中绑定银行卡的用户使用");
		} else {
			rl_alipay.setVisibility(View.GONE);
		}
		payname.setText(payMethodList.get(position).paymentName);
		return convertView;
	}

	@Override
	public int getCount() {
		// payMethodList must not be null here.
		return payMethodList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return payMethodList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
