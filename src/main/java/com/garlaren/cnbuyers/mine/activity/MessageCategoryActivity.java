/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched page by page from the
 * message query endpoint. The page counter is shared between the refresh listener and loadData.
 * Pulling down resets it to 0, so the reply replaces the list, and pulling up advances it, so the
 * reply is appended. The list is created on the first successful reply and handed once to
 * MessageAdapter; later replies change that same list and only notify the adapter.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshListView;
import com.garlaren.cnbuyers.zzbean.SystemMessage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 消息分类列表
 * 
 */
public class MessageCategoryActivity extends BaseActivity {

	@ViewInject(R.id.lv_message)
	private PullToRefreshListView lv_message;

	/**
	 * Null until the first successful load, then created and shared with messageAdapter for the
	 * life of the screen.
	 */
	ArrayList<SystemMessage.SystemMessageItem> list;

	private MessageAdapter messageAdapter;

	/**
	 * Intent extra key; a value of TAG_SYSTEM or TAG_USER picks the page title.
	 */
	public static final String TAG_PAGE = "pageMessage";

	public static final String TAG_SYSTEM = "systemMessage";
	public static final String TAG_USER = "userMessage";

	/**
	 * Zero-based page index sent to the server as "pages".
	 */
	private int pages = 0;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_message_category,
				null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setPageTitle();
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		loadData(pages);
		addListener();
	}

	

	private void addListener() {
		// refresh and load more
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		lv_message
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						pages = 0;

						loadData(pages);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// Example: after pages 0 and 1 have loaded, a pull-up requests page 2 and
						// its items are added after the existing ones.
						pages = pages + 1;

						loadData(pages);
					}

				});

	}

	/***
	 * 设置标题
	 */
	private void setPageTitle() {
		Intent intent = getIntent();
		String pageMessage = intent.getStringExtra(TAG_PAGE);

		// Any other or missing value leaves the title as it was, since neither branch runs.
		if (TAG_SYSTEM.equals(pageMessage)) {
			setTitle(R.string.message_system);
		} else if (TAG_USER.equals(pageMessage)) {
			setTitle(R.string.message_mine);
		}
	}

	/***
	 * 加载数据
	 * 
	 * @param pages
	 */
	public void loadData(final int pages) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		String userId = SharedPreferencesUtil.getInstance(this).getString(
				"userId", "");
		pa.addBodyParameter("userId", userId);
		pa.addBodyParameter("pages", String.valueOf(pages));
		http.send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example:8099/ShopService/message/query.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"读取系统消息失败", 0).show();
						lv_message.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						SystemMessage systemMessage = gson.fromJson(
								info.result, SystemMessage.class);
						// Only "500" is treated as an error; every other response code goes down
						// the data path.
						if (systemMessage.response.equals("500")) {
							Toast.makeText(getApplicationContext(),
									systemMessage.desc, 0).show();
							lv_message.onRefreshComplete();
						} else {
							if (list == null) {
								list = new ArrayList<SystemMessage.SystemMessageItem>();
							}
							// keep the list instance the adapter already holds
							if (pages == 0) {
								list.clear();
							}
							// A null data field adds nothing, so a page-0 reply without data
							// leaves the list empty and a later page leaves it unchanged.
							if (systemMessage.data != null) {
								list.addAll(systemMessage.data);
							}
							setDate();
							// onRefreshComplete runs on every path, including failure, so the pull
							// indicator is always released.
							lv_message.onRefreshComplete();
						}

					}
				});

	}

	protected void setDate() {
		// The first call binds a new adapter to the list; later calls only notify it, which works
		// because list is cleared and refilled in place rather than replaced.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(this, list);
			lv_message.setAdapter(messageAdapter);
		} else {
			messageAdapter.notifyDataSetChanged();
		}

	}

	@OnClick(R.id.left_image)
	public void onClick(View view) {
		// Tapping left_image closes the screen.
		switch (view.getId()) {
		case R.id.left_image:
			finish();
			break;
		}
	}

	class MessageAdapter extends
			BasicAdapter<ArrayList<SystemMessage.SystemMessageItem>> {
		public MessageAdapter(Context context, ArrayList<SystemMessage.SystemMessageItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is built from item_message for each row, and the row shows the message
			// content and its addTime text.
			ViewHolder holder = new ViewHolder(context, parent,
					R.layout.item_message, position);
			SystemMessage.SystemMessageItem messageBean = list.get(position);
			holder.setText(R.id.tv_message_content, messageBean.content);
			holder.setText(R.id.tv_message_time, messageBean.addTime);
			return holder.getConvertView();
		}

	}
}
