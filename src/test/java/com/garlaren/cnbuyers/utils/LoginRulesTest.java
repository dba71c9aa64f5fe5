/*
 * Tests the phone login screen. First, input checks must reject a submission with a toast before
 * any login happens. Second, a successful login must store the user, put token and openid into
 * OkGo's common parameters and open the main screen on the tab asked for. Each test builds the
 * screen with loginScreen and fills it with submit.
 */
package com.garlaren.cnbuyers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.PhoneLoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private Activity loginScreen(String position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class);
        // A null position leaves the extra off entirely rather than putting in an empty value.
        if (position != null) {
            intent.putExtra("position", position);
        }
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    /**
     * Both fields are set even when empty, so each case replaces what the previous case typed.
     */
    private void submit(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.phone_number_ed)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_ed)).setText(password);
        screen.findViewById(R.id.password_login_tv).performClick();
    }

    @Test
    public void loginScreenChecksPhoneAndPasswordBeforeAsking() {
        Activity screen = loginScreen(null);
        // Each row holds phone, password and expected toast: empty phone, empty password, then a
        // ten-digit number that fails the phone check.
        String[][] cases = {
                {"", JobSupport.PASSWORD, "请输入手机号码"},
                {JobSupport.PHONE, "", "请输入密码"},
                {"1380000000", JobSupport.PASSWORD, "手机号码不符合"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submissions may have logged in.
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void loginKeepsTokenAndUserAndReturnsToTheTabAsked() {
        // Position "3" goes in as a string and must come back as the int 3 in the goods_detail
        // extra of the main screen's intent.
        Activity screen = loginScreen("3");
        submit(screen, JobSupport.PHONE, JobSupport.PASSWORD);
        // Login finishes asynchronously, so the test waits until UserManager reports the user
        // logged in before reading anything stored.
        JobSupport.waitFor(() -> UserManager.getInstance().isLogin());

        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals(JobSupport.PHONE, prefs.getUserPhone());
        assertEquals("小优", prefs.getUserNickname());
        // OkGo keeps URL params as a list per key, so the single stored token shows up as a
        // one-element list.
        Map<String, java.util.List<String>> common = OkGo.getInstance().getCommonParams().urlParamsMap;
        assertEquals(Collections.singletonList(prefs.getToken()), common.get("token"));
        assertEquals(Collections.singletonList(prefs.getOpenId()), common.get("openid"));

        // The next started activity of the login screen is the one it launched after success.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("goods_detail", -1));
    }
}
