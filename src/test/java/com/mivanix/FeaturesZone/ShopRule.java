package com.mivanix.FeaturesZone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

// The shop stand-in on a free port, its settings stored as the app stores them, the app pointed at it
public class ShopRule extends ExternalResource {
    public ShopServer server;
    public Application context;
    public Pref pref;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and url() then carries the real one, so tests
        // can run side by side.
        server = new ShopServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        pref = new Pref(context);
        // Both values are stored before App_Setting is built, so anything it reads from the
        // preferences already sees this shop.
        pref.SetValue("pref_jsonsetting", server.data().getJSONObject("settings").toString());
        pref.SetValue("subdomain_url", server.url());
        new App_Setting(context);
    }

    @Override
    protected void after() {
        // Screens are closed before the shop stops, so their timers and open requests end while
        // the shop can still answer.
        for (ActivityController<?> c : screens)
            c.pause().stop().destroy();
        server.stop();
    }

    // a screen as the app starts it, destroyed after the test (its timers stop with it)
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(c);
        return c.get();
    }

    // runs the main looper until the condition holds (FetchData answers there)
    public static void idleUntil(BooleanSupplier done) {
        // This makes at most 300 rounds of 20 ms each, which is about 6 s of real time plus 6 s of
        // looper time. On timeout it returns quietly, and only waitFor fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real pause lets network threads answer. idleFor then moves the paused main
            // looper on, so their posted results run.
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void waitFor(BooleanSupplier done) {
        idleUntil(done);
        // The condition is checked once more, so running out of rounds fails the test instead of
        // passing on.
        assertTrue(done.getAsBoolean());
    }

    /**
     * This counts the shop's logged requests by endpoint name, across the whole test.
     */
    public long requests(String name) {
        return server.log().stream().filter(r -> r.name.equals(name)).count();
    }

    public Intent started() {
        // Each call takes the next started intent off the queue. It returns null once none are
        // left.
        return shadowOf(context).getNextStartedActivity();
    }
}
