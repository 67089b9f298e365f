/*
 * A key and value pair attached to an order; listToJson turns a list of them into a JSON array
 * with Gson.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

import java.util.List;

public class ObjOrderMeta {
    public String key = "";
    public String val = "";

    public static String listToJson(List<ObjOrderMeta> lst) {
        return new Gson().toJson(lst.toArray());
    }
}
