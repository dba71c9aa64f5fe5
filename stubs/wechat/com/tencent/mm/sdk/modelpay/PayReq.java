// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry): a WeChat Pay
// request, only the public fields this app fills. Sending it pays nothing (see openapi.WXAPIFactory).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
