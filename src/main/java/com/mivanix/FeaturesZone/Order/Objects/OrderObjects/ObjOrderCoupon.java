/*
 * Holds a coupon id, its code and its amount, which is kept as a string starting at "0"; toJson
 * writes all three.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderCoupon {
    public int id;
    public String code = "";
    public String amount = "0";

    public String toJson() {
        return new Gson().toJson(this);
    }
}
