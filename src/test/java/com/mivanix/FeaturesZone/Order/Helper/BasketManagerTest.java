/*
 * Tests the basket through both the screens and BasketManager, on the product-screen base and its
 * test server. One test adds two products from their pages, then opens the basket from the buy
 * bar. It changes quantities row by row until the basket is empty. The other test applies
 * per-product quantity rules through the manager and checks that counts outlive the instance.
 * Helpers find products in the server data and wait after each tap until the list has rebound.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.Parse;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.Product.Views.ProductShopTest;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasketManagerTest extends ProductShopTest {

    /**
     * Scans the server's products array with no upper bound, so the id must exist. An absent id
     * ends in a JSONException once the index passes the end.
     */
    private ObjProduct product(int id) throws Exception {
        JSONArray all = shop.server.data().getJSONArray("products");
        for (int i = 0; ; i++)
            if (all.getJSONObject(i).getInt("id") == id)
                return Parse.getProductOne(app, all.getJSONObject(i).toString());
    }

    /**
     * Clicks a view in the first row. The click makes the list rebind, so it then waits until the
     * list is empty or the first row has a holder again.
     */
    private void tapInRow(RecyclerView rv, int id) throws Exception {
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0 || rv.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * The badge count is cumulative across pages: 1 after the first product, 2 after the second,
     * so the wait needs both visibility and the expected text.
     */
    private ActViewProduct addFromPage(String id, String badge) throws Exception {
        ActViewProduct page = openPage(id);
        page.findViewById(R.id.act_pview_btn_add2cart_bottom).performClick();
        waitFor(() -> page.findViewById(R.id.bar_txt_countbuy).isShown() && text(page, R.id.bar_txt_countbuy).equals(badge));
        return page;
    }

    @Test
    public void addFromPageThenChangeInBasket() throws Exception {
        // 103 is variable: it goes in as its page asks, with no variation chosen
        addFromPage("103", "1");
        ActViewProduct page = addFromPage("105", "2");

        // The buy bar starts the basket screen, whose intent is taken from the rule and started by
        // hand.
        page.findViewById(R.id.bar_rl_buy_).performClick();
        ActBasket basket = start(ActBasket.class, shop.started());
        RecyclerView rv = basket.findViewById(R.id.act_basket_recycler);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(text(basket, R.id.act_basket_txt_total).contains("28,350,000"));
        tapInRow(rv, R.id.cell_basket_txt_add);
        assertEquals("2", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_basket_txt_count)).getText().toString());
        // One more unit on the first row moves the total from 28,350,000 to 28,700,000, so that
        // row's unit price is 350,000.
        assertTrue(text(basket, R.id.act_basket_txt_total).contains("28,700,000"));
        // Three subtractions: the first row goes 2 to 1, then to 0 and leaves the list. The
        // remaining product then drops from 1 to 0, so the empty text shows and the total block is
        // hidden.
        for (int i = 0; i < 3; i++)
            tapInRow(rv, R.id.cell_basket_txt_sub);
        assertEquals(View.VISIBLE, basket.findViewById(R.id.act_basket_txt_empty).getVisibility());
        assertEquals(View.GONE, basket.findViewById(R.id.act_basket_ln_total).getVisibility());
    }

    @Test
    public void quantityRulesAndKeptAcrossRestarts() throws Exception {
        BasketManager m = new BasketManager(app);
        ObjProduct individually = product(106), max2 = product(107), min2 = product(108);
        // 106 is sold individually: the first add succeeds and a second is refused.
        assertTrue(m.addOneUnitBasket(individually, 0));
        assertFalse(m.addOneUnitBasket(individually, 0));
        // 107 is capped at two: three adds leave 2, and forcing the quantity to 5 is refused.
        for (int i = 0; i < 3; i++)
            m.addOneUnitBasket(max2, 0);
        assertFalse(m.forceChangeQuantity(max2, 0, 5));
        assertTrue(m.addOneUnitBasket(min2, 0));
        // out of stock
        assertFalse(m.addOneUnitBasket(product(109), 0));

        // A fresh manager on the same context sees the first manager's counts, so the basket
        // outlives the instance. One subtraction here brings 108 to 0.
        BasketManager restarted = new BasketManager(app);
        restarted.subOneUnitBasket(min2, 0);
        // Expected counts are 1 for 106, 2 for 107 and 0 for 108.
        assertEquals("1 2 0", restarted.getBasketCount(106) + " " + restarted.getBasketCount(107) + " " + restarted.getBasketCount(108));
    }
}
