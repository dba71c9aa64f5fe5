// Stand-in for Easemob 2.x chat (not served by any registry): only the members this app calls.
// There is no chat server here: createAccountOnServer throws EaseMobException(SERVICE_UNAVAILABLE),
// login reports onError(SERVICE_UNAVAILABLE, ...), logout reports onSuccess (nothing to log out of).
// Callbacks run at once on the caller's thread. Connection listeners are never called.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {

    /** Error code this stand-in reports: no chat service is reachable. */
    public static final int SERVICE_UNAVAILABLE = -1001;
    private static final String UNAVAILABLE_MESSAGE = "Easemob chat service not available here";

    private static EMChatManager instance;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        throw new EaseMobException(SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
        }
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void removeConnectionListener(EMConnectionListener listener) {
    }
}
