/*
 * Drives the product screens against the test server. It covers the product page opened by id, by
 * shared link and by unknown id, taps while the page is loading, and long-press quick view. It
 * also covers picture rebinding in list cells, paged category lists and search. Each test starts a
 * screen, polls with waitFor until the async load shows, and reads views, server request logs,
 * preferences and the intents the rule records.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.QR.Views.Dialog_QR;
import com.tgsh.tgshop3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductViewsTest extends ProductShopTest {

    /**
     * Opens the category list for a slug and returns only once the adapter holds exactly count
     * items.
     */
    private RecyclerView list(String cat, int count) throws Exception {
        RecyclerView rv = start(ActProductsList.class, new Intent(app, ActProductsList.class)
                .putExtra(ActProductsList.Ext_Cat_Slug, cat)).findViewById(R.id.act_products_list_recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    @Test
    public void productPageById() throws Exception {
        ActViewProduct a = openPage("105");
        assertEquals("لپ‌تاپ ایسوس ویووبوک ۱۵", text(a, R.id.product_txt_title));
        assertTrue(text(a, R.id.product_txt_price).contains("28,000,000"));
        assertEquals("X1502ZA", text(a, R.id.txt_sku));
        assertEquals("4.5\n12 رای", text(a, R.id.vendor_txt_ratingBar));
        // The gallery pager holds two pictures for this product.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.product_pager)).getAdapter().getCount());
        // similar products: of the related 106, 101, 104 an odd count drops the last
        LinearLayout main = a.findViewById(R.id.product_lnmain);
        // The similar-products list sits in the last child of the page's main layout.
        RecyclerView similar = main.getChildAt(main.getChildCount() - 1).findViewById(R.id.pbe_products_list_recycler);
        waitFor(() -> similar.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.ln_properties).performClick();
        // The properties dialog lists two attribute rows.
        assertEquals(2, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_attribute_ln)).getChildCount());

        Pref pref = new Pref(app);
        // Two taps on favourite first add the product to the saved favourites JSON, then remove
        // it, leaving an empty array.
        a.findViewById(R.id.product_img_fav).performClick();
        assertTrue(pref.GetValue("pref_jsonfav", "").contains("\"id\":105"));
        a.findViewById(R.id.product_img_fav).performClick();
        assertEquals("[]", pref.GetValue("pref_jsonfav", ""));

        a.findViewById(R.id.product_img_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and its text ends with the
        // product's permalink on the test server.
        Intent send = shop.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shop.server.url() + "/?p=105"));

        a.findViewById(R.id.ln_qr).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_QR);
        ImageView img = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qr_img);
        Bitmap qr = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // The bitmap is taken as square, so its width serves as both sides when its pixels are
        // decoded back to the permalink.
        int w = qr.getWidth(), px[] = new int[w * w];
        qr.getPixels(px, 0, w, 0, 0, w, w);
        assertEquals(shop.server.url() + "/?p=105", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, px)))).getText());

        // Tapping the category opens the list screen with the category name as its slug.
        a.findViewById(R.id.ln_cat).performClick();
        Intent next = shop.started();
        assertEquals(ActProductsList.class.getName(), next.getComponent().getClassName());
        assertEquals("کالای دیجیتال", next.getStringExtra(ActProductsList.Ext_Cat_Slug));
    }

    @Test
    public void tapsWhileTheProductLoadsDoNothing() throws Exception {
        // The server holds the product request for up to five seconds, so every tap below happens
        // before data arrives.
        CountDownLatch answer = new CountDownLatch(1);
        shop.server.on("woo2app_product_one", r -> answer.await(5, TimeUnit.SECONDS));
        ActViewProduct a = start(ActViewProduct.class, new Intent(app, ActViewProduct.class)
                .putExtra(ActViewProduct.Ext_Call_Activity, ActViewProduct.Ext_Call_With_PID)
                .putExtra(ActViewProduct.Ext_Id_Product, "105"));
        for (int id : new int[]{R.id.product_img_fav, R.id.product_img_share, R.id.ln_qr, R.id.act_pview_btn_add2cart_bottom,
                R.id.ln_cooments, R.id.ln_cat, R.id.ln_properties})
            a.findViewById(id).performClick();
        // Lets work posted from other threads reach the main looper before idling it. The latch is
        // then released so the held request ends, and no tap may have started anything.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        answer.countDown();
        assertNull(shop.started());
    }

    @Test
    public void productPageBySharedLinkAndUnknownId() throws Exception {
        // as a tapped link (URLSpan) sends it
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(shop.server.url() + "/?p=106"))
                .putExtra(Browser.EXTRA_APPLICATION_ID, "org.telegram.messenger");
        // The manifest routes a VIEW of a shop link to the product page, which takes the id from
        // the p parameter.
        assertEquals(ActViewProduct.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActViewProduct a = start(ActViewProduct.class, view);
        waitFor(() -> text(a, R.id.product_txt_title).equals("لپ‌تاپ لنوو آیدیاپد ۳"));
        // and as a plain VIEW intent with no extras
        ActViewProduct plain = start(ActViewProduct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(shop.server.url() + "/?p=105")));
        waitFor(() -> text(plain, R.id.product_txt_title).equals("لپ‌تاپ ایسوس ویووبوک ۱۵"));

        // Id 999 is not in the server data: the page finishes and the no-internet toast shows.
        assertTrue(openPage("999").isFinishing());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickViewFromLongPressedCell() throws Exception {
        RecyclerView rv = list("لپ‌تاپ", 2);
        // Long press opens the quick-view dialog. Its count starts hidden and shows 1 after one
        // add.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        DlgShowProduct d = (DlgShowProduct) ShadowDialog.getLatestDialog();
        TextView add = d.findViewById(R.id.dlg_show_product_img_arrow_point_add);
        TextView count = d.findViewById(R.id.dlg_show_product_txt_count);
        assertEquals(View.GONE, count.getVisibility());
        add.performClick();
        assertEquals("1", count.getText().toString());

        // Tapping the count opens a number dialog: 0 is rejected with its error shown, 4 is
        // accepted and copied to the count.
        count.performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        EditText edt = number.findViewById(R.id.dlg_get_number_edt);
        edt.setText("0");
        number.findViewById(R.id.dlg_get_number_btn_ok).performClick();
        assertEquals(View.VISIBLE, number.findViewById(R.id.dlg_get_number_txt_error).getVisibility());
        edt.setText("4");
        number.findViewById(R.id.dlg_get_number_btn_ok).performClick();
        assertEquals("4", count.getText().toString());

        // Tapping the card closes the dialog and starts the product page for that product.
        d.findViewById(R.id.dlg_show_product_cv_main).performClick();
        assertFalse(d.isShowing());
        ActViewProduct a = start(ActViewProduct.class, shop.started());
        assertEquals("لپ‌تاپ ایسوس ویووبوک ۱۵", text(a, R.id.product_txt_title));
    }

    @Test
    public void cellReboundToAProductWithoutPictureShowsNone() throws Exception {
        // Products at indices 4 and 5 of the server data get a local PNG path and an empty
        // picture. The laptop list shows the pictured one first.
        File png = File.createTempFile("p105", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray products = shop.server.data().getJSONArray("products");
        products.getJSONObject(4).put("featured_src", png.getPath());
        products.getJSONObject(5).put("featured_src", "");
        RecyclerView rv = list("لپ‌تاپ", 2);
        RecyclerView.ViewHolder cell = rv.findViewHolderForAdapterPosition(0);
        ImageView img = cell.itemView.findViewById(R.id.cell_product_img);
        waitFor(() -> img.getDrawable() != null);
        // Rebinding the same holder to position 1, the product with no picture, must clear the
        // image left from position 0.
        rv.getAdapter().bindViewHolder(cell, 1);
        assertNull(img.getDrawable());
    }

    @Test
    public void productListByCategoryPages() throws Exception {
        // The first page brings 10 items.
        RecyclerView rv = list("کالای دیجیتال", 10);
        for (int i = 0; i < 2; i++) {
            // Scrolling to the end and a little past asks for the next page. Each pass waits until
            // scrolling stops with 12 items, so the second pass checks that no more arrive.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            rv.smoothScrollBy(0, 50);
            waitFor(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rv.getAdapter().getItemCount() == 12);
        }
        // Lets any late page request reach the server log before it is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // pages 0 and 1; the second, not full, was the last
        assertEquals("[0, 1]", shop.server.log().stream().filter(r -> r.name.equals("woo2app_product_cat")).map(r -> r.param("page")).toList().toString());
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsProductsAndEmptyQuerySendsNothing() throws Exception {
        ActSearchProduct a = start(ActSearchProduct.class, new Intent(app, ActSearchProduct.class));
        // Searching with an empty field only shows a toast.
        a.findViewById(R.id.act_search_product_img_search).performClick();
        assertEquals(app.getString(R.string.enter_search_word), ShadowToast.getTextOfLatestToast());

        EditText edt = a.findViewById(R.id.act_search_product_edt);
        edt.setText("لپ‌تاپ");
        // The keyboard search action runs the query, and exactly one search request must reach the
        // server.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = a.findViewById(R.id.act_search_product_recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, shop.requests("woo2app_product_search"));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a result passes that product's JSON to the product page in the intent.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shop.started().getStringExtra(ActViewProduct.Ext_Product).contains("\"id\":106"));
    }
}
