/*
 * Opens Act_NavigationBottom the way the launcher does, then checks the search tab and the
 * second-visit feedback prompt. open and backTwiceOnSecondVisit are public and static so
 * FrgFeedbackTest can reuse them. open builds the main activity from the intent ActSplashTest gets
 * from a splash launched against the stub's port. backTwiceOnSecondVisit sets the stored visit
 * count to 1 before pressing back twice.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Feedback.Views.FrgFeedback;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Splash.Views.ActSplashTest;
import com.tgsh.tgshop3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class Act_NavigationBottomTest {

    // the main window as the launcher opens it
    public static Act_NavigationBottom open(ShopServer server) throws Exception {
        // Uses the intent the splash passes on, so the main window gets the same extras as after a
        // real launch.
        return Robolectric.buildActivity(Act_NavigationBottom.class, ActSplashTest.next(ActSplashTest.launch(server.port()))).setup().get();
    }

    // second visit: back twice within two seconds shows the feedback form
    public static Fragment backTwiceOnSecondVisit(Act_NavigationBottom main) {
        // A stored count of 1 marks this as the second visit. The test below shows the count
        // becomes 2 afterwards.
        new Pref(main).SetValue("pref_visit_app", 1);
        main.onBackPressed();
        main.onBackPressed();
        // Idling commits the fragment transaction, so findFragmentById can see the feedback form.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_show_frg_feedback);
    }

    @Test
    public void searchTabAndFeedbackOnSecondVisit() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            Act_NavigationBottom main = open(server);
            ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
            assertEquals(ActSearchProduct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            Fragment feedback = backTwiceOnSecondVisit(main);
            assertEquals(2, new Pref(main).GetValue("pref_visit_app", 0));
            assertTrue(feedback instanceof FrgFeedback && feedback.isVisible());
            // The double back press showed feedback instead of closing the app or starting another
            // activity.
            assertFalse(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
