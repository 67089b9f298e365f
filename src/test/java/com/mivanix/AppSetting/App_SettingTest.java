/*
 * Runs one end-to-end scenario against a local ShopServer. Settings fetched from the stub decide
 * which features are on and which base URL LinkMaker uses. They also supply subdomain names and
 * the default language, which sets layout direction and amount format. The fetched text must be
 * stored in pref_jsonsetting and App_Setting rebuilt before anything that depends on features
 * changes. The language is switched through LangSetting before the English checks run. The server
 * is stopped in finally, so a failed assertion does not leave it running.
 */
package com.mivanix.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.mivanix.API.FetchData;
import com.mivanix.API.FetchDataTest;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class App_SettingTest {

    @Test
    public void shopSettingsDriveFeaturesDomainAndLanguage() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            Context c = RuntimeEnvironment.getApplication();
            Pref pref = new Pref(c);
            pref.SetValue("subdomain_url", server.url());
            // No settings have been stored yet, so no feature is on and the stored subdomain is
            // not used as the base.
            new App_Setting(c);
            assertFalse(FeatureValidation.isValid("F-multi-domain"));
            assertFalse(LinkMaker.GetUrlBase(c).equals(server.url()));

            FetchData fetch = new FetchData(c);
            Object settings = FetchDataTest.await(fetch, () -> fetch.excute(server.url() + "/?GET_setting"));
            // The raw reply text is stored as-is. Rebuilding App_Setting right after is what makes
            // F-dokan and the subdomain base take effect.
            pref.SetValue("pref_jsonsetting", (String) settings);
            new App_Setting(c);
            assertTrue(FeatureValidation.isValid("F-dokan"));
            assertEquals(server.url(), LinkMaker.GetUrlBase(c));
            // The branch name is looked up by its full subdomain URL, as listed in the fetched
            // settings.
            assertEquals("شعبه شیراز", Obj_SubDomain.GetNameSubDomain(server.url() + "/shiraz", c));

            // the shop's default language until one is chosen: Persian, right to left
            assertEquals(View.LAYOUT_DIRECTION_RTL, new MyDirection(c).GetLayoutDirection());
            assertTrue(ObjProduct.getFormatedAmount(1500L, c).startsWith("1,500 "));
            LangSetting langs = new LangSetting(c);
            // Entry 1 of the list is English here. Choosing it also stores the gregorian calendar,
            // replacing the solar default.
            langs.setLanguage(langs.getLangList().get(1));
            assertEquals("en", langs.getCurrentLang().lang);
            assertEquals("gregorian", pref.GetValue("calendar", "solar"));
            MyDirection en = new MyDirection(c);
            assertEquals(View.LAYOUT_DIRECTION_LTR, en.GetLayoutDirection());
            // Init returns a context whose configuration carries the chosen locale first.
            assertEquals("en", en.Init().getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(ObjProduct.getFormatedAmount(1500L, c).endsWith(" 1,500"));

            // settings that list no features turn them all off
            new App_Setting("{}");
            assertFalse(FeatureValidation.isValid("F-dokan"));
        } finally {
            server.stop();
        }
    }
}
