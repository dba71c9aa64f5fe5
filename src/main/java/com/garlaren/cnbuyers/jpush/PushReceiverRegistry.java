package com.garlaren.cnbuyers.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts of received pushes (MyReceiver sends, MainActivity listens): a thin wrapper
 * over LocalBroadcastManager, so nothing leaves the app.
 */
public class PushReceiverRegistry {

    private final LocalBroadcastManager manager;

    private PushReceiverRegistry(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /** LocalBroadcastManager keeps one instance per application; this wraps it. */
    public static PushReceiverRegistry getInstance(Context context) {
        return new PushReceiverRegistry(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
