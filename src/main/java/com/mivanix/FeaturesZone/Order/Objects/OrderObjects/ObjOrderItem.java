/*
 * One basket line, keyed by product and variation id, with a quantity that starts at one. The
 * product is private and set through setProduct. listToJson writes the list with Gson, which
 * includes private fields such as the product.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.List;

public class ObjOrderItem {
    public int product_id;
    public int variation_id;
    public int quantity = 1;
    private ObjProduct product;

    public ObjProduct getProduct() {
        return product;
    }

    public void setProduct(ObjProduct product) {
        this.product = product;
    }

    public static String listToJson(List<ObjOrderItem> lst) {
        return new Gson().toJson(lst.toArray());
    }
}
