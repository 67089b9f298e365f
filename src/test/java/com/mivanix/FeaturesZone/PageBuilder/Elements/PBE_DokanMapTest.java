/*
 * Tests the vendor-map page element, set up inside a scroll view. It must request fine location
 * permission and size its map area to half the screen width. It must load vendors from the test
 * server into a private list, and keep the parent scroll from taking touches on the map. The
 * scroll view is subclassed only to record whether any disallow request arrived.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PBE_DokanMapTest {
    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void mapElementFetchesVendorsAndHoldsTheScroll() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] held = new boolean[1];
        NestedScrollView scroll = new NestedScrollView(a) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                // OR-ing keeps the flag set once any call asked to disallow, even if a later call
                // passes false.
                held[0] |= disallow;
            }
        };

        PBE_DokanMap map = new PBE_DokanMap(a, a);
        map.Setup(scroll);
        // Setup itself fires the location request, with request code 10.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(10, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        View rl = map.findViewById(R.id.act_main_ln_map);
        // The height is half the display width, e.g. 540 px on a 1080 px wide screen.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 2, rl.getLayoutParams().height);

        // The vendor list is private, so it is read by reflection. It stays null until the fetch
        // completes, which is what the wait polls.
        Field f = PBE_DokanMap.class.getDeclaredField("lst_vendors");
        f.setAccessible(true);
        ShopRule.waitFor(() -> {
            try {
                return f.get(map) != null;
            } catch (IllegalAccessException e) {
                return false;
            }
        });
        List<ObjVendor> vendors = (List<ObjVendor>) f.get(map);
        assertEquals(4, vendors.size());
        // The first vendor's latitude comes from the server data, compared within 1e-6.
        assertEquals(35.7008, vendors.get(0).get_lat(), 1e-6);

        long t = SystemClock.uptimeMillis();
        // A single down event on the map area is enough for it to ask the parent not to intercept.
        rl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(held[0]);
    }
}
