package com.garlaren.cnbuyers.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay for the older pay page: PayTask.payV2 runs on a worker thread, and its result goes to the
 * listener on the main thread in the SDK's text form "resultStatus={..};memo={..};result={..}"
 * (9000 = paid).
 */
public class PayUtil {

    public interface PayResultListener {
        void onResult(String result);
    }

    public static void alipay(final Activity activity, final String orderInfo, final PayResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String text = "resultStatus={" + value(result, "resultStatus") + "};memo={"
                        + value(result, "memo") + "};result={" + value(result, "result") + "}";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(text);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    private static String value(Map<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }
}
