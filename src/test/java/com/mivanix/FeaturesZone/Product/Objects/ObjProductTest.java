/*
 * Tests ObjProduct parsing, storage and price labels. setUp saves a currency unit, a shop URL and
 * a settings JSON, then loads them through App_Setting. The settings hold the out-of-stock and
 * unavailable labels and a call-to-price value. The woo helper builds a full API product whose
 * type, prices and sale flag each test sets; variation builds the minimal priced child of a
 * variable product. Labels are read by letting the product fill a fresh TextView.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjProductTest {
    private Context c;

    /**
     * Runs before each test, so every product is parsed against the same unit, URL and label
     * settings.
     */
    @Before
    public void setUp() {
        c = RuntimeEnvironment.getApplication();
        Pref pref = new Pref(c);
        pref.SetValue("DEFAULT_UNIT_APP", "ریال");
        pref.SetValue("subdomain_url", "http://127.0.0.1:8");
        pref.SetValue("pref_jsonsetting", "{\"features\":[\"F-multi-domain\"],\"calltoprice_price\":\"1\",\"price_view\":"
                + "{\"out_off_stock\":\"ناموجود\",\"unavailable\":\"غیر قابل فروش\",\"variables\":2}}");
        new App_Setting(c);
    }

    // a product as the shop's woo2app API gives it
    private static JSONObject woo(String type, String price, String regular, String sale, boolean onSale) throws Exception {
        // Stock quantity is null and stock is unmanaged, which reads back as a count of "0". The
        // put calls at the end override the type and price fields of the base JSON.
        return new JSONObject("{\"id\":31,\"title\":\"کتاب\",\"description\":\"<p>d</p>\",\"short_description\":\"s\","
                + "\"categories\":[\"کتاب\",\"رمان\"],\"images\":[{\"src\":\"http://127.0.0.1:8/1.jpg\"},{\"src\":\"http://127.0.0.1:8/2.jpg\"}],"
                + "\"related_ids\":[5,6],\"updated_at\":\"2023-09-30 10:00:00\",\"stock_quantity\":null,\"in_stock\":true,"
                + "\"managing_stock\":false,\"featured_src\":\"http://127.0.0.1:8/1.jpg\",\"dimensions\":{\"length\":\"1\"},\"weight\":\"2\","
                + "\"attributes\":[{\"name\":\"رنگ\",\"slug\":\"color\",\"position\":0,\"visible\":true,\"variation\":true,\"options\":[\"قرمز\",\"آبی\"]}],"
                + "\"price_html\":\"\",\"purchaseable\":true,\"visible\":true,\"variations\":[],\"permalink\":\"http://127.0.0.1:8/?p=31\","
                + "\"sold_individually\":false,\"downloadable\":false,\"virtual\":false,\"download_limit\":-1,\"download_expiry\":-1,"
                + "\"download_type\":\"standard\",\"downloads\":[],\"sku\":\"B-31\",\"average_rating\":\"4.5\",\"rating_count\":2}")
                .put("type", type).put("price", price).put("regular_price", regular).put("sale_price", sale).put("on_sale", onSale);
    }

    private static JSONObject variation(int id, String price, String regular, String sale, boolean onSale) throws Exception {
        return new JSONObject().put("id", id).put("price", price).put("regular_price", regular)
                .put("sale_price", sale).put("on_sale", onSale);
    }

    /**
     * The label may carry spans such as a strikethrough, so tests that check spans keep the view's
     * text rather than a plain string.
     */
    private TextView labelView(ObjProduct p) {
        TextView tx = new TextView(c);
        p.setHTMLPriceLabel(c, tx);
        return tx;
    }

    private String label(ObjProduct p) {
        return labelView(p).getText().toString();
    }

    @Test
    public void productJsonBothWays() throws Exception {
        ObjProduct p = ObjProduct.GetProduct2(woo("simple", "15000", "20000", "15000", true));
        assertEquals("0", p.getStockcount());
        assertEquals("کتاب", p.getFirstCategory());
        // Related ids come back as a list of integers in their JSON order.
        assertEquals(Arrays.asList(5, 6), p.getRelated_IdsList());
        assertEquals(Arrays.asList("http://127.0.0.1:8/1.jpg", "http://127.0.0.1:8/2.jpg"), p.getGalleryProduct(c));
        List<ObjProductAttributes> attrs = p.getAttributes(p.Attributes);
        assertEquals("رنگ", attrs.get(0).Get_AttName());
        assertEquals("قرمز، آبی", attrs.get(0).Get_AttOptions2());
        // A true visible flag reads back as 1.
        assertEquals(1, attrs.get(0).Get_AttVisible());
        assertEquals(4.5, p.get_Average_Rating(), 0);
        assertEquals(2, p.get_RatingCount());

        // Round trip: the product is written into a JSON array and parsed back. Raw JSON, id, SKU,
        // price and sale flag must all survive.
        JSONArray stored = ObjProduct.GetProducts(Arrays.asList(p));
        ObjProduct back = ObjProduct.GetProducts(stored.toString()).get(0);
        assertEquals(31, back.getProductId());
        assertEquals("B-31", back.getSku());
        assertEquals("15000", back.getPrice());
        assertEquals(p.PJson, back.PJson);
        assertTrue(back.get_OnSale());
        // Percent off is (20000 − 15000) / 20000 = 25%.
        assertEquals("25%", back.percent());
        Spanned text = (Spanned) labelView(back).getText();
        // On sale the label is the regular price, a newline, then the sale price, each with
        // thousands separators and the saved unit.
        assertEquals("20,000 ریال\n15,000 ریال", text.toString());
        StrikethroughSpan[] spans = text.getSpans(0, text.length(), StrikethroughSpan.class);
        // Only the regular price carries the strikethrough.
        assertEquals(1, spans.length);
        assertEquals("20,000 ریال", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // An empty string parses to an empty list.
        assertTrue(ObjProduct.GetProducts("").isEmpty());
    }

    @Test
    public void purchaseStateAndLabels() throws Exception {
        // A zero price with no sale is available and gets its own label instead of an amount.
        ObjProduct p = ObjProduct.GetProduct2(woo("simple", "0", "0", "", false));
        assertEquals(ObjProduct.PURCHASE_STATE_AVILABLE, p.getPurchaseState("1"));
        assertEquals("رایگان", label(p));

        // A price of 1 matches calltoprice_price "1" from setUp, so the state is call-for-price
        // and the label shows no amount; trim drops its padding.
        p = ObjProduct.GetProduct2(woo("simple", "1", "1", "", false));
        assertEquals(ObjProduct.PURCHASE_STATE_CALL2PRICE, p.getPurchaseState("1"));
        assertEquals("تماس بگیرید", label(p).trim());

        // in_stock false alone switches the label to the out_off_stock text from the settings.
        JSONObject j = woo("simple", "500", "500", "", false).put("in_stock", false);
        assertEquals("ناموجود", label(ObjProduct.GetProduct2(j)));
        // Made variable and not purchasable, the same product is unavailable and shows the
        // unavailable text; its state is checked with an empty argument.
        p = ObjProduct.GetProduct2(j.put("type", "variable").put("purchaseable", false));
        assertEquals(ObjProduct.PURCHASE_STATE_UNAVILABLE, p.getPurchaseState(""));
        assertEquals("غیر قابل فروش", label(p));
    }

    @Test
    public void variablePriceRangeAndSale() throws Exception {
        // Two variations without a sale: the label spans the lowest to the highest variation
        // price, 10,000 to 30,000, though the higher is listed first.
        JSONArray vs = new JSONArray().put(variation(41, "30000", "30000", "", false))
                .put(variation(42, "10000", "10000", "", false));
        ObjProduct p = ObjProduct.GetProduct2(woo("variable", "10000", "", "", false).put("variations", vs));
        assertEquals("از 10,000 ریال تا 30,000 ریال", label(p));
        // findVProduct picks the variation by its id.
        assertEquals(42, p.findVProduct(42).getProductId());

        // The same array is extended, so the product now has three variations. With the sale one
        // (12000 down to 8000) and the product flagged on sale, the label becomes that variation's
        // regular-then-sale pair.
        vs.put(variation(43, "8000", "12000", "8000", true));
        p = ObjProduct.GetProduct2(woo("variable", "8000", "", "", true).put("variations", vs));
        assertEquals("12,000 ریال\n8,000 ریال", label(p));
    }
}
