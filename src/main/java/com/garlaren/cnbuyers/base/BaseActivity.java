package com.garlaren.cnbuyers.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.network.ApiRequest;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.ProgressDialogUtil;
import com.garlaren.cnbuyers.widgit.NavigationBarImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: a title bar (mHeadLayout) above a content area (mBaseContent), the
 * loading dialog, and requests to the shop backend over the app-wide Volley queue.
 * <p>
 * A screen fills the content area in one of two ways. Either it overrides addViewIntoContent()
 * and adds its views to mBaseContent itself (called from onCreate; such a screen runs its own
 * set-up), or it calls setContentView(layout) in onCreate, which puts the layout into the content
 * area and then runs the set-up hooks once, in four steps: read the intent, find the views, fill
 * them, attach listeners (see runInitHooks). All hooks are empty here.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Open screens, oldest first (removed again when a screen is destroyed). */
    public static List<Activity> mActvityList = new ArrayList<>();

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected final String logTag = TAG;

    public ViewGroup mBaseContent;
    public View mHeadLayout;
    public ImageView mBtnLeft;
    public ImageView mBtnRight;
    public TextView mTvRight;
    public EditText mEtMiddle;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private ImageView mIvMiddle;
    private View mRootView;

    private NavigationBarImpl navigationBar;
    private NavigationBarImpl.BackListener backListener;
    private boolean hooksDone;
    private final String requestTag = ScreenRequests.requestTag(this, TAG);

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            closeProgress();
            ScreenRequests.showError(isFinishing() ? null : BaseActivity.this, error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActvityList.add(this);
        ActivityStack.pushActivity(this);
        super.setContentView(R.layout.base_activity);
        mRootView = findViewById(R.id.base_root);
        mHeadLayout = findViewById(R.id.base_head_layout);
        mBaseContent = findViewById(R.id.base_content);
        mBtnLeft = findViewById(R.id.left_image);
        mTvLeft = findViewById(R.id.left_text);
        mTvTitle = findViewById(R.id.base_title);
        mIvMiddle = findViewById(R.id.base_middle_image);
        mEtMiddle = findViewById(R.id.base_middle_edit);
        mBtnRight = findViewById(R.id.right_image);
        mTvRight = findViewById(R.id.tv_right);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationBar != null) {
                    // Lets a listener set on getNavigationBar() handle the title bar's back.
                    navigationBar.findViewById(R.id.back_btn).performClick();
                } else {
                    onTitleBack();
                }
            }
        });
        mTvLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        addViewIntoContent();
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance().cancelAll(requestTag);
        ProgressDialogUtil.dismiss(this);
        mActvityList.remove(this);
        ActivityStack.removeDestroyedActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        mBaseContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mBaseContent, true);
        runInitHooks();
    }

    @Override
    public void setContentView(View view) {
        mBaseContent.removeAllViews();
        mBaseContent.addView(view);
        runInitHooks();
    }

    /**
     * Screens name their four set-up steps differently. Read intent: initIntent, getIntentData,
     * readIntent ... ; find views: bindViews, initView, initViews; fill: initData, initTitle,
     * initContent ... ; listeners: initListener, setListeners ... ; then loadData()/requestData().
     * A screen without a separate intent hook reads its intent in initData, so initData then runs
     * first. A screen with its own initView() keeps initViews() as a helper it calls itself.
     */
    private void runInitHooks() {
        if (hooksDone) {
            return;
        }
        hooksDone = true;
        boolean intentStep = overridesAny("initIntent", "initIntentData", "getIntentData", "readIntent",
                "readIntentData", "readIntentExtras", "loadIntentParams", "initParams", "initExtras",
                "initConfig", "setupExtra", "onReady");
        initIntent();
        initIntentData();
        getIntentData();
        readIntent();
        readIntentData();
        readIntentExtras();
        loadIntentParams();
        initParams();
        initExtras();
        initConfig();
        setupExtra();
        onReady();
        if (!intentStep) {
            initData();
        }
        bindViews();
        initView();
        if (!overridesAny("initView")) {
            initViews();
        }
        if (intentStep) {
            initData();
        }
        initTitle();
        initContent();
        initEvent();
        onPostInit();
        setupRightAction();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        loadData();
        requestData();
    }

    private boolean overridesAny(String... names) {
        for (String name : names) {
            try {
                if (getClass().getMethod(name).getDeclaringClass() != BaseActivity.class) {
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- hooks (empty by default)

    public void addViewIntoContent() {
    }

    public void initIntent() {
    }

    public void initIntentData() {
    }

    public void getIntentData() {
    }

    public void readIntent() {
    }

    public void readIntentData() {
    }

    public void readIntentExtras() {
    }

    public void loadIntentParams() {
    }

    public void initParams() {
    }

    public void initExtras() {
    }

    public void initConfig() {
    }

    public void setupExtra() {
    }

    public void onReady() {
    }

    public void bindViews() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initTitle() {
    }

    public void initContent() {
    }

    public void initEvent() {
    }

    public void onPostInit() {
    }

    public void setupRightAction() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void bindListeners() {
    }

    public void loadData() {
    }

    public void requestData() {
    }

    /** Request hooks: a screen switches on the type; subclasses call super first. */
    public void loadData(int type) {
    }

    public void requestData(int type) {
    }

    public void requestByType(int type) {
    }

    public void sendRequest(int type) {
    }

    public void submitComment(int type) {
    }

    /** Called whenever the loading dialog is closed. */
    public void onHideLoading() {
    }

    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- views

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void setFitsSystemWindows(boolean fits) {
        mRootView.setFitsSystemWindows(fits);
        mRootView.requestApplyInsets();
    }

    public void setBaseBg(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A message dialog with a title and an OK button. */
    public void showMsg(String msg, int titleRes) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(titleRes).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // ---------------------------------------------------------------- title bar

    public void setTitleBarVisible(boolean visible) {
        mHeadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean show) {
        setTitleBarVisible(show);
    }

    public void needHeader(boolean need) {
        setTitleBarVisible(need);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    public void setTopTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    /** Activity.setTitle(int) ends here too, so the title shows in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTvTitle != null) {
            setTitleText(title == null ? "" : title.toString());
        }
    }

    public void setTitleVisibility(int visibility) {
        mTvTitle.setVisibility(visibility);
    }

    public void setBtnTitleVisibility(int visibility) {
        mTvTitle.setVisibility(visibility);
    }

    public void setLeftDrawable(int resId) {
        mBtnLeft.setImageResource(resId);
        mBtnLeft.setVisibility(View.VISIBLE);
    }

    public void setBackIcon(int resId) {
        setLeftDrawable(resId);
    }

    public void setLeftVisibility(int visibility) {
        mBtnLeft.setVisibility(visibility);
    }

    public void setLeftViewVisibility(int visibility) {
        mBtnLeft.setVisibility(visibility);
    }

    public void setLeftTxt(int resId) {
        mTvLeft.setText(resId);
        mTvLeft.setVisibility(View.VISIBLE);
    }

    public void setMiddleDrawable(int resId) {
        mIvMiddle.setImageResource(resId);
        mIvMiddle.setVisibility(View.VISIBLE);
    }

    public void setMiddleVisibility(int visibility) {
        mIvMiddle.setVisibility(visibility);
    }

    public void setMiddleEditTextVisibility(int visibility) {
        mEtMiddle.setVisibility(visibility);
    }

    /** Setting a hint shows the middle search field. */
    public void setMiddleEditHint(int resId) {
        setMiddleEditHint(getString(resId));
    }

    public void setMiddleEditHint(String hint) {
        mEtMiddle.setHint(hint);
        mEtMiddle.setVisibility(View.VISIBLE);
    }

    public void setRightDrawable(int resId) {
        mBtnRight.setImageResource(resId);
        mBtnRight.setVisibility(View.VISIBLE);
    }

    public void setRightImag(int resId, View.OnClickListener listener) {
        setRightDrawable(resId);
        mBtnRight.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        mBtnRight.setVisibility(visibility);
    }

    public void setRightTxt(int resId) {
        setRightText(getString(resId));
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text);
        mTvRight.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        mTvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Replaces what the title bar's back button does (by default it acts as the Back key). */
    public void setBackListener(NavigationBarImpl.BackListener listener) {
        backListener = listener;
    }

    public void setOnBackListener(NavigationBarImpl.BackListener listener) {
        backListener = listener;
    }

    /** The title bar as a NavigationBarImpl: its back listeners are the ones the back button calls. */
    public NavigationBarImpl getNavigationBar() {
        if (navigationBar == null) {
            navigationBar = new NavigationBarImpl(this);
            navigationBar.setOnBackListener(new NavigationBarImpl.BackListener() {
                @Override
                public void onBack() {
                    onTitleBack();
                }
            });
        }
        return navigationBar;
    }

    private void onTitleBack() {
        if (backListener != null) {
            backListener.onBack();
        } else {
            onBackPressed();
        }
    }

    // ---------------------------------------------------------------- closing

    public void finishPage(boolean finish) {
        if (finish) {
            finish();
        }
    }

    public void closePage(boolean finish) {
        finishPage(finish);
    }

    public void closeActivity(boolean finish) {
        finishPage(finish);
    }

    public void finishWithResult(boolean ok) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** The result the opener gets when this screen goes back. */
    public void setBackResult(boolean ok) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
    }

    /** The edit was saved: the opener gets RESULT_OK (so it reloads) and this screen closes. */
    public void setNeedRefresh(boolean changed) {
        if (changed) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void setDataChanged(boolean changed) {
        setNeedRefresh(changed);
    }

    /** Starts the intent; with check, only when some app handles it, and a refusal is toasted. */
    public void startIntent(Intent intent, boolean check) {
        if (!check) {
            startActivity(intent);
            return;
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            showToast(e.getMessage());
        }
    }

    // ---------------------------------------------------------------- loading dialog

    public void showProgress(String msg, boolean cancelable) {
        ProgressDialogUtil.show(this, msg == null ? "" : msg, cancelable, null);
    }

    public void showProgressDialog() {
        showProgress("", true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        showProgress(msg, cancelable);
    }

    public void showLoading(int msgRes, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialogUtil.show(this, msgRes == 0 ? "" : getString(msgRes), cancelable, cancelListener);
    }

    public void closeProgress() {
        ProgressDialogUtil.dismiss(this);
        onHideLoading();
    }

    public void closeProgressDialog() {
        closeProgress();
    }

    public void dismissLoading() {
        closeProgress();
    }

    public void dismissLoadingDialog() {
        closeProgress();
    }

    public void hideLoading() {
        closeProgress();
    }

    /** Called at the end of each checkout answer: the loading dialog goes. */
    public void updateTotal() {
        closeProgress();
    }

    // ---------------------------------------------------------------- requests

    /** See ScreenRequests.create (tag empty: this screen's TAG). Send it with addRequest. */
    public <T> ApiRequest<T> createRequest(String path, String tag, String loadingMsg, Class<T> responseClass,
                                           Response.Listener listener) {
        return ScreenRequests.create(this, TAG, path, tag, loadingMsg, responseClass, listener, errorListener);
    }

    public <T> ApiRequest<T> buildRequest(String path, String tag, String loadingMsg, Class<T> responseClass,
                                          Response.Listener listener) {
        return createRequest(path, tag, loadingMsg, responseClass, listener);
    }

    public <T> ApiRequest<T> createPostRequest(String path, String tag, String loadingMsg, Class<T> responseClass,
                                               Response.Listener listener) {
        return createRequest(path, tag, loadingMsg, responseClass, listener);
    }

    /** Queues the request on the app-wide Volley queue; it is cancelled when this screen goes. */
    public void addRequest(Request<?> request) {
        RequestManager.getInstance().addRequest(request, requestTag);
    }

    public void executeRequest(ApiRequest<?> request) {
        addRequest(request);
    }

    // ---------------------------------------------------------------- push message read report

    /** Reports a pushed message (opened from a notification) as read: msg/report.do. */
    public void setMessageId(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        ApiRequest<BaseHttpBean> request = new ApiRequest<BaseHttpBean>(TAG, "msg/report.do", BaseHttpBean.class, null, null);
        request.addParam("messageId", messageId);
        addRequest(request);
    }

    public void handleMessageId(String messageId) {
        setMessageId(messageId);
    }

    public void readMessage(String messageId) {
        setMessageId(messageId);
    }
}
