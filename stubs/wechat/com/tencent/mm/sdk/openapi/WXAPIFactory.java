// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry): only the
// members this app calls. It answers as a device without WeChat, so billing stays unpaid:
// getWXAppSupportAPI() is 0 (pay not supported), registerApp and sendReq return false and reach nothing,
// and no payment result is ever produced. No network. Registered app ids and sent requests are recorded
// in static lists a test can read via registeredAppIds() / sentRequests().
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static final List<String> registeredAppIds = new ArrayList<String>();
    private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    /** WeChat is not installed here: nothing registers, nothing is sent, nothing becomes paid. */
    private static final class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            synchronized (registeredAppIds) {
                registeredAppIds.add(appId);
            }
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (sentRequests) {
                sentRequests.add(req);
            }
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }
    }

    // ---- test accessors (not part of the real SDK) ----

    public static List<String> registeredAppIds() {
        synchronized (registeredAppIds) {
            return Collections.unmodifiableList(new ArrayList<String>(registeredAppIds));
        }
    }

    public static List<BaseReq> sentRequests() {
        synchronized (sentRequests) {
            return Collections.unmodifiableList(new ArrayList<BaseReq>(sentRequests));
        }
    }

    public static void clearRecords() {
        synchronized (registeredAppIds) {
            registeredAppIds.clear();
        }
        synchronized (sentRequests) {
            sentRequests.clear();
        }
    }
}
