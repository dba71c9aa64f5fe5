/*
 * Shows the shop's mobile home page in a WebView when a network is available, and otherwise a
 * no-network panel whose refresh text repeats the check. The WebView does not follow link taps
 * inside the page. Instead, FirstWebViewClient hands each url to load, which turns brand,
 * category, keyword or goods links into launches of the category or goods-detail activity. A
 * progress indicator is shown when loading starts and closed when the page finishes, fails, or a
 * link is intercepted.
 */
package com.garlaren.cnbuyers.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.category.activity.CategoryCenterActivity;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** 首页 */
@SuppressLint("SetJavaScriptEnabled")
public class FirstPageFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.wv_first)
	private WebView wv_first;
	@ViewInject(R.id.rl_no_net)
	private RelativeLayout rl_no_net;
	@ViewInject(R.id.refresh)
	private TextView refresh;

	/**
	 * Start page that initWebView loads after each successful network check.
	 */
	private String url = "http://m.shop.example/index.php?act=newapp&version=1.0";
	/** url */
	private StringBuffer strUrl;
	private FirstWebViewClient client;

	@Override
	public void addView() {
		View view = View.inflate(getActivity(), R.layout.layout_fragment_first, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		init();
		// A retry runs the whole init again, which repeats the network check, the visibility
		// switch and the page load.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}

	private void init() {
		boolean panDuan = panDuan();
		if (panDuan) {
			wv_first.setVisibility(View.VISIBLE);
			rl_no_net.setVisibility(View.GONE);
			initWebView();
		} else {
			wv_first.setVisibility(View.GONE);
			rl_no_net.setVisibility(View.VISIBLE);
			ToastUtil.showToast(mActivity, "当前没有网络，请检查网络", 0);
		}
	}

	/**
	 * Returns true only when there is an active network and background data is allowed. It returns
	 * false when there is no active network or when background data is off.
	 */
	private boolean panDuan() {
		FragmentActivity activity = getActivity();
		ConnectivityManager coonnectivityManager = (ConnectivityManager) activity.getSystemService(FragmentActivity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = coonnectivityManager.getActiveNetworkInfo();
		boolean backgroundDataSetting = coonnectivityManager.getBackgroundDataSetting();
		return !(activeNetInfo == null || !backgroundDataSetting);
	}

	/** 初始化WebView并加载url */
	private void initWebView() {
		showProgress("", true);
		WebSettings settings = wv_first.getSettings();
		settings.setJavaScriptEnabled(true);
		wv_first.loadUrl(url);
		// The client is created and attached on the first load only; retries reuse it.
		if (null == client) {
			client = new FirstWebViewClient();
			wv_first.setWebViewClient(client);
		}
	}

	private class FirstWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String u) {
			closeProgress();
			load(u);
			// Returning true keeps the WebView on the current page for every link, so a url that
			// load does not match does nothing.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			closeProgress();
			// Any load error swaps the WebView for the no-network panel, just as a failed
			// connectivity check does.
			wv_first.setVisibility(View.GONE);
			rl_no_net.setVisibility(View.VISIBLE);
			ToastUtil.showToast(mActivity, "当前没有网络，请检查网络", 0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgress();
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Markers are tested in this order: brand=, cate_id=, keyword=, goods_id=. The first match
	 * wins, and a url with none of them is ignored. Everything up to and including the marker is
	 * cut off, so the value is the rest of the url (for cate_id= and goods_id=, up to the next
	 * &); for example "...&cate_id=12" gives 12.
	 */
	public void load(String url) {
		if (url.contains("brand=")) {
			strUrl = new StringBuffer(url);
			int indexOf = strUrl.indexOf("brand=");
			// 只保留参数值
			strUrl.replace(0, indexOf + "brand=".length(), "");
			Intent intent = new Intent(mActivity, CategoryCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("from", "firstpage");
			intent.putExtra("cateId", 0);
			try {
				// Everything after brand= is decoded as UTF-8, later parameters included; for
				// example, brand=Red%20Box gives Red Box.
				intent.putExtra("brand", URLDecoder.decode(strUrl.toString(), "utf-8"));
				intent.putExtra("keywords", "");
				startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (url.contains("cate_id=")) {
			strUrl = new StringBuffer(url);
			int indexOf = strUrl.indexOf("cate_id=");
			// 只保留参数值
			strUrl.replace(0, indexOf + "cate_id=".length(), "");
			int end = strUrl.indexOf("&");
			// For example, cate_id=12&page=2 leaves "12&page=2"; the & sits at index 2, so the
			// buffer is cut to "12".
			if (end >= 0) strUrl.setLength(end);
			// The remainder must be a plain integer; anything else is ignored.
			int cate_id;
			try {
				cate_id = Integer.parseInt(strUrl.toString());
			} catch (NumberFormatException e) {
				return;
			}
			Intent intent = new Intent(mActivity, CategoryCenterActivity.class);
			intent.putExtra("from", "firstpage");
			intent.putExtra("cateId", cate_id);
			intent.putExtra("brand", "");
			intent.putExtra("keywords", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// SINGLE_TOP reuses the category activity if it is already on top of the stack instead
			// of starting another instance.
			startActivity(intent);
		} else if (url.contains("keyword=")) {
			strUrl = new StringBuffer(url);
			int indexOf = strUrl.indexOf("keyword=");
			// 只保留参数值
			strUrl.replace(0, indexOf + "keyword=".length(), "");
			Intent intent = new Intent(mActivity, CategoryCenterActivity.class);
			intent.putExtra("from", "firstpage");
			intent.putExtra("cateId", 0);
			intent.putExtra("brand", "");
			try {
				intent.putExtra("keywords", URLDecoder.decode(strUrl.toString(), "utf-8"));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (url.contains("goods_id=")) {
			strUrl = new StringBuffer(url);
			int indexOf = strUrl.indexOf("goods_id=");
			// 只保留参数值
			strUrl.replace(0, indexOf + "goods_id=".length(), "");
			int end = strUrl.indexOf("&");
			if (end >= 0) strUrl.setLength(end);
			Intent intent = new Intent(getActivity(), GoodsDetailInfoActivity.class);
			int goodsId;
			try {
				goodsId =Integer.parseInt(strUrl.toString()) ;
			} catch (NumberFormatException e) {
				// A goods id that is not an integer returns without starting anything, and the
				// intent built above is dropped.
				return;
			}
			intent.putExtra("goodsId", goodsId);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
}
