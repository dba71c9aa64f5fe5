/*
 * Checks that tapping the invite button on a group-booking status screen shares the group to
 * WeChat through UMShareAPI. The test logs in, then uses post to create an address and a group
 * order directly on the rule's local server. It opens the status screen on that order and waits
 * for the button text. It then waits for the success toast before reading the recorded share
 * requests.
 */
package com.garlaren.cnbuyers.utils.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.GroupBookingStatusActivity;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The logged-in user's request straight to the server: the set-up the order screens would make. */
    private JSONObject post(String path, String... params) throws Exception {
        // Token and openid come from the stored login, so JobSupport.logIn must run first; unlike
        // the added values, they are not URL-encoded.
        StringBuilder body = new StringBuilder("token=" + UserPrefs.getInstance().getToken()
                + "&openid=" + UserPrefs.getInstance().getOpenId());
        // params must alternate name and value; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Proxy.NO_PROXY keeps the request off any system proxy, so it reaches the loopback server
        // on the rule's port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + shop.port() + "/" + path)
                .openConnection(Proxy.NO_PROXY);
        // Enabling output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body; the result sits in its data object.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("data");
        }
    }

    @Test
    public void groupInvitationIsSharedToWeChat() throws Exception {
        JobSupport.logIn();
        // The new address id is needed to place the group order below.
        String addressId = post("address/create.do", "realname", "张三", "mobile", JobSupport.PHONE,
                "province", "北京市", "city", "北京市", "area", "东城区", "address", "一号").getString("id");
        String orderId = post("groups/order/add.do", "goodsid", "1", "type", "1", "total", "1",
                "addressid", addressId).getString("orderid");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBookingStatusActivity.class)
                .putExtra("group_orderid", orderId);
        final GroupBookingStatusActivity status = Robolectric.buildActivity(GroupBookingStatusActivity.class, intent).setup().get();
        final TextView share = status.findViewById(R.id.group_booking_status_detail_to_me_tv);
        // Waits until the screen has put the invitation text on the button, which shows the order
        // has loaded.
        JobSupport.waitFor(() -> "邀请好友参团".contentEquals(share.getText()));

        // Clears share requests from earlier tests, so exactly one is counted.
        UMShareAPI.clearRequests();
        share.performClick();
        JobSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        List<UMShareAPI.Request> requests = UMShareAPI.requests();
        assertEquals(1, requests.size());
        assertEquals(SHARE_MEDIA.WEIXIN, requests.get(0).platform);
        // The recorded kind carries the goods name, the group size and a link built from the order
        // id.
        assertEquals("share 轻薄纸尿裤 3人团 http://app.shop.example:8080/shop-app-webapp/app/groups.html?orderid=" + orderId,
                requests.get(0).kind);
    }
}
