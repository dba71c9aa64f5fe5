// Stand-in for the Xiaoneng (Ntalker) customer-service SDK (not served by any registry): only the
// members a host calls. No network and no chat screen: login/logout keep the current user locally,
// startChat shows nothing and records who asked about what (user id, setting id, group, goods id,
// erpParam e.g. an order id, page title) in a static list a test can read via chatRequests().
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
        public final String groupName;
        public final String goodsId;
        public final String erpParam;
        public final String title;

        ChatRequest(String userId, String settingId, String groupName, String goodsId, String erpParam, String title) {
            this.userId = userId;
            this.settingId = settingId;
            this.groupName = groupName;
            this.goodsId = goodsId;
            this.erpParam = erpParam;
            this.title = title;
        }

        @Override
        public String toString() {
            return "ChatRequest{user=" + userId + ", setting=" + settingId + ", group=" + groupName
                    + ", goods=" + goodsId + ", erp=" + erpParam + ", title=" + title + "}";
        }
    }

    private static final Ntalker instance = new Ntalker();
    private static final List<ChatRequest> chatRequests = new ArrayList<ChatRequest>();

    private String userId;
    private String userName;
    private int userLevel;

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
        userName = username;
        userLevel = userlevel;
        return 0;
    }

    public synchronized int logout() {
        userId = null;
        userName = null;
        userLevel = 0;
        return 0;
    }

    /** Shows nothing; records the request and returns 0. */
    public int startChat(Context context, String settingid, String groupName, ChatParamsBody chatparams) {
        String goodsId = null;
        String erpParam = null;
        String title = null;
        if (chatparams != null) {
            erpParam = chatparams.erpParam;
            title = chatparams.startPageTitle;
            if (chatparams.itemparams != null) {
                goodsId = chatparams.itemparams.goods_id;
            }
        }
        String user;
        synchronized (this) {
            user = userId;
        }
        synchronized (chatRequests) {
            chatRequests.add(new ChatRequest(user, settingid, groupName, goodsId, erpParam, title));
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
