/*
 * Checks how the shop server's answers are dispatched on the app's two request paths: OkGo with
 * JsonCallback subclasses, and Volley through a screen's createRequest and addRequest with a
 * CommonResponseListener. Each helper sends one request, then waits until an overridden entry
 * point has counted one more answer. The success hooks add their bean to `reached`, so that list
 * holds only the answers passed on as successes. The tests compare which answers reach the screen
 * and which toasts appear for 400 and 500 codes. They also check that an ended login clears the
 * user, empties the OkGo common parameters and restarts the main screen at tab 0. The last test
 * covers an order refused because the account has no real-name check.
 */
package com.garlaren.cnbuyers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.AddressListBean;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GoodsBrandBean;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.PhoneLoginActivity;
import com.garlaren.cnbuyers.utils.UserManager;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServerRule;

/** The envelope dispatch of both network paths, on the server's own answers. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDispatchTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Beans that reached a success hook, in arrival order; entries are never removed except by the
     * explicit clear in the real-name test.
     */
    private final List<BaseHttpBean> reached = new ArrayList<>();
    /**
     * Counts every answer that reaches onSuccess or onResponse, whatever its code; the helpers
     * wait for it to grow.
     */
    private int answers;
    /**
     * The Volley path needs a screen, because createRequest and addRequest are BaseActivity
     * methods.
     */
    private BaseActivity screen;

    /** OkGo callbacks as the screens write them; they count answers and keep what reaches them. */
    class Plain extends JsonCallback<BaseHttpBean> {
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<BaseHttpBean> response) {
            // Counting before super means answers that super keeps from onParsed are still
            // counted.
            answers++;
            super.onSuccess(response);
        }

        @Override
        public void onParsed(BaseHttpBean bean) {
            reached.add(bean);
        }
    }

    class Brand extends JsonCallback<GoodsBrandBean> {
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<GoodsBrandBean> response) {
            answers++;
            super.onSuccess(response);
        }

        @Override
        public void onParsed(GoodsBrandBean bean) {
            reached.add(bean);
        }
    }

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
    }

    /**
     * The params are name/value pairs; an odd count would throw when reading the missing value.
     */
    private void okGo(String path, JsonCallback<?> callback, String... params) {
        // Waiting for a count above this snapshot keeps earlier answers from ending the wait.
        int before = answers;
        com.lzy.okgo.request.PostRequest<Object> request = OkGo.post(ApiUrls.BASE_URL + path);
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(callback);
        JobSupport.waitFor(() -> answers > before);
    }

    /** The Volley path: BaseActivity.createRequest / addRequest with a CommonResponseListener. */
    private void volley(Class<? extends BaseHttpBean> type, String path, String... params) {
        int before = answers;
        // This screen builds the request, and its queue sends it once addRequest is called below.
        ApiRequest<?> request = screen.createRequest(path, "", "", type,
                new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onResponse(Object response) {
                        // Counted before super, which decides whether onSuccess is called.
                        answers++;
                        super.onResponse(response);
                    }

                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        reached.add(response);
                    }
                });
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        screen.addRequest(request);
        JobSupport.waitFor(() -> answers > before);
    }

    @Test
    public void okGoCallbackGetsOnlySuccess() {
        // Goods 1 has a brand, so its bean reaches onParsed.
        okGo("brand/get_by_goodsid.do", new Brand(), "goodsid", "1");
        assertEquals("贝乐熊", ((GoodsBrandBean) reached.get(0)).data.name);
        okGo("brand/get_by_goodsid.do", new Brand(), "goodsid", "14");  // no brand: 500, kept quiet
        // On the OkGo path this 500 answer shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        okGo("user/login_third.do", new Plain(), "thirdType", "qq", "thirdOpenid", "nobody");  // 500
        assertEquals("该账号尚未绑定手机号", ShadowToast.getTextOfLatestToast());
        okGo("user/login.do", new Plain(), "loginName", JobSupport.PHONE, "password", "wrong");  // 400
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Of the four answers only the first counted as a success.
        assertEquals(1, reached.size());
    }

    @Test
    public void volleyListenerGetsOnlySuccess() {
        volley(BaseHttpBean.class, "brand/get_by_goodsid.do", "goodsid", "1");
        // The raw envelope is parsed as BaseHttpBean here, so only its code "200" is checked.
        assertEquals("200", reached.get(0).code);
        volley(BaseHttpBean.class, "brand/get_by_goodsid.do", "goodsid", "14");  // 500 is shown on this path
        assertEquals("该商品暂无品牌", ShadowToast.getTextOfLatestToast());
        volley(BaseHttpBean.class, "user/login.do", "loginName", JobSupport.PHONE, "password", "wrong");  // 400
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // As on the OkGo path, only the first answer counted as a success.
        assertEquals(1, reached.size());
    }

    @Test
    public void endedLoginIsDroppedAndTheUserSentHome() {
        // The same ended-login scenario runs on both paths, OkGo first.
        for (boolean viaOkGo : new boolean[]{true, false}) {
            JobSupport.logIn();
            okGo("user/logout.do", new Plain());  // the server ends this login (as after logging out elsewhere)
            // Cleared so that the next started activity is the one caused by the ended login.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            if (viaOkGo) {
                okGo("personal/get_member.do", new Plain());
            } else {
                volley(BaseHttpBean.class, "personal/get_member.do");
            }
            assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
            assertFalse(UserManager.getInstance().isLogin());
            // The OkGo common URL parameters are emptied too, not only the stored login.
            assertTrue(OkGo.getInstance().getCommonParams().urlParamsMap.isEmpty());
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The user is sent to the main screen at tab 0.
            assertEquals(0, home.getIntExtra("goods_detail", -1));
        }
        assertEquals(2, reached.size());  // only the two logouts
    }

    @Test
    public void orderWithoutRealNameShowsTheMessage() throws Exception {
        String phone = "13900000001";
        // A plain OkHttp call asks the server for a captcha for device "t", so lastCaptcha has a
        // value for the code request; the response is closed at once.
        OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(ApiUrls.BASE_URL + "user/initVerifyCode.do?device=t").build()).execute().close();
        // Getting a code and creating the account with it makes a new user who has no real name on
        // file.
        okGo("register/get_code.do", new Plain(), "mobile", phone, "device", "t", "verifyCode", shop.server().lastCaptcha());
        okGo("register/create.do", new Plain(), "mobile", phone, "pwd", "654321", "code", shop.server().lastSmsCode(phone));
        JobSupport.logIn(phone, "654321");
        okGo("address/create.do", new Plain(), "realname", "李四", "mobile", phone, "province", "北京市",
                "city", "北京市", "area", "东城区", "address", "一号", "isdefault", "1");
        volley(AddressListBean.class, "address/list.do");
        // The address id comes from the last bean reached, which is the list answer just received.
        String address = "" + ((AddressListBean) reached.get(reached.size() - 1)).getData().get(0).getId();
        // Cleared so that the final check sees only the order answers.
        reached.clear();
        String[] order = {"goodsid", "1", "optionid", "101", "total", "1", "addressid", address};
        okGo("order/add.do", new Plain(), order);
        assertEquals("根据海关要求，购买跨境商品需先完成实名认证", ShadowToast.getTextOfLatestToast());
        // Reset so the second check cannot pass on the first path's toast.
        ShadowToast.reset();
        volley(BaseHttpBean.class, "order/add.do", order);
        assertEquals("根据海关要求，购买跨境商品需先完成实名认证", ShadowToast.getTextOfLatestToast());
        // Neither path passes the refused order on as a success.
        assertTrue(reached.isEmpty());
    }
}
