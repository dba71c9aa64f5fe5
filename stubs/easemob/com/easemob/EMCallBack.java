// Stand-in for Easemob 2.x (not served by any registry): result callback of login/logout.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
