/*
 * Checks end to end that the feedback form reaches the stub shop. The main window is opened the
 * way the launcher opens it, the form is brought up with the second-visit back-press helper, and a
 * rating and message are filled in and sent. The test then waits for the form to detach. The stub
 * must hold exactly one record with the message, rating, app version and OS version, and the
 * feedback frame must be empty.
 */
package com.mivanix.FeaturesZone.Feedback.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.widget.EditText;
import android.widget.RatingBar;

import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationBottom;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationBottomTest;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FrgFeedbackTest {

    @Test
    public void ratingAndMessageReachTheShop() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            Act_NavigationBottom main = Act_NavigationBottomTest.open(server);
            FrgFeedback form = (FrgFeedback) Act_NavigationBottomTest.backTwiceOnSecondVisit(main);
            ((RatingBar) form.getView().findViewById(R.id.rating_feedback)).setRating(4);
            ((EditText) form.getView().findViewById(R.id.edt_feedback_message)).setText("ارسال سریع‌تر & بهتر");
            form.getView().findViewById(R.id.btn_feedback_send).performClick();
            // Sending detaches the form, so waiting until it is no longer added also waits for the
            // request.
            ShopRule.idleUntil(() -> !form.isAdded());

            JSONArray kept = server.data().getJSONArray("feedback");
            assertEquals(1, kept.length());
            JSONObject got = kept.getJSONObject(0);
            // The '&' checks the message survives request encoding.
            assertEquals("ارسال سریع‌تر & بهتر", got.getString("msg"));
            assertEquals(4.0, got.getDouble("rate"), 0);
            // The app's version name, the same value Act_About shows.
            assertEquals("6.0.4-3", got.getString("app_version"));
            assertEquals(Build.VERSION.RELEASE, got.getString("os_version"));
            assertFalse(form.isAdded());
            assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_show_frg_feedback));
        } finally {
            server.stop();
        }
    }
}
