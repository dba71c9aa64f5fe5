/*
 * Drives MainActivity against the ShopServerRule server: the first-run agreement dialog and what
 * accepting it stores, the five bottom tabs and their titles, and which tabs send a logged-out
 * member to LoginActivity. Each test starts the screen through launch(), which settles the main
 * looper and drops the start-up request, so only starts caused by tab clicks are seen.
 */
package com.garlaren.cnbuyers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Runs create, start and resume, then idles the main looper so posted work, such as showing
     * the dialog, has run before the caller looks.
     */
    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the start-up permission request is not part of these jobs
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    @Test
    public void firstRunShowsPrivacyDialogAndFiveTabs() {
        MainActivity activity = launch();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("mainDialog");
        assertNotNull(dialog);

        ViewGroup tabs = activity.findViewById(R.id.widgitLinearLayout);
        assertEquals(5, tabs.getChildCount());
        String[] titles = {"首页", "分类", "客服", "购物车", "个人"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }

        // Accepting stores the flag; the second launch() builds a new activity, which must then
        // skip the dialog because the flag is set.
        dialog.getView().findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPrefs.getInstance().getAcceptAgreement());
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("mainDialog"));
    }

    @Test
    public void loggedOutTabsOpenLoginWithTheirPosition() {
        MainActivity activity = launch();
        ViewGroup tabs = activity.findViewById(R.id.widgitLinearLayout);
        // Tabs 2 to 4 each start LoginActivity with the tab index as a string extra, so the cart
        // tab sends "3"; getNextStartedActivity pops the start it returns, so each pass sees only
        // its own click.
        for (int position = 2; position <= 4; position++) {
            tabs.getChildAt(position).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("" + position, next.getStringExtra("position"));
        }
        // Tab 1 opens without login, so nothing is started; the flag stays false because this test
        // never accepts the dialog.
        tabs.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserPrefs.getInstance().getAcceptAgreement());
    }

    @Test
    public void loggedInCartTabShowsTheCart() {
        com.garlaren.cnbuyers.JobSupport.logIn();
        MainActivity activity = launch();
        ViewGroup tabs = activity.findViewById(R.id.widgitLinearLayout);
        // Once logged in, the cart tab moves the pager to page 3 in place instead of starting
        // LoginActivity.
        tabs.getChildAt(3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.my_viewpager)).getCurrentItem());
    }
}
