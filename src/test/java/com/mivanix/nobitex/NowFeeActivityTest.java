/*
 * Drives the fee screen against the local server that ShopRule provides. setUp points the
 * nobitex.url property at that server before each activity is built. The test then waits for the
 * first row's two order-book answers and lays the list out. It checks the row's texts and the
 * server's request log. It then makes one symbol fail for a second row and checks that closing the
 * screen stops that row's timer and unregisters its receivers.
 */
package com.mivanix.nobitex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NowFeeActivityTest {
    @Rule
    public ShopRule shop = new ShopRule();

    @Before
    public void setUp() {
        // This runs before each test builds the activity, so the screen's order-book requests
        // reach the ShopRule server, whose log is checked below.
        System.setProperty("nobitex.url", shop.server.url() + "/");
    }

    @Test
    public void rowShowsBestPricesAndTetherInTomanAndAFailedRequestLeavesItsPart() throws Exception {
        ActivityController<NowFeeActivity> screen = Robolectric.buildActivity(NowFeeActivity.class).setup();
        NowFeeActivity act = screen.get();
        RecyclerView rcv = act.findViewById(R.id.act_now_fee_rcv);
        ObjFee fee = ((AdpFee) rcv.getAdapter()).lst.get(0);
        // The prices arrive asynchronously, so the test polls until both the Toman and the Tether
        // side of the first row are set. It then drains the main looper so the updates posted to
        // the UI are applied before the texts are read.
        ShopRule.waitFor(() -> fee.priceBuyerToman != 0 && fee.priceBuyerTeter != 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The RecyclerView creates its row views only after a measure and layout pass; without
        // these two calls, findViewById in text() finds no cell.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 1000);
        assertEquals("Seller=6010000000 تومان   Buyer=6050000000 تومان", text(rcv, R.id.cell_fee_txt_toman));
        assertEquals("Seller=97080.75$   Buyer=97100.25$", text(rcv, R.id.cell_fee_txt_teter));
        // 6010000000 / 97100.25 and 6050000000 / 97080.75
        assertEquals("61894.79", text(rcv, R.id.cell_fee_txt_teter2toman));
        assertEquals("62319.25", text(rcv, R.id.cell_fee_txt_toman2teter));
        // The elapsed-seconds part depends on timing, so the pattern accepts either 0 or 1.
        assertTrue(text(rcv, R.id.cell_fee_txt_symbol).matches("BTC  [01]/sec ago"));
        // The first row makes exactly two order-book requests; only the first request's name and
        // symbol prefix are checked.
        assertEquals(2, shop.server.log().size());
        assertEquals("v2/orderbook", shop.server.log().get(0).name);
        assertTrue(shop.server.log().get(0).param("symbol").startsWith("BTC"));

        // With BTCUSDT gone from the data, the server answers that symbol with status "failed". A
        // new row's Tether request therefore fails while its Toman request still succeeds.
        shop.server.data().getJSONObject("orderbook").remove("BTCUSDT");
        ObjFee failed = new ObjFee("BTC", act);
        // The log grows from 2 to 4 requests: the first row's two plus the new row's two.
        // lastUpdate being non-zero shows the new row has finished handling its answers.
        ShopRule.waitFor(() -> shop.server.log().size() == 4 && failed.lastUpdate != 0);
        // The failed Tether request leaves that part at zero ("0$"), while the Toman part matches
        // the first row because it came from the same unchanged data.
        assertEquals(fee.getToman(), failed.getToman());
        assertEquals("Seller=0$   Buyer=0$", failed.getTeter());
        failed.updateTimer.cancel();

        // closing the screen stops its row's updates and its receiver
        screen.pause().stop().destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so this proves that destroying the screen cancelled the first row's timer.
        assertThrows(IllegalStateException.class, () -> fee.updateTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        // An empty receiver list after destroy shows that the screen unregistered every broadcast
        // receiver it had registered.
        assertTrue(shadowOf(act.getApplication()).getRegisteredReceivers().isEmpty());
    }

    private static String text(RecyclerView rcv, int id) {
        // findViewById on the RecyclerView returns the first matching view in its tree, which here
        // is the cell in row 0.
        return ((TextView) rcv.findViewById(id)).getText().toString();
    }
}
