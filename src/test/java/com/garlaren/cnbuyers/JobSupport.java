package com.garlaren.cnbuyers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.garlaren.cnbuyers.ui.MyOrderListActivity;
import com.garlaren.cnbuyers.ui.NewAddressActivity;
import com.garlaren.cnbuyers.ui.PhoneLoginActivity;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.utils.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Shared steps of the job tests: waiting for the server's answers and logging in through the real screen. */
public final class JobSupport {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private JobSupport() {
    }

    /** Runs the main looper until the condition holds; answers arrive from worker threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in by phone and password on the phone-login screen, as a user would; waits until that user is the one saved. */
    public static void logIn(final String phone, String password) {
        Activity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number_ed)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_ed)).setText(password);
        screen.findViewById(R.id.password_login_tv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin() && phone.equals(UserPrefs.getInstance().getUserPhone());
            }
        });
    }

    public static void logIn() {
        logIn(PHONE, PASSWORD);
    }

    /** Opens the address screen's region picker once it has the regions, scrolls it to 浙江省杭州市上城区 and confirms. */
    public static void pickRegion(NewAddressActivity screen) {
        final ViewGroup content = screen.findViewById(android.R.id.content);
        final int views = content.getChildCount();
        waitFor(() -> {
            screen.findViewById(R.id.area_tv).performClick();
            return content.getChildCount() > views;
        });
        ViewGroup panel = (ViewGroup) ((ViewGroup) content.getChildAt(views)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) panel.getChildAt(2);
        scroll((NumberPicker) wheels.getChildAt(0), 3);
        scroll((NumberPicker) wheels.getChildAt(2), 1);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Turns a picker wheel to the value as a user's scroll does, telling its listener. */
    private static void scroll(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** The order list of the order screen's page that shows. */
    public static ListView visibleList(MyOrderListActivity screen) {
        ViewPager pager = screen.findViewById(R.id.my_viewpager);
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.order_list);
            }
        }
        throw new AssertionError("no visible list on page " + pager.getCurrentItem());
    }
}
