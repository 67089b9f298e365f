/*
 * Tests the main-page element parser and its helpers. GetMainPage turns a main_page array into
 * ObjMainPage items ordered by their order field. Convert_pic rewrites a picture URL to the scheme
 * of the saved shop URL, and GetNameSort maps sort keys to display names. Before parsing, settings
 * with the multi-domain feature and a subdomain URL are saved and loaded through App_Setting.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjMainPageTest {

    /**
     * Every field, type included, goes in as a string with a fixed value of 12. Nothing is
     * escaped, so titles and URLs must not hold quotes.
     */
    private static String element(String title, int type, String action, String pic, String order, String sort) {
        return "{\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"value\":\"12\",\"action\":\"" + action
                + "\",\"pic\":\"" + pic + "\",\"order\":\"" + order + "\",\"sort\":\"" + sort + "\"}";
    }

    @Test
    public void mainPageElementsSortedByOrder() {
        Context c = RuntimeEnvironment.getApplication();
        Pref pref = new Pref(c);
        pref.SetValue("pref_jsonsetting", "{\"features\":[\"F-multi-domain\"]}");
        pref.SetValue("subdomain_url", "http://127.0.0.1:8");
        new App_Setting(c);
        // The three elements come with order 3, 1 and 2, so the expected result is banner, then
        // new, then best-selling.
        String json = "{\"main_page\":["
                + element("پرفروش", ObjMainPage.Type_Horizontal, "2", "http://127.0.0.1:8/a.png", "3", ObjMainPage.Sort_Selling) + ","
                + element("بنر", ObjMainPage.Type_Banner, "", "http://127.0.0.1:8/b.png", "1", "") + ","
                + element("جدید", ObjMainPage.Type_Vertical, "1", "http://127.0.0.1:8/c.png", "2", ObjMainPage.Sort_NewDate) + "]}";
        List<ObjMainPage> lst = ObjMainPage.GetMainPage(c, json);
        assertEquals(3, lst.size());
        assertEquals("بنر", lst.get(0).GetTitle());
        // An empty action string parses to 0.
        assertEquals(Long.valueOf(0), lst.get(0).GetAction()); // no action given
        assertEquals("جدید", lst.get(1).GetTitle());
        assertEquals("http://127.0.0.1:8/c.png", lst.get(1).GetPic());
        // The best-selling element was given action "2" and is expected back as
        // Action_Cat_Product.
        assertEquals(Long.valueOf(ObjMainPage.Action_Cat_Product), lst.get(2).GetAction());
        assertEquals(String.valueOf(ObjMainPage.Type_Horizontal), lst.get(2).GetType());

        assertEquals("پرفروش‌ترین", ObjMainPage.GetNameSort(c, lst.get(2).GetSort()));
        assertEquals("ارزان‌ترین", ObjMainPage.GetNameSort(c, ObjMainPage.Sort_DownPrice));
        // An empty sort key gets an empty name.
        assertEquals("", ObjMainPage.GetNameSort(c, ""));
        // a broken element list gives what was read before it
        assertEquals(1, ObjMainPage.GetMainPage(c, "{\"main_page\":[" + element("بنر", ObjMainPage.Type_Banner, "", "p", "1", "") + ",{\"title\":\"x\"}]}").size());
        // Empty input gives an empty list, not an exception.
        assertEquals(0, ObjMainPage.GetMainPage(c, "").size());
    }

    @Test
    public void picturesFollowAnHttpsShop() {
        Context c = RuntimeEnvironment.getApplication();
        new Pref(c).SetValue("subdomain_url", "https://127.0.0.1:8");
        // Here the settings JSON is passed directly instead of through the saved preference.
        new App_Setting("{\"features\":[\"F-multi-domain\"]}");
        // With an https shop URL, an http picture on that host comes back as https. Once the shop
        // URL is http again, the picture is returned as given.
        assertEquals("https://127.0.0.1:8/a.png", ObjMainPage.Convert_pic(c, "http://127.0.0.1:8/a.png"));
        new Pref(c).SetValue("subdomain_url", "http://127.0.0.1:8");
        assertEquals("http://127.0.0.1:8/a.png", ObjMainPage.Convert_pic(c, "http://127.0.0.1:8/a.png"));
    }
}
