// Stand-in for the Xiaoneng (Ntalker) customer-service SDK (not served by any registry): SDK error callback.
package cn.xiaoneng.uiapi;

public interface OnErrorListener {

    void onError(int errorCode);
}
