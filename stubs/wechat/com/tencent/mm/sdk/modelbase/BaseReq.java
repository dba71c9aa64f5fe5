// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry; the served
// opensdk 6.8.0 has other packages): base of requests sent to WeChat. The app uses no members of it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
