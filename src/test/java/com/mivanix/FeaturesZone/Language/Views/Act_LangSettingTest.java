/*
 * Opens Act_LangSetting with ShopRule's stub settings, which offer two languages with Persian as
 * the default. The test checks the window starts right to left and taps the English row. The
 * choice must be stored together with its gregorian calendar and switch the direction to left to
 * right. The click must also start the launcher activity with FLAG_ACTIVITY_CLEAR_TASK, restarting
 * the app under the new language.
 */
package com.mivanix.FeaturesZone.Language.Views;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act_LangSettingTest {
    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void choosingALanguageStoresItWithItsCalendarAndRestarts() throws Exception {
        Act_LangSetting a = Robolectric.buildActivity(Act_LangSetting.class).setup().get();
        // The default language is right to left, and the activity applies that to its whole
        // window.
        assertEquals(View.LAYOUT_DIRECTION_RTL, a.getWindow().getDecorView().getLayoutDirection());
        RecyclerView list = a.findViewById(R.id.listLang);
        assertEquals(2, list.getAdapter().getItemCount());
        View english = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("English", ((TextView) english.findViewById(R.id.name_lang)).getText().toString());

        // Clicking the row applies the choice immediately; the checks read it back through new
        // LangSetting and MyDirection instances.
        english.performClick();
        assertEquals("en", new LangSetting(shop.context).getCurrentLang().lang);
        assertEquals("gregorian", shop.pref.GetValue("calendar", "solar"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, new MyDirection(shop.context).GetLayoutDirection());
        Intent restart = shop.started();
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The clear-task flag replaces the existing task, so every screen is rebuilt in the new
        // language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
