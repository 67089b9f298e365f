/*
 * Drives the app's launcher screen against a local ShopServer through its real launch intent, with
 * the server address written into preferences the same way the app stores it. launch prepares
 * those preferences and builds the splash screen, and next idles the main looper until that screen
 * starts another one; both are public and static so other tests can reuse them. One test follows
 * the normal path from fetched settings to the five-tab main screen; the other covers the
 * no-connection dialog and the retry once connectivity returns.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import static com.mivanix.FeaturesZone.ShopRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationBottom;
import com.tgsh.tgshop3.R;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    // starts the app's launcher as Android does, pointed at 127.0.0.1:port through the app's own setting
    public static Activity launch(int port) throws Exception {
        // Preferences must be written before the screen is built, because setup() runs its
        // creation straight away.
        Application app = RuntimeEnvironment.getApplication();
        Pref pref = new Pref(app);
        pref.SetValue("pref_jsonsetting", "{\"features\":[\"F-multi-domain\"]}");
        pref.SetValue("subdomain_url", "http://127.0.0.1:" + port);
        // Taking the package's launch intent instead of naming the class checks the manifest too;
        // the next line fails if the launcher is not ActSplash.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActSplash.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(ActSplash.class, main).setup().get();
    }

    public static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled; idleUntil gives up after
        // 300 rounds of 20 ms, so the result is null if nothing was started within about six
        // seconds.
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loadsSettingsAndOpensMainWindow() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            Activity splash = launch(server.port());
            Intent next = next(splash);
            Pref pref = new Pref(splash);
            JSONObject data = server.data();
            // Both sides are re-serialised through JSONObject so they are compared in the same
            // textual form.
            assertEquals(data.getJSONObject("settings").toString(), new JSONObject(pref.GetValue("pref_jsonsetting", "")).toString());
            assertEquals(data.getJSONObject("register_form").toString(), new JSONObject(pref.GetValue("pref_register_frm", "")).toString());
            assertEquals(Act_NavigationBottom.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The main screen is built from the very intent the splash sent, so any extras it
            // passed are kept.
            Activity main = Robolectric.buildActivity(Act_NavigationBottom.class, next).setup().get();
            ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
            assertEquals(5, tabs.getChildCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noShopShowsNoInternetAndRetriesWhenItCloses() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // the splash's request fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Activity splash = launch(port);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof DlgNoInternet && dlg.isShowing());
        dlg.findViewById(R.id.ok).performClick();
        // The dialog's OK button sends the user to the Wi-Fi settings screen.
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // The server takes the same port the splash was pointed at, so the retry needs no new
        // settings.
        ShopServer server = new ShopServer(port);
        server.start();
        try {
            // the connection comes back: the dialog closes itself and the launcher tries again
            splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent next = next(splash);
            assertFalse(dlg.isShowing());
            assertEquals(Act_NavigationBottom.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
