package com.garlaren.cnbuyers.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlaren.cnbuyers.network.ApiRequest;

/**
 * Base of every fragment. A fragment either returns a layout from getLayoutId(), which is
 * inflated and followed by the set-up hooks (intent/urls, views, data, adapter, listeners,
 * loadData()), or returns 0 and adds its views to mContainer in addView() and runs its own
 * set-up. Loading dialog and requests go through the host screen (mActivity) and the app-wide
 * Volley queue; onLazyLoad() runs the first time the fragment is visible.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected final String logTag = TAG;

    /** The host screen (null if it is no BaseActivity). */
    protected BaseActivity mActivity;
    protected Activity host;
    protected Activity hostActivity;
    protected Context mContext;
    protected Context context;
    protected View rootView;
    /** Holds the views of a fragment built in addView(). */
    protected FrameLayout mContainer;

    /** Footer views for refresh lists: "no more" and "loading more", and the footer's size. */
    protected View noMoreView;
    protected View loadMoreView;
    protected ViewGroup.LayoutParams noMoreLayoutParams;
    /** Start and end offset of a refresh list's pull spinner, in px. */
    protected int startOffset;
    protected int endOffset;

    private boolean lazyLoaded;
    private final String requestTag = ScreenRequests.requestTag(this, TAG);

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            ScreenRequests.showError(isAdded() ? getActivity() : null, error);
        }
    };

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mContext = ctx;
        context = ctx;
        Activity activity = getActivity();
        host = activity;
        hostActivity = activity;
        mActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createListFooters();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            mContainer = new FrameLayout(getActivity());
            rootView = mContainer;
            addView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutId() != 0) {
            runInitHooks();
        }
    }

    private void runInitHooks() {
        initRequestUrls();
        initUrls();
        initExtra();
        initView();
        initViews();
        initData();
        initAdapter();
        afterViews();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        if (!lazyLoaded && rootView != null && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        releaseData();
        lazyLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancelAll(requestTag);
        super.onDestroy();
    }

    private void createListFooters() {
        Context ctx = getActivity();
        float density = ctx.getResources().getDisplayMetrics().density;
        int height = (int) (44 * density);
        startOffset = 0;
        endOffset = (int) (64 * density);
        noMoreLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        TextView noMore = new TextView(ctx);
        noMore.setText("没有更多了");
        noMore.setTextColor(Color.parseColor("#999999"));
        noMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        noMore.setGravity(Gravity.CENTER);
        noMore.setLayoutParams(noMoreLayoutParams);
        noMoreView = noMore;
        LinearLayout loading = new LinearLayout(ctx);
        loading.setGravity(Gravity.CENTER);
        loading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar bar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleSmall);
        loading.addView(bar);
        TextView loadingText = new TextView(ctx);
        loadingText.setText("正在加载...");
        loadingText.setTextColor(Color.parseColor("#999999"));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);
        loadMoreView = loading;
    }

    // ---------------------------------------------------------------- hooks (empty by default)

    /** The fragment's layout; 0 means the views are built in addView(). */
    public int getLayoutId() {
        return 0;
    }

    public void addView() {
    }

    public void initRequestUrls() {
    }

    public void initUrls() {
    }

    public void initExtra() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initAdapter() {
    }

    public void afterViews() {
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

    /** Runs once, the first time the fragment is shown to the user. */
    public void onLazyLoad() {
    }

    public void releaseResources() {
    }

    public void releaseData() {
    }

    /** Request / action hooks: a fragment switches on the type; subclasses call super first. */
    public void loadData(int type) {
    }

    public void performAction(int action) {
    }

    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- views and loading

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showProgress(String msg, boolean cancelable) {
        if (mActivity != null) {
            mActivity.showProgress(msg, cancelable);
        }
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        showProgress(msg, cancelable);
    }

    public void closeProgress() {
        if (mActivity != null) {
            mActivity.closeProgress();
        }
    }

    public void closeProgressDialog() {
        closeProgress();
    }

    public void hideLoading() {
        closeProgress();
    }

    public void dismissLoading() {
        closeProgress();
    }

    /** A list finished loading: the loading dialog goes. */
    public void onDataLoaded() {
        closeProgress();
    }

    // ---------------------------------------------------------------- requests

    /** As BaseActivity.createRequest; the request is cancelled when the fragment is destroyed. */
    public <T> ApiRequest<T> createRequest(String path, String tag, String loadingMsg, Class<T> responseClass,
                                           Response.Listener listener) {
        return ScreenRequests.create(mActivity, TAG, path, tag, loadingMsg, responseClass, listener, errorListener);
    }

    public <T> ApiRequest<T> buildRequest(String path, String tag, String loadingMsg, Class<T> responseClass,
                                          Response.Listener listener) {
        return createRequest(path, tag, loadingMsg, responseClass, listener);
    }

    public void addRequest(Request<?> request) {
        RequestManager.getInstance().addRequest(request, requestTag);
    }
}
