/*
 * Volley listener that treats each reply as a BaseHttpBean and routes it by its code field. Code
 * "200" goes to onSuccess, which subclasses override. Any other non-blank code goes to
 * handleError, which shows the server message as a toast or, for 600–699, clears the stored user
 * data and opens MainActivity; the loading dialog is then dismissed. The optional context set
 * through setContext picks which activity's dialog is closed.
 */
package com.garlaren.cnbuyers.network;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.lzy.okgo.OkGo;

/**
 * 服务器返回结果基类
 */
public abstract class CommonResponseListener<T> implements Response.Listener {


	private Context context;
	private static final String TAG = "CommomListener";

	@Override
	public void onResponse(Object response) {
		handleResponse((T) response);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Entry for every parsed response (a BaseHttpBean); a screen may override it for its own bean type. */
	public void handleResponse(final T t) {
		// The cast needs T to be BaseHttpBean or a subtype. A null response only logs a stack
		// trace here and then falls through to the final hideLoading, so hideLoading runs both
		// here and at the end.
		final BaseHttpBean response = (BaseHttpBean) t;
		if(response == null){
			try {
				hideLoading();
				throw new Exception("response is null");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		if(response != null && !StringUtils.isBlank(response.code)){
			if("200".equals(response.code)){
				onSuccess((T) response);
				// Returning here skips hideLoading, so a success handler has to close any loading
				// dialog itself.
				return;
			}else {
				handleError(response);
			}
		}
		// Reached after an error code, a null response or a blank code; a blank code gets no
		// toast, only the dialog dismissal.
		hideLoading();
	}

	private void hideLoading() {
		// Without a context, the activity on top of ActivityStack is cast to BaseActivity; with a
		// context that is not a BaseActivity, the dialog is left alone.
		if(context == null){
			((BaseActivity)(ActivityStack.getCurrentActivity())).dismissLoadingDialog();
			return;
		}
		if(context instanceof BaseActivity){
			((BaseActivity)context).dismissLoadingDialog();
		}
	}

	// 600~699：登录失效，清除登录信息并回到首页
	public void handleError(final BaseHttpBean response){
		if("400".equals(response.code)){
			Toast.makeText(AppApplication.getInstance().getBaseContext(), response.message, Toast.LENGTH_SHORT).show();
		}else if("500".equals(response.code)){
			Toast.makeText(AppApplication.getInstance().getBaseContext(), response.message, Toast.LENGTH_SHORT).show();
		}else if(response.code.matches("\\+?\\d{1,9}") && Integer.parseInt(response.code) >= 600 && Integer.parseInt(response.code) < 700){
			// Both the saved user preferences and OkGo's common parameters are emptied, so no
			// previously set common parameter goes out with later OkGo requests.
			UserPrefs.getInstance().getPrefs().clear();
			OkGo.getInstance().getCommonParams().clear();
			Intent intent1 = new Intent(ActivityStack.getCurrentActivity(),MainActivity.class);
			intent1.putExtra("goods_detail",0);
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppApplication.getInstance().getBaseContext().startActivity(intent1);
			Toast.makeText(AppApplication.getInstance().getBaseContext(), response.message, Toast.LENGTH_SHORT).show();
		}else if("701".equals(response.code)){
			Toast.makeText(AppApplication.getInstance().getBaseContext(), response.message, Toast.LENGTH_SHORT).show();
		}
	}

	public void onSuccess(T response) {
	}

}
