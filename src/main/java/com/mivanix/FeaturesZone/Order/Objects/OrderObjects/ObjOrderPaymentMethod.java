/*
 * The chosen payment method's id and title, built from JSON by Gson. Fields missing from the JSON
 * keep their empty defaults.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderPaymentMethod {
    public String id = "";
    public String title = "";

    public static ObjOrderPaymentMethod initFromJson(String str) {
        return new Gson().fromJson(str, ObjOrderPaymentMethod.class);
    }
}
