/*
 * Reads the id, prices and sale flag of one variation from its JSON object into a plain holder
 * with getters.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// one variation of a variable product (an entry of the product's "variations")
public class ObjVProduct {
    private int id;
    private String price;
    private String price_regular;
    private String price_sale;
    private Boolean on_sale;

    public static ObjVProduct GetVProduct(JSONObject item, ObjProduct parent) throws JSONException {
        ObjVProduct v = new ObjVProduct();
        // Each of the five keys is required: a missing one makes its get call throw JSONException,
        // which reaches the caller, and no object is returned. Prices are kept as the text the
        // JSON holds.
        v.id = item.getInt("id");
        v.price = item.getString("price");
        v.price_regular = item.getString("regular_price");
        v.price_sale = item.getString("sale_price");
        v.on_sale = item.getBoolean("on_sale");
        return v;
    }

    public int getProductId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_regular() {
        return price_regular;
    }

    public String getPrice_sale() {
        return price_sale;
    }

    public Boolean get_OnSale() {
        return on_sale;
    }
}
