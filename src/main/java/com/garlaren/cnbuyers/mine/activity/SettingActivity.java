/*
 * Settings screen that shows the app cache size, clears the cache, opens the about page, sends the
 * user to an app market to rate the app, and logs out. Cache work runs in AsyncTask background
 * threads, which do not touch views themselves. Instead they post MSG_SIZE or MSG_CLEAR_SUCCESS to
 * mHandler, which updates the size label, plays a sound and shows a toast on the main thread.
 * Logout goes through a confirmation dialog and the chat SDK's logout callback, which clears the
 * login flag and returns to the login screen.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.LoginActivity;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.utils.FileUtil;
import com.garlaren.cnbuyers.utils.PkgUtil;
import com.garlaren.cnbuyers.utils.PlaySoundUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_setting_clear_local_cache)
	private TextView mTvCacheSize;// 缓存大小

	@ViewInject(R.id.swtich_content_notify)
	private ToggleButton mSwitchContentNotify;// 消息通知

	/**
	 * Created inside the clear task before MSG_CLEAR_SUCCESS is sent, so it is set by the time the
	 * handler plays it.
	 */
	private PlaySoundUtil mVoice;// 清除缓存完成时播放的音频

	private final int MSG_SIZE = 100;
	private final int MSG_CLEAR_SUCCESS = 101;

	/**
	 * Created on the main thread when the activity is built, so its messages are handled there and
	 * may change views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SIZE:
					String size = (String) msg.obj;
					// A null or empty size leaves the previous label text in place.
					if (!TextUtils.isEmpty(size)) {
						mTvCacheSize.setText(size);
					}

					break;
				case MSG_CLEAR_SUCCESS:
					mVoice.playSound();
					// Recomputes the size after clearing, which posts a new MSG_SIZE.
					getCacheSize();
					ToastUtil.showCustomViewToast(SettingActivity.this, R.string.clear_finish);
					break;
			}
		}
	};

	@Override
	public void addViewIntoContent() {

		View view = View.inflate(this, R.layout.activity_mine_setting, null);
		mBaseContent.addView(view);
		// Injects from the inflated view after it has been added; init then loads the cache size
		// into mTvCacheSize.
		ViewUtils.inject(this, view);

		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.setting_system);

		init();
	}

	private void init() {
		getCacheSize();

		@SuppressWarnings("unused")
		String versionName = PkgUtil.getAppVersionName(this);
	}

	private void getCacheSize() {
		new AsyncTask<Integer, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Integer... params) {
				// Sums the size of the cache directory and formats it as text off the main thread,
				// then passes the string to mHandler.
				String size = FileUtil.calculateSizeToString(SettingActivity.this, FileUtil.getCacheSize(FileUtil.getAppCachePath()));
				Message msg = Message.obtain();
				msg.what = MSG_SIZE;
				msg.obj = size;
				mHandler.sendMessage(msg);

				return true;
			}
		}.execute(0);
	}

	@OnClick({R.id.left_image, R.id.ll_setting_about_us, R.id.ll_setting_comment, R.id.exit, R.id.swtich_content_notify, R.id.size_activity_list, R.id.ll_setting_clear_local_cache})
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ll_setting_about_us:
				intent.setClass(this, AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_setting_comment:
				goToScore();
				break;
			case R.id.exit:
				final CNBDialog dialog = new CNBDialog(this, R.string.exit_login, R.string.tip);
				// The positive button is labelled cancel and only closes the dialog; the negative
				// button, labelled sure, starts the logout.
				dialog.setPositiveButton(R.string.cancel, new CNBDialog.DialogOnClickListener() {
					@Override
					public void onClick(String firstText, String secondText) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton(R.string.sure, new CNBDialog.DialogOnClickListener() {
					@Override
					public void onClick(String firstText, String secondText) {
						EMChatManager.getInstance().logout(new EMCallBack() {
							@Override
							public void onSuccess() {

								SharedPreferencesUtil.getInstance(SettingActivity.this).putBoolean("islogin", false);
								finish();
								dialog.dismiss();

								// Finishes each MainActivity in the shared activity list before
								// the login screen is opened.
								for (int i = 0; i < mActvityList.size(); i++) {
									Activity activity = mActvityList.get(i);
									if (activity instanceof MainActivity) {
										activity.finish();
									}
								}
								Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
								// fromPage tells LoginActivity that it was opened by logging out
								// here.
								intent.putExtra("fromPage", "fromSetting");
								startActivity(intent);
							}

							@Override
							public void onProgress(int progress, String status) {}

							@Override
							public void onError(int code, String message) {
								// On failure the login flag and the open screens stay as they are;
								// only a toast is shown.
								ToastUtil.showToast(getApplicationContext(),"退出失败",0);
							}
						});
					}
				});
				dialog.show();
				// islogin is set to false only in onSuccess, once the logout has completed.
				break;
			case R.id.left_image:
				finish();
				break;
			case R.id.ll_setting_clear_local_cache:
				clearCacheSize();
				break;
		}
	}

	private void clearCacheSize() {
		showProgressDialog(null, true);//显示加载进度

		new AsyncTask<Integer, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Integer... params) {
				// 相关提示
				mVoice = new PlaySoundUtil(SettingActivity.this, R.raw.clear_cache);
				// Deletes the whole app cache directory, then calls prepareDir before success is
				// posted.
				FileUtil.deleteDirectory(new File(FileUtil.getAppCachePath()));
				FileUtil.prepareDir();

				closeProgressDialog();// 取消进度条

				// The sound, the new size and the toast are handled on the main thread through
				// mHandler.
				mHandler.sendEmptyMessage(MSG_CLEAR_SUCCESS);
				return true;
			}
		}.execute(0);
	}

	private void checkUpdate(final boolean isNeedProgress) {
	}

	private void goToScore() {
		Uri uri = Uri.parse("market://details?id=" + PkgUtil.getPackageName(this));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// Checked first so startActivity runs only when an installed app can open the URI;
		// otherwise a no-market toast is shown.
		if (judgeMarket(intent)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			ToastUtil.showCustomViewToast(this, R.string.no_market);
		}
	}

	public boolean judgeMarket(Intent paramIntent) {
		List<ResolveInfo> localList = getPackageManager().queryIntentActivities(paramIntent, PackageManager.GET_RESOLVED_FILTER);
		// True when at least one activity resolves the intent; a null list counts as none.
		return ((localList != null) && (localList.size() > 0));
	}

}
