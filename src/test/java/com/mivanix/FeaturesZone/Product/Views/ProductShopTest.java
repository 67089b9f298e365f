/*
 * Holds the shop rule and application context, and starts screens through the rule. openPage waits
 * until the page either finishes or shows a title. Callers therefore get a loaded page or one that
 * closed itself, as happens with an unknown id.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

// Base of the product-screen tests: the shop rule, and helpers to open the screens and read their texts
public abstract class ProductShopTest {
    @Rule
    public ShopRule shop = new ShopRule();
    protected final Application app = RuntimeEnvironment.getApplication();

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return shop.start(cls, intent);
    }

    protected ActViewProduct openPage(String id) throws InterruptedException {
        // The page is told it was called with a product id and gets that id as a string.
        ActViewProduct a = start(ActViewProduct.class, new Intent(app, ActViewProduct.class)
                .putExtra(ActViewProduct.Ext_Call_Activity, ActViewProduct.Ext_Call_With_PID)
                .putExtra(ActViewProduct.Ext_Id_Product, id));
        waitFor(() -> a.isFinishing() || !text(a, R.id.product_txt_title).isEmpty());
        return a;
    }
}
