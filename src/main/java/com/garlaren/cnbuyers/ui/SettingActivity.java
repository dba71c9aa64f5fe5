/*
 * Settings screen that shows the local cache size, clears the cache, logs the user out and opens
 * the privacy policy, about, certificate and app-store pages. Cache work runs in an AsyncTask, and
 * the result goes back to the UI thread as a Message for messageHandler, which updates the label
 * or finishes the clear step. Logout first confirms in a dialog, then clears the server session,
 * the third-party login, stored prefs and OkGo common params, and restarts MainActivity. The views
 * looked up in initView are used by initListener and by the handler, so initView must run before
 * either of them.
 */
package com.garlaren.cnbuyers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.AppConfig;
import com.garlaren.cnbuyers.utils.AppUtils;
import com.garlaren.cnbuyers.utils.CacheUtils;
import com.garlaren.cnbuyers.utils.SoundPlayer;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * what code for a message whose obj is the formatted cache-size string built in loadCacheSize.
     */
    private final int MSG_CACHE_SIZE = 100;
    private ToggleButton notifySwitch;
    private TextView cacheSizeText;
    private RelativeLayout clearCacheLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout commentLayout;
    private TextView versionText;
    private LinearLayout certificateLayout;
    private TextView exitButton;
    /**
     * what code sent by clearCache once the deletes are done; it carries no payload.
     */
    private final int MSG_CLEAR_FINISH = 101;
    /**
     * Assigned on the background thread in clearCache and used by the handler for
     * MSG_CLEAR_FINISH, so it is null until the first clear.
     */
    private SoundPlayer loadingDialog;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread building the
     * activity; the AsyncTasks post here because views may only be touched on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CACHE_SIZE:
                    String cacheSize = (String) msg.obj;
                    // An empty or null size string keeps whatever text the label already shows.
                    if (!TextUtils.isEmpty(cacheSize)) {
                        cacheSizeText.setText(cacheSize);
                    }
                    break;
                case MSG_CLEAR_FINISH:
                    // The sound player was created before this message was sent, so it is set by
                    // the time this case runs.
                    loadingDialog.playWithFocus();
                    // Recomputes the size so the label shows the cache after deletion, not the old
                    // figure.
                    loadCacheSize();
                    Toast.makeText(SettingActivity.this, R.string.clear_finish, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
    }


    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        notifySwitch = (ToggleButton) findView(R.id.swtich_content_notify);
        cacheSizeText = (TextView) findView(R.id.tv_setting_clear_local_cache);
        clearCacheLayout = (RelativeLayout) findView(R.id.ll_setting_clear_local_cache);
        aboutUsLayout = (LinearLayout) findView(R.id.ll_setting_about_us);
        commentLayout = (LinearLayout) findView(R.id.ll_setting_comment);
        versionText = (TextView) findView(R.id.about_update_info);
        certificateLayout = (LinearLayout) findView(R.id.ll_setting_certificate_ll);
        versionText.setText("v" + com.vector.update_app.utils.AppUpdateUtils.getVersionName(this));
        exitButton = (TextView) findView(R.id.exit);
    }

    @Override
    public void initData() {
        setTitleText("系统设置");
        loadCacheSize();
    }

    @Override
    public void initListener() {
        clearCacheLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        findViewById(R.id.ll_policy).setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Measures the cache directory off the UI thread and posts the formatted size as
     * MSG_CACHE_SIZE; the Boolean result is not used.
     */
    private void loadCacheSize() {
        new AsyncTask<Integer, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                // Folder size of the cache dir in bytes, turned into a display string by
                // getFormatSize.
                String cacheSize = CacheUtils.getFormatSize(SettingActivity.this, CacheUtils.getFolderSize(CacheUtils.getCacheDirPath()));
                Message msg = Message.obtain();
                msg.what = MSG_CACHE_SIZE;
                msg.obj = cacheSize;
                messageHandler.sendMessage(msg);
                return true;
            }
        }.execute(0);
    }

    @Override
    public void initConfig() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_clear_local_cache:
                clearCache();
                break;
            case R.id.exit:
                showLogoutDialog();
                break;
            case R.id.ll_policy:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, "隐私政策");
                // WebActivity closes itself if this URL extra is null or empty.
                intent.putExtra(WebActivity.EXTRA_URL, AppConfig.QA_DETAIL_URL_PRIMARY);
                startActivity(intent);
                break;
            case R.id.ll_setting_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_setting_certificate_ll:
                startActivity(new Intent(this, CertificateActivity.class));
                break;
            case R.id.ll_setting_comment:
                openMarket();
                break;
            // The notify switch and the version row have no action here, and initListener
            // registers neither of them.
            case R.id.swtich_content_notify:
                break;
            case R.id.tv_setting_version_update:
                break;
            default:
                break;
        }
    }


    /**
     * The positive button is labelled R.string.no and only dismisses; the negative button,
     * labelled R.string.yes, runs the logout sequence.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("亲，确定要退出账号吗？");
        builder.setPositiveButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                        // The login type must be read before the prefs are cleared two lines
                        // below, or it would be lost.
                        String loginType = UserPrefs.getInstance().getUserSign();
                        deleteThirdPartyAuth(loginType);
                        UserPrefs.getInstance().getPrefs().clear();
                        // Clears the OkGo common params so later requests no longer carry the old
                        // user's values.
                        OkGo.getInstance().getCommonParams().clear();
                        // Finishes every activity, MainActivity included, then starts a new
                        // MainActivity with goods_detail set to 0, giving a fresh main screen
                        // after logout.
                        ActivityStack.finishAllExcept(MainActivity.class);
                        ActivityStack.finishActivity(MainActivity.class);
                        Intent intent = new Intent(SettingActivity.this,MainActivity.class);
                        intent.putExtra("goods_detail",0);
                        startActivity(intent);
                        // Calls logout on the Ntalker base instance as the last step.
                        cn.xiaoneng.uiapi.Ntalker.getBaseInstance().logout();
                    }
                });
        builder.create().show();
    }


    /**
     * Creates the sound player, deletes the cache directory and calls CacheUtils.clearAllCache on
     * a background thread, then signals MSG_CLEAR_FINISH; the player must be assigned before that
     * message is sent.
     */
    private void clearCache() {
        new AsyncTask<Integer, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                loadingDialog = new SoundPlayer(SettingActivity.this, R.raw.clear_cache);
                CacheUtils.deleteDir(new File(CacheUtils.getCacheDirPath()));
                CacheUtils.clearAllCache();
                messageHandler.sendEmptyMessage(MSG_CLEAR_FINISH);
                return true;
            }
        }.execute(0);
    }

    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking first avoids ActivityNotFoundException on devices with no store app; in that
        // case a toast is shown.
        if (isIntentResolvable(intent)) {
            // Opens the store in its own task rather than on top of this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            Toast.makeText(this, R.string.no_market, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when the package manager returns a non-null list with at least one activity that
     * can handle the intent.
     */
    public boolean isIntentResolvable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        return list != null && list.size() > 0;
    }

    /**
     * Maps the stored login type to a platform: "1" is QQ, "2" is WEIXIN and "3" is SINA; any
     * other value removes nothing. Every listener callback is empty, so the outcome is not
     * checked.
     */
    private void deleteThirdPartyAuth(final String type) {
        if (type.equals("1")) {
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        } else if (type.equals("2")) {
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        } else if (type.equals("3")) {
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
    }

    /**
     * Sends the logout POST without waiting for it; the parsed BaseHttpBean is ignored, and the
     * local state is cleared whatever the server replies.
     */
    void logout() {
        OkGo.post("http://app.store.example:8080/store-app-webapp/user/logout.do")
                .execute(new JsonCallback<BaseHttpBean>() {

                    @Override
                    public void onParsed(BaseHttpBean response) {

                    }
                });
    }
}
