/*
 * Builds Act_About with an about text extra and reads the HTML its WebView was given. The page
 * must be right to left, must show the passed text in a paragraph, and must show the app's version
 * name and version code.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tgsh.tgshop3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Act_AboutTest {

    @Test
    public void showsAboutTextWithTheAppsVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_About.class)
                .putExtra(Act_About.EXTERA_ABOUT_TEXT, "فروشگاه اینترنتی ما");
        Act_About about = Robolectric.buildActivity(Act_About.class, intent).setup().get();
        WebView web = about.findViewById(R.id.act_about_app_WebView);
        // The Robolectric shadow keeps the data last passed to loadDataWithBaseURL, which is the
        // page the activity built.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<html dir=\"rtl\">"));
        assertTrue(html.contains(">فروشگاه اینترنتی ما</p>"));
        // The version name sits in a left-to-right span so its digits and dash keep their order
        // inside the right-to-left page.
        assertTrue(html.contains("نسخه:<span dir=ltr> 6.0.4-3</span>"));
        assertTrue(html.contains("کد نسخه: 3</p>"));
    }
}
