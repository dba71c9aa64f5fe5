/*
 * Shows coupons in a list view, one row per CouponListItem, with an expandable description and a
 * button that starts GoodsListActivity with the coupon's goods or category ids. getView picks the
 * amount text, a colour scheme from the spending threshold, the validity dates and the scope
 * label, then collapses the description to zero height. A tap on the arrow runs
 * animateDescription, which measures the text and animates its height, and
 * DescriptionAnimatorListener swaps the arrow image when the animation ends. The description state
 * lives in adapter fields shared by all rows, not in the holder.
 */
package com.garlaren.cnbuyers.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.bean.CouponListItem;
import com.garlaren.cnbuyers.ui.GoodsListActivity;
import com.garlaren.cnbuyers.utils.DateUtil;
import com.garlaren.cnbuyers.utils.StringUtils;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

	private ArrayList<CouponListItem> coupons;
	private Context context;
	private LayoutInflater inflater;

	public CouponAdapter(Context context,
								 ArrayList<CouponListItem> orders) {
		this.context = context;
		this.coupons = orders;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the list view redraws from the new list once notifyDataSetChanged
	 * is called.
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


	/**
	 * These fields are shared by all rows. animateDescription sets descriptionHeight and expanded
	 * from the row being animated. firstAnimation toggles for the adapter as a whole.
	 */
	private int descriptionHeight;
	private boolean expanded;
	/**
	 * The first animateDescription call sets this to false, so only the first animation in the
	 * adapter's lifetime runs for 10 ms and every later one runs for 300 ms.
	 */
	private boolean firstAnimation = true;

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder2 holder2;
		if (view == null) {
			holder2 = new ViewHolder2();
			view = inflater.inflate(R.layout.valuecoupon_list_item_layout, null);
			holder2.couponSum = (TextView) view.findViewById(R.id.coupon_sum);
			holder2.useCondition1 = (TextView) view.findViewById(R.id.use_condition1);
			holder2.useCondition2 = (TextView) view.findViewById(R.id.use_condition2);
			holder2.effectiveDate = (TextView) view.findViewById(R.id.effective_date);
			holder2.applyGoodsBtn = (TextView)view.findViewById(R.id.get_apply_goods_btn);
			holder2.limitCatesInfo = (TextView)view.findViewById(R.id.limit_cates_info);
			holder2.limitCatesOtherInfo = (TextView)view.findViewById(R.id.limit_cates_other_info);
			holder2.infoArrow = (ImageView) view.findViewById(R.id.info_arrow);
			holder2.infoRl = (RelativeLayout)view.findViewById(R.id.info_rl);
			holder2.rmbTv = (TextView) view.findViewById(R.id.coupon_rmb_tv);
			holder2.logoIv = (ImageView) view.findViewById(R.id.use_coupon_logo_iv);
			holder2.bgRl = (RelativeLayout) view.findViewById(R.id.use_coupon_bg_rl);
			// Resets the shared flag whenever a new row view is inflated; animateDescription
			// recomputes it from the layout height before reading it.
			expanded = false;
			view.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) view.getTag();
		}

		float discount = coupons.get(position).getDiscount();
		float deduct = coupons.get(position).getDeduct();
		// A zero deduct means a discount coupon: the discount is shown with a suffix and the
		// currency view is hidden. Otherwise the float deduct is shown as it is, e.g. 5.0.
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
		// A positive threshold selects the red images and colour and puts the amount in the
		// condition text; zero or less selects the blue set.
		if (enough >0){
			//有门槛
			holder2.useCondition1.setText("满￥" + enough + "使用");
			holder2.logoIv.setImageResource(R.mipmap.bg_coupon_red_logo);
			holder2.bgRl.setBackground(context.getResources().getDrawable(R.mipmap.bg2_coupon_red_left));
			holder2.applyGoodsBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_button_red));
			holder2.useCondition2.setTextColor(context.getResources().getColor(R.color.coupon_red));
		}else {
			//无门槛
			holder2.useCondition1.setText("无门槛");
			holder2.logoIv.setImageResource(R.mipmap.bg_coupon_blue_logo);
			holder2.bgRl.setBackground(context.getResources().getDrawable(R.mipmap.bg1_coupon_left));
			holder2.applyGoodsBtn.setBackground(context.getResources().getDrawable(R.drawable.bg_coupon_button_blue));
			holder2.useCondition2.setTextColor(context.getResources().getColor(R.color.coupon_blue));
		}
		holder2.useCondition2.setText(coupons.get(position).getCouponname());
		String startDate = DateUtil.formatDate(coupons.get(position).getTimestart());
		String endDate = DateUtil.formatDate(coupons.get(position).getTimeend());
		//使用有效期
		holder2.effectiveDate.setText(startDate+"至"+endDate);
		String limitgoods = coupons.get(position).getLimitgoods();
		String limitcates = coupons.get(position).getLimitcates();

		if (StringUtils.isEmpty(limitgoods) && StringUtils.isEmpty(limitcates)){
			//全场通用
			holder2.limitCatesInfo.setText("全场通用");
			holder2.applyGoodsBtn.setVisibility(View.GONE);
		}else {
			//指定商品可使用
			if (!StringUtils.isEmpty(limitgoods)){
				holder2.limitCatesInfo.setText("限指定商品可使用");
				holder2.applyGoodsBtn.setVisibility(View.VISIBLE);
			}
			//指定分类可使用
			if (!StringUtils.isEmpty(limitcates)){
				holder2.limitCatesInfo.setText("限指定分类商品可使用");
				holder2.applyGoodsBtn.setVisibility(View.VISIBLE);
			}
			// In every restricted case the button ends up visible here. When both limits are set,
			// the category text is set last, so it is the one shown.
			holder2.applyGoodsBtn.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isEmpty(coupons.get(position).getDesc())){
			holder2.infoArrow.setVisibility(View.GONE);
		}else {
			holder2.infoArrow.setVisibility(View.VISIBLE);
			holder2.limitCatesOtherInfo.setText(Html.fromHtml(coupons.get(position).getDesc()));
			holder2.infoArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					animateDescription(holder2.limitCatesOtherInfo, holder2.infoArrow);
				}
			});

			// Measuring with both specs 0 (UNSPECIFIED) yields the text's natural height whatever
			// its current layout height is. The height is then forced to 0, so every bound row,
			// new or recycled, starts collapsed.
			holder2.limitCatesOtherInfo.measure(0,0);
			descriptionHeight = holder2.limitCatesOtherInfo.getMeasuredHeight();

			ViewGroup.LayoutParams layoutParams = holder2.limitCatesOtherInfo.getLayoutParams();
			layoutParams.height = 0;
			holder2.limitCatesOtherInfo.requestLayout();
		}

		holder2.applyGoodsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Category ids take precedence and give goods_type 1. The goods ids, with
				// goods_type 0, are used only when the category ids are empty, and if both are
				// empty the body carries just the title. These ids come from fields other than the
				// limitgoods and limitcates that control the button's visibility.
				CategoryBody body = new CategoryBody();
				body.title = coupons.get(position).getCouponname();
				String limitgoodcateids = coupons.get(position).getLimitgoodcateids();
				if (StringUtils.isEmpty(limitgoodcateids)){
					String limitgoodids = coupons.get(position).getLimitgoodids();
					if (!StringUtils.isEmpty(limitgoodids)){
						//商品列表
						body.goods_type = 0;
						body.ids = limitgoodids;
					}
				}else {
					//分类列表
					body.goods_type = 1;
					body.ids = limitgoodcateids;
				}
				Intent intent = new Intent(context, GoodsListActivity.class);
				intent.putExtra("goods_data",body);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Animates the description height between 0 and descriptionHeight. The direction comes from
	 * the row's current height.
	 */
	private void animateDescription(final TextView description, ImageView arrow) {
		ValueAnimator animator;
		// Direction comes from the tapped row's current height: any height above 0 counts as open
		// and animates down to 0, and a height of 0 animates up to the measured height. Measuring
		// again here makes the target this row's own height, not that of the last row bound.
		expanded = description.getLayoutParams().height > 0;
		description.measure(0, 0);
		descriptionHeight = description.getMeasuredHeight();
		if(expanded) {
			animator = ValueAnimator.ofInt(descriptionHeight, 0);
		} else {
			animator = ValueAnimator.ofInt(0, descriptionHeight);
		}

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Each frame writes the animated int into the layout height and requests a layout,
				// so the row grows or shrinks on screen.
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = description.getLayoutParams();
				layoutParams.height = value;
				description.requestLayout();
				if (!expanded) {
					description.scrollBy(0, value - value);
				}
			}
		});

		if (firstAnimation) {
			firstAnimation = false;
			animator.setDuration(10);
		} else {
			animator.setDuration(300);
		}
		// The listener receives the state from before the animation and uses it to choose the
		// arrow image at the end.
		DescriptionAnimatorListener listener = new DescriptionAnimatorListener(expanded, arrow);
		animator.addListener(listener);
		animator.start();
	}

	public class DescriptionAnimatorListener implements Animator.AnimatorListener {

		/**
		 * True when the description was open as the animation started.
		 */
		boolean open;
		ImageView arrowView;

		public DescriptionAnimatorListener(boolean open, ImageView arrowView){
			this.open = open;
			this.arrowView = arrowView;
		}

		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// The flag flips at the end of the animation.
			expanded = !expanded;
			// After a collapse (open true) the arrow takes open_arrow_img; after an expand it
			// takes close_arrow_img.
			arrowView.setBackgroundResource(open ? R.drawable.open_arrow_img : R.drawable.close_arrow_img);

		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}

	}

	class ViewHolder2 {

		TextView couponSum;
		TextView useCondition1;
		TextView useCondition2;
		TextView effectiveDate;
		TextView applyGoodsBtn;
		TextView limitCatesInfo;
		TextView limitCatesOtherInfo;
		TextView rmbTv;
		ImageView logoIv;
		ImageView infoArrow;
		RelativeLayout infoRl;
		RelativeLayout bgRl;
	}
}
