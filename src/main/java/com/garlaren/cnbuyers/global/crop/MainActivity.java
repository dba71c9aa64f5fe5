/*
 * Builds a multipart POST to a fixed comment endpoint as soon as the activity is created. The
 * request carries one image from the camera folder and four form fields, and the xUtils HttpUtils
 * call runs it asynchronously. The response body or the failure message is written to the error
 * log.
 */
package com.garlaren.cnbuyers.global.crop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.garlaren.cnbuyers.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class MainActivity extends Activity {

    /**
     * Endpoint that receives the multipart comment request built in onCreate.
     */
    public static final String url = "http://203.0.113.10:8288/ShopService/order/comments.do";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/IMG_20160324_100918.jpg";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams rp = new RequestParams();
			// Adds three body parts all named "file", each pointing at the same image path.
			for (int i = 0; i < 3 ; i++) {
				rp.addBodyParameter("file", new File(path));
			}
			rp.addBodyParameter("goodsId", "3940");
			rp.addBodyParameter("orderId", "156798");
			rp.addBodyParameter("comment", "111");
			rp.addBodyParameter("evaluation", "3");
			// The send is asynchronous, so onCreate returns before either callback runs.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, rp,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("fail",arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("111",arg0.result);
						}
					});
		}
}
