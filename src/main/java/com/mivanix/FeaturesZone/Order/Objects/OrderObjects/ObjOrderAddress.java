/*
 * Holds one address as string fields that all start empty. toJson serializes it with Gson, using
 * the field names as JSON keys.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderAddress {
    public String first_name = "";
    public String last_name = "";
    public String company = "";
    public String address_1 = "";
    public String address_2 = "";
    public String city = "";
    public String state = "";
    public String postcode = "";
    public String country = "";
    public String email = "";
    public String phone = "";

    public String toJson() {
        return new Gson().toJson(this);
    }
}
