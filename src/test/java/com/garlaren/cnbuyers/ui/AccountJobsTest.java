/*
 * Walks the account screens as a user would, typing into fields, clicking views and following the
 * activity each screen starts, against the shop server from the rule. Helpers build a started
 * intent into a set-up activity and read the captcha and SMS code the server recorded. Because
 * answers arrive asynchronously, they also wait on toasts, screen changes or login state. A Volley
 * event listener counts queued minus finished requests, and sms() waits for that count to reach
 * zero so the code is read only after the request that asked for it has finished. The tests cover
 * password and SMS login, registration, password reset, third-party binding, changing the password
 * and the phone, settings pages, and logging out, including a request that still carries an ended
 * login.
 */
package com.garlaren.cnbuyers.ui;

import static com.garlaren.cnbuyers.JobSupport.PASSWORD;
import static com.garlaren.cnbuyers.JobSupport.PHONE;
import static com.garlaren.cnbuyers.JobSupport.logIn;
import static com.garlaren.cnbuyers.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.RequestManager;
import com.garlaren.cnbuyers.utils.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServerRule;

/** The account jobs: log in, register, reset password, third-party binding, change password/phone, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Volley requests queued and not yet delivered to their screen. */
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void countRequests() {
        // Each queued request adds one and each finished request takes one away, so zero means
        // nothing queued since the listener was added is still pending.
        RequestManager.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    // ---- steps a user takes on these screens

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, as the
        // system would before a user taps.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, built as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Logged out, the main screen's me tab opens the login screen. */
    private static LoginActivity loginFromMeTab(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling lets the main screen's posted start-up work start whatever it starts before that
        // list is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the start-up permission request
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        return follow(main, LoginActivity.class);
    }

    /**
     * The pager's current page is the tab the main screen shows.
     */
    private static int tab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.my_viewpager)).getCurrentItem();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the captcha image on the screen, then reads it as the user would. */
    private String captcha(Activity a, final int imageId) {
        final ImageView image = a.findViewById(imageId);
        // A drawable appears once the captcha request has been answered, so the server has a
        // captcha to read.
        waitFor(() -> image.getDrawable() != null);
        // Clearing the image makes a later call on the same view wait for a new captcha instead of
        // passing on the old one.
        image.setImageDrawable(null);
        return shop.server().lastCaptcha();
    }

    /** The SMS the server "sent" to this phone, once the screen has its answer. */
    private String sms(String phone) {
        // When no Volley request is pending, the request that asked for the SMS has finished and
        // the server has recorded its code.
        waitFor(() -> inFlight.get() == 0);
        return shop.server().lastSmsCode(phone);
    }

    private static void waitToast(final String text) {
        // Calling equals on the expected text keeps the check from failing when no toast has been
        // shown yet.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started(Activity a, Class<?> type) {
        // The intent is removed as it is read, and it must exist and name the expected screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---- jobs

    @Test
    public void logInByPasswordAndBySmsCodeReturnsToTheTabAsked() {
        // The "position" extra "4" is the tab the main screen is expected to open at after login.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("position", "4"));
        click(login, R.id.phone_login_tv);
        PhoneLoginActivity phone = follow(login, PhoneLoginActivity.class);

        click(phone, R.id.password_login_tv);
        // An empty phone is refused on the screen itself, so the toast is there without waiting.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone_number_ed, PHONE);
        type(phone, R.id.password_ed, "wrong-pw");
        click(phone, R.id.password_login_tv);
        // A wrong password is refused by the server, so the toast has to be awaited.
        waitToast("账号或密码错误");
        assertFalse(UserPrefs.getInstance().isLogin());

        type(phone, R.id.password_ed, PASSWORD);
        click(phone, R.id.password_login_tv);
        waitFor(() -> UserPrefs.getInstance().isLogin());
        // The main screen is started with goods_detail 4, echoing the position "4" passed in.
        assertEquals(4, started(phone, MainActivity.class).getIntExtra("goods_detail", -1));
        assertEquals(PHONE, UserPrefs.getInstance().getUserPhone());

        // Clearing the prefs logs out locally before trying SMS login.
        UserPrefs.getInstance().getPrefs().clear();
        PhoneLoginActivity bySms = open(PhoneLoginActivity.class, new Intent().putExtra("position", "3"));
        click(bySms, R.id.use_sms_login_tv);
        type(bySms, R.id.phone_number_ed, PHONE);
        type(bySms, R.id.image_code_ed, captcha(bySms, R.id.image_code));
        click(bySms, R.id.get_sms_code);
        // The code the server recorded for this phone, read once the code request has finished.
        type(bySms, R.id.sms_code_ed, sms(PHONE));
        click(bySms, R.id.sms_login_tv);
        waitFor(() -> UserPrefs.getInstance().isLogin());
        // Position "3" gives tab 3 in the same way.
        assertEquals(3, started(bySms, MainActivity.class).getIntExtra("goods_detail", -1));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        String phone = "13900000001";
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.phone_register_tv);
        PhoneRegisterActivity register = follow(login, PhoneRegisterActivity.class);
        type(register, R.id.register_phone_number_ed, phone);
        type(register, R.id.image_code_ed, captcha(register, R.id.image_code));
        click(register, R.id.get_sms_register_code);
        type(register, R.id.sms_register_code, sms(phone));
        type(register, R.id.set_phone_password_ed, "654321");

        View submit = register.findViewById(R.id.phone_register_tv);
        assertFalse("an unticked agreement refuses", submit.isClickable());
        ((android.widget.CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        assertTrue(submit.isClickable());
        submit.performClick();
        // The registration answer arrives asynchronously; the success screen starts only after it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        RegisterSuccessActivity success = follow(register, RegisterSuccessActivity.class);
        click(success, R.id.register_back_tv);
        // Tapping back on the success screen finishes it.
        assertTrue(success.isFinishing());

        // The shared login helper succeeding with the new credentials shows the account exists.
        logIn(phone, "654321");
        assertEquals(phone, UserPrefs.getInstance().getUserPhone());
    }

    @Test
    public void resetForgottenPasswordReplacesTheOldOne() {
        PhoneLoginActivity phoneLogin = open(PhoneLoginActivity.class, new Intent());
        click(phoneLogin, R.id.forget_password_tv);
        FindPasswordActivity find = follow(phoneLogin, FindPasswordActivity.class);
        type(find, R.id.find_phone_ed, PHONE);
        type(find, R.id.image_code_ed, captcha(find, R.id.image_code));
        click(find, R.id.find_get_sms_code_tv);
        type(find, R.id.find_get_sms_code_ed, sms(PHONE));
        // Moving to the next step needs the server to accept the SMS code, so the next screen is
        // awaited.
        click(find, R.id.find_next_tv);
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        SetPasswordActivity set = follow(find, SetPasswordActivity.class);
        type(set, R.id.set_password_ed, "newpass1");
        click(set, R.id.set_password_ok_tv);
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        FindPasswordSuccessActivity done = follow(set, FindPasswordSuccessActivity.class);
        click(done, R.id.find_back_tv);
        // Backing out of the success screen also finishes the screen the reset began on.
        assertTrue(find.isFinishing());

        PhoneLoginActivity again = open(PhoneLoginActivity.class, new Intent());
        type(again, R.id.phone_number_ed, PHONE);
        type(again, R.id.password_ed, PASSWORD);
        click(again, R.id.password_login_tv);
        // The old password is now refused.
        waitToast("账号或密码错误");
        logIn(PHONE, "newpass1");
    }

    @Test
    public void thirdPartySignInBindsAPhoneOnceThenLogsInDirectly() {
        LoginActivity login = loginFromMeTab(new Intent());
        // A third-party login the server does not know yet leads to the phone binding screen.
        click(login, R.id.qq_login_ll);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        String phone = "13900000002";
        type(bind, R.id.bind_phone_number_ed, phone);
        type(bind, R.id.image_code_ed, captcha(bind, R.id.image_code));
        click(bind, R.id.get_sms_bind_code);
        type(bind, R.id.sms_bind_code, sms(phone));
        click(bind, R.id.bind_phone_tv);
        waitFor(() -> UserPrefs.getInstance().isLogin());
        // Tab 4 is the me tab the login began from.
        assertEquals(4, tab(follow(bind, MainActivity.class)));
        assertEquals(phone, UserPrefs.getInstance().getUserPhone());
        assertEquals("1", UserPrefs.getInstance().getUserSign());

        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Logging out asks for confirmation in a dialog; the line below presses its negative
        // button, which is the one that logs out here.
        click(settings, R.id.exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The logout is confirmed asynchronously, so the test waits for it.
        waitFor(() -> !UserPrefs.getInstance().isLogin());
        // The main screen started by settings leads back to the login screen through its me tab.
        LoginActivity again = loginFromMeTab(started(settings, MainActivity.class));
        click(again, R.id.qq_login_ll);
        // This time the bound account logs straight in with no binding screen.
        waitFor(() -> UserPrefs.getInstance().isLogin());
        assertEquals(4, tab(follow(again, MainActivity.class)));
        assertEquals(phone, UserPrefs.getInstance().getUserPhone());
    }

    @Test
    public void changeLoginPasswordFromAccountSecurity() {
        logIn();
        PersonalCenterDetail1 center = open(PersonalCenterDetail1.class, new Intent());
        click(center, R.id.account_security_ly);
        AccountSecurityActivity security = follow(center, AccountSecurityActivity.class);
        click(security, R.id.change_password_ly);
        ChangeLoginPasswordActivity change = follow(security, ChangeLoginPasswordActivity.class);
        // The screen fills in the logged-in phone itself; nothing is typed there.
        assertEquals(PHONE, ((TextView) change.findViewById(R.id.user_phone_num_tv)).getText().toString());
        type(change, R.id.img_auth_code_et, captcha(change, R.id.image_code));
        click(change, R.id.get_auth_code_tv);
        type(change, R.id.auth_code_et, sms(PHONE));
        type(change, R.id.login_password_et, "changed1");
        type(change, R.id.affirm_login_password_et, "changed2");
        click(change, R.id.ok_btn);
        // Mismatched passwords are refused on the screen itself, so the toast is immediate.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.affirm_login_password_et, "changed1");
        click(change, R.id.ok_btn);
        waitToast("密码修改成功");

        // Clearing the prefs first lets the login below prove the new password works.
        UserPrefs.getInstance().getPrefs().clear();
        logIn(PHONE, "changed1");
    }

    @Test
    public void changePhoneChecksBothPhonesThenLogsOut() {
        logIn();
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent());
        click(security, R.id.change_phone_number_ly);
        ChangeMobilePhoneActivity change = follow(security, ChangeMobilePhoneActivity.class);
        // The first step checks the current phone, using its own captcha image.
        type(change, R.id.image_code_ed_ver, captcha(change, R.id.image_code_ver));
        click(change, R.id.get_auth_code_tv);
        type(change, R.id.code_et, sms(PHONE));
        click(change, R.id.next_btn);
        final View second = change.findViewById(R.id.change_phone_ly);
        // The section for the new phone becomes visible only after the first step is accepted.
        waitFor(() -> second.getVisibility() == View.VISIBLE);

        String phone = "13900000003";
        // The second step has its own captcha image.
        type(change, R.id.image_code_ed_bind, captcha(change, R.id.image_code_bind));
        type(change, R.id.new_mobile_phone_et, phone);
        click(change, R.id.get_new_phone_code_tv);
        type(change, R.id.new_phone_code_et, sms(phone));
        click(change, R.id.ok_btn);
        // Changing the phone ends the login and sends the user to the main screen at tab 0.
        waitFor(() -> !UserPrefs.getInstance().isLogin());
        assertEquals(0, started(change, MainActivity.class).getIntExtra("goods_detail", -1));
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // The new phone logs in with the unchanged password.
        logIn(phone, PASSWORD);
    }

    @Test
    public void settingsPagesAndLogOut() {
        logIn();
        // The token is kept so the test can check the server ended it and then send it again.
        String oldToken = UserPrefs.getInstance().getToken();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        final TextView cache = settings.findViewById(R.id.tv_setting_clear_local_cache);
        // The cache size text is filled in asynchronously.
        waitFor(() -> cache.getText().length() > 0);
        click(settings, R.id.ll_setting_clear_local_cache);
        waitToast(settings.getString(R.string.clear_finish));
        // The version line starts with "v".
        assertTrue(((TextView) settings.findViewById(R.id.about_update_info)).getText().toString().startsWith("v"));

        click(settings, R.id.ll_policy);
        assertEquals("隐私政策", follow(settings, WebActivity.class).getIntent().getStringExtra(WebActivity.EXTRA_TITLE));
        click(settings, R.id.ll_setting_about_us);
        follow(settings, AboutUsActivity.class);
        click(settings, R.id.ll_setting_certificate_ll);
        follow(settings, CertificateActivity.class);

        click(settings, R.id.exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the logout work the dialog posted to the main looper before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UserPrefs.getInstance().isLogin());
        // The user id held by getBaseInstance() is cleared on logout too.
        assertNull(cn.xiaoneng.uiapi.Ntalker.getBaseInstance().currentUserId());
        assertEquals(0, started(settings, MainActivity.class).getIntExtra("goods_detail", -1));
        // The server ends the old login only once the app's logout request arrives.
        waitFor(() -> !shop.server().loggedIn(oldToken));

        // a request still carrying the old login: the server has ended it (6xx), so the app logs out again
        UserPrefs.getInstance().setToken(oldToken);
        // A phone is set so the change-password screen has a number to ask a code for.
        UserPrefs.getInstance().setUserPhone(PHONE);
        ChangeLoginPasswordActivity stale = open(ChangeLoginPasswordActivity.class, new Intent());
        type(stale, R.id.img_auth_code_et, captcha(stale, R.id.image_code));
        // Asking for a code with the ended token gets the ended-login answer, which logs the app
        // out again and shows that toast.
        click(stale, R.id.get_auth_code_tv);
        waitFor(() -> !UserPrefs.getInstance().isLogin());
        waitToast("登录已失效，请重新登录");
    }
}
