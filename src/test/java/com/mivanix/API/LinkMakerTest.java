/*
 * Exercises, under Robolectric, how LinkMaker builds request URLs and POST parameters from stored
 * preferences and enabled features, and how it parses the shop's payment and shipping method
 * lists. Each test first writes login and domain values through Pref. It then writes the feature
 * list through features, which rebuilds App_Setting. LinkMaker reads that state only when it is
 * called, so the order of these steps matters. Order payloads are read back through in, which
 * unwraps the single "in" parameter, so the assertions check the same JSON body the shop receives.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkMakerTest {
    /**
     * Base stored as subdomain_url. The first test shows it is used only while F-multi-domain is
     * enabled.
     */
    private static final String BASE = "http://127.0.0.1:8";
    private Context c;
    private Pref pref;

    @Before
    public void setUp() {
        c = RuntimeEnvironment.getApplication();
        pref = new Pref(c);
    }

    /**
     * Overwrites the whole stored settings with a features array built from list. Entries must
     * already be quoted and comma-separated: "\"F-dokan\"" gives {"features":["F-dokan"]}, and ""
     * gives an empty array with no feature on. App_Setting is constructed afterwards because the
     * tests rely on it to load the new list before LinkMaker is called.
     */
    private void features(String list) {
        pref.SetValue("pref_jsonsetting", "{\"features\":[" + list + "]}");
        new App_Setting(c);
    }

    /**
     * Fails unless the first parameter is named "in", then parses that parameter's value as a JSON
     * object. Any further parameters are ignored.
     */
    private static JSONObject in(List<NameValuePair> parms) throws Exception {
        assertEquals("in", parms.get(0).getName());
        return new JSONObject(parms.get(0).getValue());
    }

    @Test
    public void baseUrlFollowsMultiDomain() {
        pref.SetValue("subdomain_url", BASE);
        // With only F-dokan enabled, the stored subdomain is ignored and the settings link stays
        // on GetUrlMain.
        features("\"F-dokan\"");
        assertEquals(LinkMaker.GetUrlMain() + "/?GET_setting", LinkMaker.GetLinkSetting(c));
        // Switching to F-multi-domain moves GetLinkSetting onto the stored subdomain.
        // GetLinkSettingMainDomain stays on the main URL.
        features("\"F-multi-domain\"");
        assertEquals(BASE + "/?GET_setting", LinkMaker.GetLinkSetting(c));
        assertEquals(LinkMaker.GetUrlMain() + "/?GET_setting", LinkMaker.GetLinkSettingMainDomain(c));
        // An empty subdomain falls back to the main URL even though multi-domain is still on.
        pref.SetValue("subdomain_url", "");
        assertEquals(LinkMaker.GetUrlMain(), LinkMaker.GetUrlBase(c));
    }

    @Test
    public void orderPayUrlCarriesBase64ApiKey() throws Exception {
        features("\"F-multi-domain\"");
        pref.SetValue("subdomain_url", BASE);
        pref.SetValue("pref_userlogin", "ali");
        pref.SetValue("pref_passlogin", "p>ss");
        // Arguments are order id, order key and order version, and they appear in that order in
        // the query.
        String url = LinkMaker.Link_GET_Orderpay(c, "15", "wc_order_x", "2");
        String head = BASE + "/?GET_orderpay&order_id=15&order_key=wc_order_x&order_ver=2&api_key=";
        assertTrue(url, url.startsWith(head));
        // read back as the shop reads its query: one line, its '+' kept
        String key = URLDecoder.decode(url.substring(head.length()), "UTF-8");
        // URLDecoder turns a bare '+' into a space. This equality therefore holds only if the link
        // carries the '+' of the Base64 text percent-encoded.
        assertEquals("YWxpJHA+c3M=", key);
        // The key is the login name, '$' and the password joined, then Base64-encoded. The '>' in
        // the password shows that such characters reach the key unchanged.
        assertEquals("ali$p>ss", new String(Base64.decode(key, Base64.DEFAULT)));
    }

    /**
     * Builds one sample order: cash-on-delivery payment, a flat-rate shipping line costing "300",
     * and one item of product 2327 with quantity 2. It also sets billing and shipping addresses
     * with different cities, a customer note and one meta pair. No coupon is set, so each test can
     * add one.
     */
    private ObjOrder order() {
        ObjOrder o = new ObjOrder();
        o.payment_method = ObjOrderPaymentMethod.initFromJson("{\"id\":\"cod\",\"title\":\"پرداخت در محل\",\"enabled\":true}");
        o.shipping_method = ObjOrderShippingMethod.initFromJson("{\"id\":\"flat_rate:2\",\"label\":\"پست\",\"cost\":\"300\"}");
        ObjOrderItem item = new ObjOrderItem();
        item.product_id = 2327;
        item.quantity = 2;
        // The attached product is there so the test can check that getShippingMethodsParms strips
        // it from the item it sends.
        item.setProduct(new ObjProduct(2327, "{}"));
        o.items.add(item);
        o.billing_address.first_name = "سارا";
        o.billing_address.city = "تهران";
        o.shipping_address.city = "قم";
        o.customer_note = "زنگ بزنید";
        ObjOrderMeta meta = new ObjOrderMeta();
        meta.key = "order_time";
        meta.val = "صبح";
        o.meta.add(meta);
        return o;
    }

    @Test
    public void shippingMethodsParmsFromOrder() throws Exception {
        features("\"F-woo-wallet\"");
        // Logged out with F-woo-wallet on: customer_id comes out as -1, the wallet flag is true
        // and the dokan flag is false.
        pref.SetValue("pref_islogin2", false);
        JSONObject in = in(LinkMaker.getShippingMethodsParms(c, order()));
        assertEquals("cod", in.getString("payment_method"));
        JSONObject line = in.getJSONArray("shipping_lines").getJSONObject(0);
        assertEquals("flat_rate:2", line.getString("method_id"));
        assertEquals("300", line.getString("total"));
        JSONObject item = in.getJSONArray("items").getJSONObject(0);
        assertEquals(2327, item.getInt("product_id"));
        assertEquals(2, item.getInt("quantity"));
        assertFalse("product is cleared before sending", item.has("product"));
        assertEquals("سارا", in.getJSONObject("billing").getString("first_name"));
        // The shipping city is read from shipping_address, not from billing, which holds a
        // different city.
        assertEquals("قم", in.getJSONObject("shipping").getString("city"));
        // With no coupon set, the coupon_lines key is left out entirely rather than sent as an
        // empty array.
        assertFalse(in.has("coupon_lines"));
        assertEquals(-1, in.getInt("customer_id"));
        assertEquals("زنگ بزنید", in.getString("customer_note"));
        assertEquals("صبح", in.getJSONArray("meta").getJSONObject(0).getString("val"));
        assertTrue(in.getBoolean("wallet"));
        assertFalse(in.getBoolean("dokan"));
    }

    @Test
    public void shippingMethodsParmsWithCouponAndCustomer() throws Exception {
        // An empty feature list turns every feature off, so the wallet flag below is false.
        features("");
        pref.SetValue("pref_islogin2", true);
        // Once logged in, customer_id is taken from the id in pref_infologin2 and nameKarbari from
        // its username. ramz comes from pref_passlogin.
        pref.SetValue("pref_infologin2", "{\"id\":42,\"username\":\"sara\",\"email\":\"s@x.ir\",\"first_name\":\"سارا\",\"last_name\":\"نیک\"}");
        pref.SetValue("pref_passlogin", "secret");
        ObjOrder o = order();
        o.coupon.id = 7;
        o.coupon.code = "off10";
        o.coupon.amount = "10";
        JSONObject in = in(LinkMaker.getShippingMethodsParms(c, o));
        JSONObject coupon = in.getJSONArray("coupon_lines").getJSONObject(0);
        assertEquals(7, coupon.getInt("id"));
        assertEquals("off10", coupon.getString("code"));
        assertEquals(42, in.getInt("customer_id"));
        assertEquals("sara", in.getString("nameKarbari"));
        assertEquals("secret", in.getString("ramz"));
        assertFalse(in.getBoolean("wallet"));
    }

    @Test
    public void couponParmsAndMethodLists() throws Exception {
        // The coupon request takes the code, user name, password and items as arguments instead of
        // reading them from preferences.
        JSONObject in = in(LinkMaker.getApplyCouponParms(c, "off10", "sara", "secret", order().items));
        assertEquals("off10", in.getString("coupon_code"));
        assertEquals("sara", in.getString("nameKarbari"));

        // Methods are returned in the order they appear in the payment_methods array.
        List<ObjOrderPaymentMethod> pay = LinkMaker.getPaymentMethodsParse(
                "{\"payment_methods\":[{\"id\":\"cod\",\"title\":\"نقدی\"},{\"id\":\"bacs\",\"title\":\"کارت\"}]}");
        assertEquals(2, pay.size());
        assertEquals("bacs", pay.get(1).id);
        List<ObjOrderShippingMethod> ship = LinkMaker.getShippingMethodsParse(
                "{\"rates\":[{\"id\":\"free_shipping:1\",\"label\":\"رایگان\",\"cost\":\"0\"}]}");
        assertEquals("free_shipping:1", ship.get(0).id);
        // A reply without a rates array yields an empty list rather than an exception.
        assertTrue(LinkMaker.getShippingMethodsParse("{\"error\":\"no rates\"}").isEmpty());
    }
}
