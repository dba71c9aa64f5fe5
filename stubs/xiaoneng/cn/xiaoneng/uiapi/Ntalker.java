// Stand-in for the Xiaoneng (Ntalker) customer-service SDK (not served by any registry): only the
// members a host calls. No network and no chat screen: login/logout keep the current user locally,
// startChat shows nothing and records who asked about what (user id, setting id, goods id, erpParam
// e.g. an order id) in a static list a test can read via chatRequests().
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ntalker {

    /** One recorded chat start. */
    public static final class ChatRequest {
        public final String userId;
        public final String settingId;
        public final String goodsId;
        public final String erpParam;

        ChatRequest(String userId, String settingId, String goodsId, String erpParam) {
            this.userId = userId;
            this.settingId = settingId;
            this.goodsId = goodsId;
            this.erpParam = erpParam;
        }
    }

    private static final Ntalker instance = new Ntalker();
    private static final List<ChatRequest> chatRequests = new ArrayList<ChatRequest>();

    private String userId;

    private Ntalker() {
    }

    public static Ntalker getBaseInstance() {
        return instance;
    }

    /** Returns 0 when logged in, 2 when this user is already logged in. */
    public synchronized int login(String userid, String username, int userlevel) {
        if (userid != null && userid.equals(userId)) {
            return 2;
        }
        userId = userid;
        return 0;
    }

    public synchronized int logout() {
        userId = null;
        return 0;
    }

    /** Shows nothing; records the request and returns 0. */
    public int startChat(Context context, String settingid, String groupName, ChatParamsBody chatparams) {
        String goodsId = null;
        String erpParam = null;
        if (chatparams != null) {
            erpParam = chatparams.erpParam;
            if (chatparams.itemparams != null) {
                goodsId = chatparams.itemparams.goods_id;
            }
        }
        String user;
        synchronized (this) {
            user = userId;
        }
        synchronized (chatRequests) {
            chatRequests.add(new ChatRequest(user, settingid, goodsId, erpParam));
        }
        return 0;
    }

    // ---- test accessors (not part of the real SDK) ----

    public synchronized String currentUserId() {
        return userId;
    }

    public static List<ChatRequest> chatRequests() {
        synchronized (chatRequests) {
            return Collections.unmodifiableList(new ArrayList<ChatRequest>(chatRequests));
        }
    }

    public static void clearChatRequests() {
        synchronized (chatRequests) {
            chatRequests.clear();
        }
    }
}
