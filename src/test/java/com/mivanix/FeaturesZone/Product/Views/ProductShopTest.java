package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.tgsh.tgshop3.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

// The stand-in shop on a free port, and the app pointed at it through its own settings
public abstract class ProductShopTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ShopServer server;

    @Before
    public void startShop() throws Exception {
        server = new ShopServer(0);
        server.start();
        Pref pref = new Pref(app);
        pref.SetValue("pref_jsonsetting", server.data().getJSONObject("settings").toString());
        pref.SetValue("subdomain_url", server.url());
        new App_Setting(app);
    }

    @After
    public void stopShop() {
        server.stop();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    protected ActViewProduct openPage(String id) throws InterruptedException {
        ActViewProduct a = start(ActViewProduct.class, new Intent(app, ActViewProduct.class)
                .putExtra(ActViewProduct.Ext_Call_Activity, ActViewProduct.Ext_Call_With_PID)
                .putExtra(ActViewProduct.Ext_Id_Product, id));
        await(() -> a.isFinishing() || !text(a, R.id.product_txt_title).isEmpty());
        return a;
    }
}
