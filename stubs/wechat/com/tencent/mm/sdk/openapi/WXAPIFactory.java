// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry): only the
// members this app calls. It answers as a device without WeChat, so billing stays unpaid:
// getWXAppSupportAPI() is 0 (pay not supported), registerApp and sendReq return false and reach nothing,
// and no payment result is ever produced. No network.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    /** WeChat is not installed here: nothing registers, nothing is sent, nothing becomes paid. */
    private static final class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }
    }
}
