/*
 * Wraps AsyncTask so that callers start it through executeProxy. That method runs the task only
 * when NetUtil reports a Wi-Fi or mobile connection. Otherwise it shows a "no network" toast and
 * returns null instead of a task.
 */
package com.garlaren.cnbuyers.engine;

import android.content.Context;
import android.os.AsyncTask;

import com.garlaren.cnbuyers.utils.ToastUtil;

public abstract class HttpTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Context context;

	public HttpTask(Context context) {
		this.context = context;
	}

	public final AsyncTask<Params, Progress, Result> executeProxy(Params... params) {
		AsyncTask<Params, Progress, Result> task = null;
		if (NetUtil.checkNetWork(context)) {
			task = super.execute(params);
		} else {
			noNetWork();
		}

		return task;
	}

	public void noNetWork() {
		ToastUtil.showToast(context, "网络不给力", 0);
	}
}
