/*
 * Feeds a list view with claimable coupons, one row per CouponListItem. getView sets the amount, a
 * red or blue scheme from the spending threshold, the scope label and a validity text chosen from
 * timelimit and timedays. The claim button passes the row's coupon id to the listener registered
 * through setOnCouponSelectListener, and with no listener set a tap does nothing.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.CouponListItem;
import com.garlaren.cnbuyers.utils.DateUtil;
import com.garlaren.cnbuyers.utils.StringUtils;

import java.util.ArrayList;

public class CouponCenterAdapter extends BaseAdapter {

	private ArrayList<CouponListItem> coupons;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Optional; checked for null on each tap.
	 */
	private OnCouponSelectListener listener;

	public CouponCenterAdapter(Context context,
								 ArrayList<CouponListItem> orders) {
		this.context = context;
		this.coupons = orders;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference only; the view redraws after notifyDataSetChanged.
	 */
	public void setCoupons(ArrayList<CouponListItem> coupons){
		this.coupons = coupons;
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int i) {
		return coupons.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder2 holder2;
		if (view == null) {
			holder2 = new ViewHolder2();
			view = inflater.inflate(R.layout.get_coupon_center_item_layout, null);
			holder2.couponSum = (TextView) view.findViewById(R.id.coupon_sum);
			holder2.useCondition1 = (TextView) view.findViewById(R.id.use_condition1);
			holder2.useCondition2 = (TextView) view.findViewById(R.id.use_condition2);
			holder2.useCondition3 = (TextView) view.findViewById(R.id.use_condition3);
			holder2.effectiveDate = (TextView) view.findViewById(R.id.effective_date);
			holder2.getCouponBtn = (TextView) view.findViewById(R.id.get_coupon_btn);
			holder2.rmbTv = (TextView) view.findViewById(R.id.coupon_rmb_tv);
			holder2.logoIv = (ImageView) view.findViewById(R.id.coupon_logo_iv);
			holder2.bgLeftRl = (RelativeLayout) view.findViewById(R.id.bg_coupon_left_rl);

			view.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) view.getTag();
		}

		float discount = coupons.get(position).getDiscount();
		float deduct = coupons.get(position).getDeduct();
		// A zero deduct shows the discount followed by a suffix and hides the currency view. Any
		// other deduct is shown as its float text, e.g. 10.0.
		if (deduct == 0) {
			//折扣
			holder2.rmbTv.setVisibility(View.GONE);
			holder2.couponSum.setText(discount + "折");
		}else {
			//抵扣
			holder2.rmbTv.setVisibility(View.VISIBLE);
			holder2.couponSum.setText(deduct + "");
		}
		//是否有门槛
		float enough = coupons.get(position).getEnough();
		// Above zero, the threshold amount goes into the condition text and the red images and
		// colour are used; otherwise the blue set is used.
		if (enough >0){
			//有门槛
			holder2.useCondition1.setText("满￥" + enough + "使用");
			holder2.logoIv.setImageResource(R.mipmap.bg_coupon_red_logo);
			holder2.bgLeftRl.setBackground(context.getResources().getDrawable(R.mipmap.bg2_coupon_red_left));
			holder2.getCouponBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_button_red));
			holder2.useCondition2.setTextColor(context.getResources().getColor(R.color.coupon_red));
		}else {
			//无门槛
			holder2.useCondition1.setText("无门槛");
			holder2.logoIv.setImageResource(R.mipmap.bg_coupon_blue_logo);
			holder2.bgLeftRl.setBackground(context.getResources().getDrawable(R.mipmap.bg1_coupon_left));
			holder2.getCouponBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_button_blue));
			holder2.useCondition2.setTextColor(context.getResources().getColor(R.color.coupon_blue));
		}
		holder2.useCondition2.setText(coupons.get(position).getCouponname());
		String limitgoods = coupons.get(position).getLimitgoods();
		String limitcates = coupons.get(position).getLimitcates();

		// With both limits non-empty, the category label is set last and is the one shown.
		if (StringUtils.isEmpty(limitgoods) && StringUtils.isEmpty(limitcates)){
			//全场通用
			holder2.useCondition3.setText("全场通用");
		}else {
			//指定商品可使用
			if (!StringUtils.isEmpty(limitgoods)){
				holder2.useCondition3.setText("限指定商品可使用");
			}
			//指定分类可使用
			if (!StringUtils.isEmpty(limitcates)){
				holder2.useCondition3.setText("限指定分类商品可使用");
			}
		}

		// Both dates are formatted for every row but are shown only when timelimit is 1.
		String startDate = DateUtil.formatDate(coupons.get(position).getTimestart());
		String endDate = DateUtil.formatDate(coupons.get(position).getTimeend());
		// timelimit 0 with timedays 0 means no expiry. timelimit 0 with timedays above 0 counts
		// days from claiming, e.g. 7 gives a seven-day text. timelimit 1 shows the start and end
		// dates. For any other pair no branch sets the text, so a recycled row keeps what it
		// showed before.
		if (coupons.get(position).timelimit == 0 && coupons.get(position).timedays == 0){
			//永久有效
			holder2.effectiveDate.setText("永久有效");
		}else if (coupons.get(position).timelimit == 0 && coupons.get(position).timedays > 0){
			//领取后某天内有效
			holder2.effectiveDate.setText("领取后" + coupons.get(position).timedays + "天内有效");
		}else if (coupons.get(position).timelimit == 1){
			holder2.effectiveDate.setText(startDate + "至" + endDate);
		}

		// Set on each bind, so a recycled row reports the coupon at its current position.
		holder2.getCouponBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onCouponSelected(coupons.get(position).getCouponid());
				}
			}
		});
		return view;
	}

	public void setOnCouponSelectListener(OnCouponSelectListener listener){
		this.listener = listener;
	}

	public interface OnCouponSelectListener {
		public void onCouponSelected(String couponId);
	}

	class ViewHolder2 {

		TextView couponSum;
		TextView useCondition1;
		TextView useCondition2;
		TextView useCondition3;
		TextView effectiveDate;
		TextView getCouponBtn;
		TextView rmbTv;
		ImageView logoIv;
		RelativeLayout bgLeftRl;
	}
}
