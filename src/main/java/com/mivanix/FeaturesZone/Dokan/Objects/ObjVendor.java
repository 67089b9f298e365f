/*
 * Holds store vendors parsed from a JSON array and keeps one city filter in the app prefs. GetList
 * builds the vendors and GetCityList derives the distinct non-empty cities. FilterVendors keeps
 * the vendors whose city matches the stored filter, and an empty filter keeps all of them.
 * setCityFilter writes the same pref key that getCurrentCityFilter and FilterVendors read.
 */
package com.mivanix.FeaturesZone.Dokan.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjVendor implements Serializable {
    private static final String Pref_CityFilter = "pref_dokan_city_filter";

    private int store_id;
    private String store_name;
    private String icon;
    private String address;
    private String city;
    private double lat;
    private double lng;

    /**
     * A JSONException is printed, and the vendors parsed before it are still returned. Bad input
     * therefore gives a partial or empty list instead of an error; for example, a missing store_id
     * in the third item returns the first two vendors.
     */
    public static List<ObjVendor> GetList(String json) {
        List<ObjVendor> lst = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ObjVendor v = new ObjVendor();
                v.store_id = o.getInt("store_id");
                v.store_name = o.optString("store_name", "");
                v.icon = o.optString("icon", "");
                v.address = o.optString("address", "");
                v.city = o.optString("city", "");
                v.lat = o.optDouble("lat", 0);
                v.lng = o.optDouble("lng", 0);
                lst.add(v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * Cities keep first-seen order and empty ones are skipped, so ["A", "", "B", "A"] gives ["A",
     * "B"]. The contains check scans the list each time.
     */
    public static List<String> GetCityList(List<ObjVendor> vendors) {
        List<String> cities = new ArrayList<>();
        for (ObjVendor v : vendors) {
            if (!v.city.equals("") && !cities.contains(v.city)) {
                cities.add(v.city);
            }
        }
        return cities;
    }

    /**
     * Matching is exact and case-sensitive, so a filter of "A" does not keep a vendor whose city
     * is "a".
     */
    public static List<ObjVendor> FilterVendors(Context context, List<ObjVendor> vendors) {
        String city = getCurrentCityFilter(context);
        List<ObjVendor> lst = new ArrayList<>();
        for (ObjVendor v : vendors) {
            if (city.equals("") || city.equals(v.city)) {
                lst.add(v);
            }
        }
        return lst;
    }

    public static String getCurrentCityFilter(Context context) {
        return new Pref(context).GetValue(Pref_CityFilter, "");
    }

    public static void setCityFilter(String city, Context context) {
        new Pref(context).SetValue(Pref_CityFilter, city);
    }

    public int get_store_id() {
        return store_id;
    }

    public String get_store_name() {
        return store_name;
    }

    public String get_Icon() {
        return icon;
    }

    public String get_address() {
        return address;
    }

    public String get_city() {
        return city;
    }

    /**
     * The primitive double is boxed, so this never returns null, and missing coordinates come back
     * as 0.0.
     */
    public Double get_lat() {
        return lat;
    }

    public Double get_lng() {
        return lng;
    }
}
