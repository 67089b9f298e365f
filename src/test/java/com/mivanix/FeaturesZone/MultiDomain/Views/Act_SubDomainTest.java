/*
 * Checks the store picker: tapping a row in its list restarts the app at its launcher and saves
 * the chosen store in preferences. The helper seeds a logged-in user, builds the activity, taps a
 * row at its centre, and asserts the restart and that the picker finishes. The test taps the first
 * row and then the second, and reads back the stored name, URL, id and login. The login survives
 * the first pick and is cleared after the second.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act_SubDomainTest {
    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Login flags are written before the activity is built, so every call starts logged in. The
     * list must hold exactly two rows from the rule's server data.
     */
    private void tapStore(int position) throws Exception {
        shop.pref.SetValue("pref_islogin2", true);
        shop.pref.SetValue("pref_userlogin", "ali");
        Act_SubDomain a = Robolectric.buildActivity(Act_SubDomain.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_act_sdomain);
        assertEquals(2, list.getChildCount());
        View item = list.getChildAt(position);
        // A down and an up at the same centre point, 50 ms apart, reach the list as a tap on that
        // row rather than a scroll.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(shop.started().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anotherStoreBecomesTheShopAndForgetsTheLogin() throws Exception {
        tapStore(0);
        assertEquals("فروشگاه مرکزی", shop.pref.GetValue("subdomain_store_name", ""));
        assertTrue(shop.pref.GetValue("pref_islogin2", false));

        tapStore(1);
        assertEquals("شعبه شیراز", shop.pref.GetValue("subdomain_store_name", ""));
        assertEquals(shop.server.url() + "/shiraz", shop.pref.GetValue("subdomain_url", ""));
        assertEquals("5f1a2b3c4d5e7", shop.pref.GetValue("subdomain_store", ""));
        assertFalse(shop.pref.GetValue("pref_islogin2", true));
        assertEquals("", shop.pref.GetValue("pref_userlogin", "x"));
        // Order links are now built from the saved subdomain URL, so later calls go to the picked
        // store.
        assertEquals(shop.server.url() + "/shiraz/?GET_order", LinkMaker.Link_GET_order(shop.context));
    }
}
