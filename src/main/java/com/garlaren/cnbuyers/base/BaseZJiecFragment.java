/*
 * Base fragment with the same tag-based request tracking as the activity base, cancelling requests
 * tagged with the class name in onStop. It stores the attach context in its own field and returns
 * it from getContext. Changes to the user-visible hint become onVisible and onInvisible hooks, and
 * onVisible calls loadData. findView looks up views under a rootView field that subclasses must
 * assign.
 */
package com.garlaren.cnbuyers.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.garlaren.cnbuyers.network.RequestTracker;
import com.garlaren.cnbuyers.bean.BaseResponseBean;

/**
 * 功能：基类
 */
public class BaseZJiecFragment extends Fragment {
    public final String className = this.getClass().getName();
    public View rootView;
    public boolean isDestroyed = false;//onDestroyed
    protected boolean userVisible;
    /**
     * Set in both onAttach overloads and not cleared in onDetach, so getContext keeps returning
     * the last attached context.
     */
    public Context context;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (Context) activity;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //可见性变化时触发
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible is read back from getUserVisibleHint after super stores the new hint. This
        // method can run before onCreateView, as when a pager sets the hint, so loadData overrides
        // must not assume rootView is set.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    //对用户可见时触发
    protected void onVisible() {
        // loadData runs again each time the fragment becomes visible, so a subclass that should
        // load only once must track that itself.
        loadData();
    }

    //子类在此加载数据
    public void loadData() {
    }

    //当对用户不可见时触发
    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRequests(className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public <T extends View> T findView(int id) {
        // rootView is never assigned in this class. A subclass must set it before findView is
        // called, or this throws a NullPointerException.
        return rootView.findViewById(id);
    }

    //数据请求设置
    private final RequestTracker requestTracker = new RequestTracker();

    /**
     * Unlike the activity version, this leaves the request's retry policy and cache setting as the
     * caller set them.
     */
    public void sendRequest(final Request<BaseResponseBean> request, String t) {
        if (requestTracker != null) {
            String string = TextUtils.isEmpty(t) ? className : t;
            requestTracker.addRequest(request, string);
        }
    }

    public void sendRequest(final Request<BaseResponseBean> request) {
        sendRequest(request, className);
    }

    public void cancelRequests(String t) {
        if (requestTracker != null) {
            requestTracker.cancelRequest(t);
        }
    }
}
