/*
 * The chosen shipping method's id, label and cost string, built from JSON by Gson. Fields missing
 * from the JSON keep their defaults, and cost starts at "0".
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderShippingMethod {
    public String id = "";
    public String label = "";
    public String cost = "0";

    public static ObjOrderShippingMethod initFromJson(String str) {
        return new Gson().fromJson(str, ObjOrderShippingMethod.class);
    }
}
