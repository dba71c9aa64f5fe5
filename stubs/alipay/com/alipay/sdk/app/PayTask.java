// Stand-in for the Alipay SDK's PayTask (billing can't be had here): every payment answers unpaid
// ("6001", cancelled by the user) unless a test's own call has set the next result with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResult != null ? nextResult : "6001";
        nextResult = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "支付成功" : "未支付");
        result.put("result", "");
        return result;
    }

    /** Test hook, not part of the SDK: the result status of the next payV2 call (e.g. "9000"). */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }
}
