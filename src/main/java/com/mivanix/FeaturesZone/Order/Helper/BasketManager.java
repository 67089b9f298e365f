/*
 * Keeps the shopping basket as an ObjOrder whose items mirror a JSON array in prefs. The
 * constructor loads the saved lines. Each change made through setQuantity or subOneUnitBasket
 * writes the whole list back and broadcasts ACTION_BASKET_CHANGED for any receivers. Lines are
 * keyed by product id and variation id together, and each line holds its product so save can write
 * the product JSON back. Separate BasketManager instances each hold their own copy, loaded when
 * they are constructed.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.content.Intent;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The basket, kept in the prefs under pref_basket: [{product, variation_id, quantity}, ...]
public class BasketManager {
    private static final String ACTION_BASKET_CHANGED = "basket-was-changed";
    private static final String PREF_BASKET = "pref_basket";

    private final Context context;
    private final Pref pref;
    private final ObjOrder order = new ObjOrder();

    public BasketManager(Context context) {
        this.context = context;
        this.pref = new Pref(context);
        load();
    }

    public ObjOrder getOrder() {
        return order;
    }

    /**
     * This sums over every variation of the product, so two lines with quantities 2 and 3 give 5.
     */
    public long getBasketCount(int productId) {
        long count = 0;
        for (ObjOrderItem item : order.items)
            if (item.product_id == productId)
                count += item.quantity;
        return count;
    }

    /**
     * Only products in the available purchase state can be added, and the call-to-price setting is
     * passed into that check. A new line starts at the product's minimum, or at one if the minimum
     * is lower. An existing line grows by one, and setQuantity refuses either change if it breaks
     * the limits.
     */
    public boolean addOneUnitBasket(ObjProduct product, int variationId) {
        String calltoprice = new App_Setting(context).GetValue("calltoprice_price", "");
        if (product.getPurchaseState(calltoprice) != ObjProduct.PURCHASE_STATE_AVILABLE)
            return false;
        ObjOrderItem item = find(product.getProductId(), variationId);
        if (item == null)
            return setQuantity(product, variationId, Math.max(1, product.getMinBasketQuantity()));
        return setQuantity(product, variationId, item.quantity + 1);
    }

    public boolean subOneUnitBasket(ObjProduct product, int variationId) {
        ObjOrderItem item = find(product.getProductId(), variationId);
        if (item == null)
            return false;
        // Going below the minimum drops the whole line instead. For example, with minimum 3,
        // quantity 3 removes the line and quantity 4 becomes 3. save runs in both cases.
        if (item.quantity - 1 < Math.max(1, product.getMinBasketQuantity()))
            order.items.remove(item);
        else
            item.quantity--;
        save();
        return true;
    }

    public boolean forceChangeQuantity(ObjProduct product, int variationId, int quantity) {
        // This applies the same limits as adding, so a quantity outside them returns false and
        // leaves the basket unchanged.
        return setQuantity(product, variationId, quantity);
    }

    // Within the product's limits: advanced-qty-min/max when set, one when sold individually
    private boolean setQuantity(ObjProduct product, int variationId, int quantity) {
        int max = product.getMaxBasketQuantity();
        if (Boolean.TRUE.equals(product.get_sold_individually()))
            max = 1;
        // A negative max means there is no upper limit. With min 2 and max 5, the values 1 and 6
        // are refused and 4 is set. A quantity of zero is refused only when the minimum is above
        // zero.
        if (quantity < product.getMinBasketQuantity() || (max >= 0 && quantity > max))
            return false;
        ObjOrderItem item = find(product.getProductId(), variationId);
        // A line is created only after the limit check passes, so a refused quantity never adds a
        // line.
        if (item == null)
            item = newItem(product, variationId);
        item.quantity = quantity;
        save();
        return true;
    }

    /**
     * Both ids must match, so different variations of one product are separate lines.
     */
    private ObjOrderItem find(int productId, int variationId) {
        for (ObjOrderItem item : order.items)
            if (item.product_id == productId && item.variation_id == variationId)
                return item;
        return null;
    }

    private ObjOrderItem newItem(ObjProduct product, int variationId) {
        ObjOrderItem item = new ObjOrderItem();
        item.product_id = product.getProductId();
        item.variation_id = variationId;
        item.setProduct(product);
        order.items.add(item);
        return item;
    }

    private void load() {
        try {
            // The "[]" default gives an empty basket on first use. A JSON error stops loading but
            // keeps the lines read before it.
            JSONArray array = new JSONArray(pref.GetValue(PREF_BASKET, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Loaded lines go straight into order.items, skipping the limit checks and without
                // saving again.
                newItem(ObjProduct.GetProduct(o.getJSONObject("product")), o.getInt("variation_id")).quantity = o.getInt("quantity");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (ObjOrderItem item : order.items) {
                JSONObject o = new JSONObject();
                // The stored product is turned back into JSON under the same "product" key that
                // load reads.
                o.put("product", ObjProduct.GetProduct(item.getProduct()));
                o.put("variation_id", item.variation_id);
                o.put("quantity", item.quantity);
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The pref is written before the broadcast, so receivers that read the basket from prefs
        // see the new contents.
        pref.SetValue(PREF_BASKET, array.toString());
        context.sendBroadcast(new Intent(ACTION_BASKET_CHANGED));
    }
}
