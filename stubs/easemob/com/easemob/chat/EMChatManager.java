// Stand-in for Easemob 2.x chat (not served by any registry): only the members this app calls.
// There is no chat server here: createAccountOnServer throws EaseMobException(SERVICE_UNAVAILABLE),
// login reports onError(SERVICE_UNAVAILABLE, ...), logout reports onSuccess (nothing to log out of).
// Callbacks run at once on the caller's thread. Connection listeners are kept but never called.
// Requests are recorded in a static list a test can read via requests().
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMChatManager {

    /** Error code this stand-in reports: no chat service is reachable. */
    public static final int SERVICE_UNAVAILABLE = -1001;
    private static final String UNAVAILABLE_MESSAGE = "Easemob chat service not available here";

    private static EMChatManager instance;
    private static final List<String> requests = new ArrayList<String>();

    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        record("createAccountOnServer:" + username);
        throw new EaseMobException(SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    public void login(String username, String password, EMCallBack callback) {
        record("login:" + username);
        if (callback != null) {
            callback.onError(SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
        }
    }

    public void logout(EMCallBack callback) {
        record("logout");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    private static void record(String request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    // ---- test accessors (not part of the real SDK) ----

    /** Requests in order, e.g. "createAccountOnServer:138...", "login:138...", "logout". */
    public static List<String> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<String>(requests));
        }
    }

    public static void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public synchronized List<EMConnectionListener> connectionListeners() {
        return Collections.unmodifiableList(new ArrayList<EMConnectionListener>(connectionListeners));
    }
}
