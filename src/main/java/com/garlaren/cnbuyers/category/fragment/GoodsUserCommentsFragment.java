/*
 * Shows a product's user reviews in a paged list. addView inflates the layout, reads the goodsId
 * argument and requests page 0, and the list's load-more callback bumps the page counter and
 * requests the next page. Each response is parsed with Gson; on a "200" response, page 0 replaces
 * the review list while later pages are appended, and then setData either creates the adapter or
 * refreshes it. GoodsAdapter draws each review with a masked buyer name, a read-only star rating
 * and up to three images.
 */
package com.garlaren.cnbuyers.category.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.CommentListView;
import com.garlaren.cnbuyers.zzbean.CommentResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 商品用户点评Fragment
 */
@SuppressLint("NewApi")
public class GoodsUserCommentsFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.lv_goods)
	private CommentListView mLvGoods;
	private View footView;
	private Handler handler = new Handler();
	/**
	 * Zero-based index of the page last requested. onLoadMore raises it, and a failed request
	 * rolls it back.
	 */
	private int pages = 0;
	private  int goodsId;
	private LinearLayout loading;
	private ArrayList<CommentResult.CommentItem> data;
	private GoodsAdapter adapter;
	@Override
	public void addView() {
		View view = View.inflate(mActivity,
				R.layout.fragment_goods_user_comments, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		// Kept hidden until setData attaches the adapter after the first successful response.
		mLvGoods.setVisibility(View.GONE);
		footView = View.inflate(mActivity, R.layout.footer, null);
		loading = (LinearLayout) footView.findViewById(R.id.loading);
		// Read before loadData, which sends it as a request parameter.
		goodsId = getArguments().getInt("goodsId");
		loadData(pages);
		addListener();
	}

	private void addListener() {
		mLvGoods.setOnRefreshListener(new CommentListView.OnRefreshListener() {
			@Override
			public void onLoadMore() {
				pages++;
				loadData(pages);
			}
		});
	}

	/**
	 * Posts goodsId and the page number as form fields. The final parameter shadows the field, so
	 * each callback sees the page it was sent for even if the field has moved on.
	 */
	public void loadData(final int pages) {
		HttpUtils http=new HttpUtils();
		RequestParams pa=new RequestParams();
		pa.addBodyParameter("goodsId",goodsId+"");
		pa.addBodyParameter("pages",pages+"");
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/goods/queryComments.do", pa, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				System.out.println("商品评价请求失败，");
				// Undoes the increment made in onLoadMore so the next load-more asks for the same
				// page again. A failed page 0 leaves the counter at 0.
				if (pages > 0) {
					GoodsUserCommentsFragment.this.pages = pages - 1;
				}
				mLvGoods.onRefreshComplete(true);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("----------",responseInfo.result);
				
				// Ends the list's loading state before parsing, whatever the response code turns
				// out to be.
				mLvGoods.onRefreshComplete(true);
				Gson gson = new Gson();
				CommentResult result = gson.fromJson(responseInfo.result, CommentResult.class);
				
				// Any other response code leaves the current list and adapter as they were.
				if(result.response.equals("200")){
					// Page 0 replaces the list and later pages append to it. For example, page 0
					// with 10 items followed by page 1 with 10 items gives 20 rows.
					if(pages==0 && data != null){
						data.clear();
						data = result.data;
					}else if(pages==0 && data == null){
						
						data = result.data;
					}else if(pages!=0 && data != null){
						
						data.addAll(result.data);
					}else{
						data = result.data;
					}
					setData();
				}
			}
		});
	}

	/**
	 * 设置数据**/
	
	protected void setData() {
		// The first call builds the adapter over data and reveals the hidden list. Later calls
		// only notify the existing adapter.
		if(adapter == null){
			adapter = new GoodsAdapter(mActivity,data);
			mLvGoods.setVisibility(View.VISIBLE);
			mLvGoods.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}

	@OnClick({ R.id.left_image })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			mActivity.finish();
			break;

		}
	}

	/// adapter
	 class GoodsAdapter extends BasicAdapter<ArrayList<CommentResult.CommentItem>>{

		public GoodsAdapter(Context context,
				ArrayList<CommentResult.CommentItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CommentResult.CommentItem commentItem = list.get(position);
			ViewHolder holder = ViewHolder.get(mActivity, convertView,
					parent, R.layout.item_user_comment, position);
			holder.setText(R.id.tv_goods_desc, commentItem.comment);
			holder.setText(R.id.tv_username, hideString(commentItem.buyerName));
			holder.setText(R.id.tv_goods_comment, commentItem.evaluationTime);
			
			// Made non-focusable and non-clickable so the bar only displays the score.
			RatingBar ratingBar = (RatingBar)holder.getConvertView().findViewById(R.id.tv_score_star);
			ratingBar.setFocusable(false);
			ratingBar.setClickable(false);
			ratingBar.setRating((float)commentItem.evaluation);
			ImageView iv_img1 = (ImageView)holder.getView(R.id.iv_img1);
			ImageView iv_img2 = (ImageView)holder.getView(R.id.iv_img2);
			ImageView iv_img3 = (ImageView)holder.getView(R.id.iv_img3);
			int size =commentItem.commentImageList.size();
			BitmapUtils util= new BitmapUtils(getActivity());
			// Fills one image view per comment image, up to three, and ignores any images past the
			// third. Unused views are set INVISIBLE rather than GONE, so they keep their space in
			// the row.
			if(size == 1){
				iv_img1.setVisibility(View.VISIBLE);
				iv_img2.setVisibility(View.INVISIBLE);
				iv_img3.setVisibility(View.INVISIBLE);
				util.display(iv_img1, "http://api.example:8099/"+commentItem.commentImageList.get(0));
			}else if(size ==2){
				iv_img1.setVisibility(View.VISIBLE);
				iv_img2.setVisibility(View.VISIBLE);
				iv_img3.setVisibility(View.INVISIBLE);
				util.display(iv_img1, "http://api.example:8099/"+commentItem.commentImageList.get(0));
				util.display(iv_img2, "http://api.example:8099/"+commentItem.commentImageList.get(1));
			}else if(size >=3){
				iv_img1.setVisibility(View.VISIBLE);
				iv_img2.setVisibility(View.VISIBLE);
				iv_img3.setVisibility(View.VISIBLE);
				util.display(iv_img1, "http://api.example:8099/"+commentItem.commentImageList.get(0));
				util.display(iv_img2, "http://api.example:8099/"+commentItem.commentImageList.get(1));
				util.display(iv_img3, "http://api.example:8099/"+commentItem.commentImageList.get(2));
			}else{
				iv_img1.setVisibility(View.INVISIBLE);
				iv_img2.setVisibility(View.INVISIBLE);
				iv_img3.setVisibility(View.INVISIBLE);
			}
			return holder.getConvertView();
		}
	}
	
	/**
	 * 加载更多
	 */
	protected void loadMoreData() {
		// After a two-second delay, this runs load, hides the footer's loading view, refreshes the
		// adapter and shows a completion toast. The progress dialog is closed right after the task
		// is scheduled, not when it runs.
		showProgressDialog("aaa", true);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				load();
				loading.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				ToastUtil.showCenterToast(mActivity, "加载完成", Toast.LENGTH_SHORT);
			}
		}, 2000);
		
		closeProgressDialog();
	
	}
	protected void load() {
		
	}
	/**字符串处理**/
	private String hideString(String name){
		// Keeps the first two characters and the last one and replaces everything between them
		// with '*'. For example, "abcdef" becomes "ab***f" and "abcd" becomes "ab*d". Names of
		// three characters or fewer come back unchanged because no index falls in the masked
		// range.
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<name.length();i++){
			if(i>=2&&i<name.length()-1){
				stringBuffer.append('*');
			}else{
				 stringBuffer.append(name.charAt(i));
			}
		}
		return stringBuffer.toString();
	}
}
