/*
 * Drives the customer-service chat entry points through Robolectric and checks each chat request
 * Ntalker records. After logging in, it clicks the third child of the main screen's tab bar, then
 * the customer button on a goods screen, then the service button on an order screen. Finally it
 * logs out from settings and checks that the chat user is cleared. Chat requests pile up in one
 * list across the whole method, so the running counts depend on the clear at the start and on this
 * order of clicks.
 */
package com.garlaren.cnbuyers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderDetailActivity;
import com.garlaren.cnbuyers.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.xiaoneng.uiapi.Ntalker;
import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Returns the most recent recorded chat request; with none recorded, size() - 1 is -1 and get
     * throws IndexOutOfBoundsException.
     */
    private static Ntalker.ChatRequest lastChat() {
        List<Ntalker.ChatRequest> all = Ntalker.chatRequests();
        return all.get(all.size() - 1);
    }

    @Test
    public void tabGoodsAndOrderOpenTheChatOfTheLoggedInUserAndSettingsLogOut() {
        // Drops requests left by earlier tests, so the counts of 1 after the tab click and 3 after
        // the order screen hold.
        Ntalker.clearChatRequests();
        // The login must come before any screen is built, because every chat request below must
        // carry the logged-in user id.
        JobSupport.logIn();
        assertEquals("1", Ntalker.getBaseInstance().currentUserId());

        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab bar child at index 2, the third, is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(2).performClick();
        assertEquals(1, Ntalker.chatRequests().size());
        assertEquals("1", lastChat().userId);
        assertEquals(FileUriUtils.SERVICE_SETTING_ID, lastChat().settingId);

        // The goods id "1" given here is what the chat request must then carry as goodsId.
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailScrollFixActivity.class).putExtra("goods_id", "1");
        Robolectric.buildActivity(GoodsDetailScrollFixActivity.class, goods).setup().get()
                .findViewById(R.id.customer_iv).performClick();
        assertEquals("1", lastChat().goodsId);

        // order_id goes in as the int 42, but the chat carries it as the string "42" in erpParam.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", 42).putExtra("order_from", "MyOrderListActivity");
        Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get()
                .findViewById(R.id.online_sevice_btn).performClick();
        assertEquals("42", lastChat().erpParam);
        // Three clicks so far, one request each: tab, goods and order.
        assertEquals(3, Ntalker.chatRequests().size());

        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.exit).performClick();
        // The exit button opens a confirmation dialog, and this takes the most recent dialog
        // Robolectric has shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the one that confirms logging out, as the null user id checked
        // afterwards shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the user id is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Ntalker.getBaseInstance().currentUserId());
    }
}
