/*
 * Reports connectivity from ConnectivityManager. checkNetWork is true when either the Wi-Fi or the
 * mobile network info says it is connected, and HttpTask uses that result to decide whether a
 * request runs at all.
 */
package com.garlaren.cnbuyers.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetUtil {

	public static boolean checkNetWork(Context context) {
		boolean ret = false;
		boolean wifi = isWifiConnection(context);
		boolean apn = isAPNConnection(context);
		if (wifi || apn) {
			if (apn) {
				 Proxy.getDefaultHost();
			}
			ret = true;
		}

		return ret;
	}

	public static boolean isAPNConnection(Context context) {
		// A null context counts as connected here, so checkNetWork returns true for a null context
		// even though isWifiConnection returns false for it.
		if (context == null)
			return true;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo apn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 移动网络
		// getNetworkInfo returns null on devices without this network type, and that case counts
		// as not connected.
		if (apn != null) {
			return apn.isConnected();
		}

		return false;
	}

	public static boolean isWifiConnection(Context context) {
		if (context == null)
			return false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
		if (wifi != null) {
			return wifi.isConnected();
		}

		return false;
	}

}
