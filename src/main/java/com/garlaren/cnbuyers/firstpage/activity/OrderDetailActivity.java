/*
 * Shows an order detail screen whose goods list has one row per entry in a fixed pair of drawable
 * ids, and each row shows that image. The header gets a back icon and a title, and tapping the
 * back image closes the screen.
 */
package com.garlaren.cnbuyers.firstpage.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.AdapterListView;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity{

	
	
	@ViewInject(R.id.lv_goods_detail)
	private AdapterListView mLvGoodsDetail;

	@ViewInject(R.id.tv_order_no)
	private TextView mTvOrderNo;

	@ViewInject(R.id.tv_order_date)
	private TextView mTvOrderDate;

	@ViewInject(R.id.tv_order_receiver_address)
	private TextView mTvOrderReceiverAddress;

	@ViewInject(R.id.tv_recevier_phone)
	private TextView mTvRecevierPhone;

	@ViewInject(R.id.tv_order_logistics_info)
	private TextView mTvOrderLogisticsInfo;

	@ViewInject(R.id.tv_order_logistics)
	private TextView mTvOrderLogistics;

	@ViewInject(R.id.tv_order_receiver_info)
	private TextView mTvOrderReceiverInfo;

	
	/**
	 * The layout is added before ViewUtils.inject so the annotated views resolve, and loadData
	 * runs last because it uses mLvGoodsDetail.
	 */
	@Override
	public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_order_detail, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.order_details_title);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();	
	}

	/**
	 * Boxes the two drawable ids into a list; the adapter maps list position to row, so the list
	 * shows exactly two rows.
	 */
	public void loadData() {
		int[] icons = new int[] {
				R.drawable.take_place2,
				R.drawable.take_place4,
		};
		ArrayList<Integer>iconlist = new ArrayList<Integer>();
		for (int icon : icons) {
			iconlist.add(icon);
		}
		ContentGoodsAdapter commentAdapter = new ContentGoodsAdapter(this, iconlist);
		mLvGoodsDetail.setAdapter(commentAdapter);
		mLvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int positioin, long id) {
			}
		});

	}
	
	/**
	 * Of the ids registered here, only the back image has a case, and it finishes the activity.
	 */
	@Override
	@OnClick({
		R.id.left_image, 2131427732, 2131427604, 2131427607
		})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.left_image:
			finish();
			break;
		}
	}
	
	/**
	 * 自定义的商品列表适配器
	 *
	 */
	private class ContentGoodsAdapter extends BasicAdapter<ArrayList<Integer>> {

		public ContentGoodsAdapter(Context context, ArrayList<Integer> list) {
			super(context, list);
		}

		/**
		 * Reuses or inflates the row through ViewHolder and sets its image to the id at that
		 * position, so position 0 shows take_place2 and position 1 shows take_place4.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder = ViewHolder.get(OrderDetailActivity.this, convertView, parent, R.layout.item_goods_detail, position);
			holder.setImageResource(R.id.iv_goods_img, list.get(position));
			return holder.getConvertView();
		}
	}
}
