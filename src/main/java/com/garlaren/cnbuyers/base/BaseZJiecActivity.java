/*
 * Base activity that hides the action bar and sends Volley requests through a RequestTracker under
 * a tag, by default the activity's class name. onStop hands that class-name tag to the tracker's
 * cancelRequest. onDestroy sets a flag that code running later can test. onTrimMemory turns the
 * UI-hidden trim level into an overridable onUiHidden hook.
 */
package com.garlaren.cnbuyers.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.garlaren.cnbuyers.network.RequestTracker;
import com.garlaren.cnbuyers.bean.BaseResponseBean;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * 功能：基类
 */
public class  BaseZJiecActivity extends AppCompatActivity {
    /**
     * The fully qualified name of the concrete subclass, so each activity type gets its own
     * default request tag.
     */
    public final String className = this.getClass().getName();
    public boolean isDestroyed = false;//onDestroyed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the theme supplying a support action bar; with a no-action-bar theme,
        // getSupportActionBar returns null.
        getSupportActionBar().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the class-name tag is cancelled here. Requests sent under a custom tag need their
        // own cancelRequests call.
        cancelRequests(className);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives once all of the app's UI has left the screen. Other trim
        // levels only reach super.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            onUiHidden();
        }
    }

    public void onUiHidden() {
    }

    public void closeActivity() {
        finish();
    }

    //数据請求
    private final RequestTracker requestTracker = new RequestTracker();
    /**
     * Timeout in milliseconds: 5 * 1000 = 5000. It is used with zero retries and a backoff
     * multiplier of 1, so each request gets a single 5-second attempt.
     */
    private int retryTimeout = 5 * 1000;

    public <T extends View> T getView(int id) {
        return ViewUtils.findView(this, id);
    }

    public void sendRequest(final Request<?> request, String t) {
        if (requestTracker != null) {
            request.setRetryPolicy((new DefaultRetryPolicy(retryTimeout, 0, 1f)));
            // Caching is switched on for every request sent through here, whatever the caller set
            // before.
            request.setShouldCache(true);
            // A null or empty tag falls back to the class name, which keeps the request covered by
            // the onStop cancellation.
            String string = TextUtils.isEmpty(t) ? className : t;
            requestTracker.addRequest(request, string);
        }
    }

    public void sendRequest(final Request<BaseResponseBean> request) {
        request.setRetryPolicy((new DefaultRetryPolicy(retryTimeout, 0, 1f)));
        sendRequest(request, className);
    }

    public void sendImageRequest( ImageRequest o) {
        o.setRetryPolicy( (new DefaultRetryPolicy(retryTimeout, 0, 1f)));
        sendRequest(o, className);
    }

    public void cancelRequests(String t) {
        if (requestTracker != null) {
            requestTracker.cancelRequest(t);
        }
    }
}
