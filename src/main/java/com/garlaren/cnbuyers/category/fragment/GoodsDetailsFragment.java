/*
 * Shows the product's long description as HTML in a WebView. addView inflates the layout, injects
 * the views and calls loadData. loadData sets up the WebView for page-wide, zoomed-out rendering
 * with JavaScript enabled, and reads the "description" string from the arguments. It then rewrites
 * relative image paths under data into absolute shop URLs and loads the result. The left image
 * button finishes the host activity.
 */
package com.garlaren.cnbuyers.category.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GoodsDetailsFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.lv_goods)
	private ListView mLvGoods;
	@ViewInject(R.id.tv_cart_settlement)
	private TextView mTvCartSettlement;
	@ViewInject(R.id.tv_cart_total)
	private TextView mTVCartTotal;
	@ViewInject(R.id.tv_cart_express)
	private TextView mTVCartExpress;

	@ViewInject(R.id.webview_goodsdetails)
	private WebView webview_goodsdetails;

	/**
	 * Six copies of the same resource string; loadData only copies them into a local list.
	 */
	private String[] descs = {
			ResourcesUtil.getString(R.string.user_option11),
			ResourcesUtil.getString(R.string.user_option11),
			ResourcesUtil.getString(R.string.user_option11),
			ResourcesUtil.getString(R.string.user_option11),
			ResourcesUtil.getString(R.string.user_option11),
			ResourcesUtil.getString(R.string.user_option11), };

	@Override
	public void addView() {
		View view = View.inflate(mActivity, R.layout.fragment_goods_details,
				null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);

		loadData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadData() {
		FrameLayout.LayoutParams mWebViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webview_goodsdetails.setLayoutParams(mWebViewLP);
		// Starts at 50 percent scale. Together with the wide viewport and overview mode, this fits
		// the page to the screen width.
		webview_goodsdetails.setInitialScale(50);

		WebSettings settings = webview_goodsdetails.getSettings();
		settings.setUseWideViewPort(true); // 调整到适合webview的大小
		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小

		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		// GoodsInfoFragment puts Data.description under this key before it creates this fragment.
		String description = (String) getArguments().get("description");//获取商品详情的内容
		Log.e("description",description);

		//格式化商品详情内容
		if (description.contains("src=\"/data") || description.contains("src=\"data")){
			if (description.contains("src=\"/data")){
				description = description.replaceAll("src=\"/data","src=\"http://shop.example/data");
			}
			if (description.contains("src=\"data")){
				description = description.replaceAll("src=\"data","src=\"http://shop.example/data");
			}
		}
		webview_goodsdetails.getSettings().setDefaultTextEncodingName("UTF-8");
		// With a null base URL, relative links have nothing to resolve against, which is why the
		// image paths are made absolute above.
		webview_goodsdetails.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);

		ArrayList<String> list = new ArrayList<String>();
		for (String str : descs) {
			list.add(str);
		}

	}

	@Override
	@OnClick(R.id.left_image)
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_image:
			mActivity.finish();
			break;

		}
	}
}
