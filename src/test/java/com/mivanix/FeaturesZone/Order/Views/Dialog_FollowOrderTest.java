/*
 * Tests order tracking: a dialog takes an order number and opens the order-detail screen. That
 * screen asks the test server for the order, filtered by the logged-in customer's id. The helper
 * logs a customer in by writing the login flag and a JSON carrying its id, then builds the detail
 * activity from a given intent. It idles the main looper until the loading message is hidden or
 * replaced. The cases are an empty submit, a matching order shown in full, a customer without that
 * order, and a stopped server.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Dialog_FollowOrderTest {
    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Login must be saved before the activity is built, because the request filter carries this
     * customer id.
     */
    private Act_OrderDetail openOrder(int customer, Intent intent) {
        shop.pref.SetValue("pref_islogin2", true);
        shop.pref.SetValue("pref_infologin2", "{\"id\":" + customer + "}");
        Act_OrderDetail o = Robolectric.buildActivity(Act_OrderDetail.class, intent).setup().get();
        TextView msg = o.findViewById(R.id.act_order_detail_txt_msg);
        String loading = o.getString(R.string.order_loading);
        ShopRule.idleUntil(() -> !msg.isShown() || !msg.getText().toString().equals(loading));
        return o;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aTokenOpensThatOrderOfTheLoggedInCustomer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Submitting with no token keeps the dialog open and starts nothing.
        Dialog_FollowOrder empty = new Dialog_FollowOrder(host);
        empty.show();
        empty.findViewById(R.id.dlg_track_order_submit).performClick();
        assertTrue(empty.isShowing());
        assertNull(shop.started());

        Dialog_FollowOrder dlg = new Dialog_FollowOrder(host);
        dlg.show();
        ((EditText) dlg.findViewById(R.id.dlg_track_order_edt_token)).setText("1001");
        // With a token the dialog closes and starts the detail screen on the host, read back
        // through the host's shadow.
        dlg.findViewById(R.id.dlg_track_order_submit).performClick();
        assertFalse(dlg.isShowing());
        Act_OrderDetail o = openOrder(1, shadowOf(host).getNextStartedActivity());

        // The first logged request sends both ids as strings inside a filter object.
        assertEquals("{\"filter\":{\"customer_id\":\"1\",\"order_id\":\"1001\"}}", shop.server.log().get(0).param("in"));
        assertEquals("شماره سفارش: 1001", text(o, R.id.act_order_detail_txt_number));
        assertEquals("وضعیت: در حال انجام", text(o, R.id.act_order_detail_txt_status));
        assertEquals("تاریخ: 1403/01/01", text(o, R.id.act_order_detail_txt_date));
        // Each item line is name × quantity : line total, joined by newlines; 120000 + 65000 gives
        // the 185000 total below.
        assertEquals("کتاب داستان × 2 : 120000 تومان\nدفتر یادداشت × 1 : 65000 تومان", text(o, R.id.act_order_detail_txt_items));
        assertEquals("مبلغ کل: 185000 تومان", text(o, R.id.act_order_detail_txt_total));
    }

    @Test
    public void anotherCustomersOrderIsNotFoundAndAShopErrorIsSaid() {
        // The same token started through ActionManager gives an intent the rule captures. Customer
        // 2 has no order 1001, so the not-found text shows.
        new ActionManager(shop.context).goOrderDetailWithToken("1001");
        Intent intent = shop.started();
        Act_OrderDetail o = openOrder(2, intent);
        assertEquals(o.getString(R.string.order_not_found), text(o, R.id.act_order_detail_txt_msg));

        // With the server stopped, reopening from the same intent shows the fetch-error text
        // instead, so a failed call and an empty result are told apart.
        shop.server.stop();
        assertEquals(o.getString(R.string.order_fetch_error), text(openOrder(2, intent), R.id.act_order_detail_txt_msg));
    }
}
