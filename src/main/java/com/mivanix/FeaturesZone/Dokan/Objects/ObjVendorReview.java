/*
 * Parses vendor reviews from a JSON array into public fields and averages their ratings.
 */
package com.mivanix.FeaturesZone.Dokan.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ObjVendorReview {
    public String author;
    public String title;
    public String content;
    public float rating;
    public String date;

    /**
     * Every key is optional, so parsing stops only on a malformed array or a non-object entry. In
     * that case the reviews read so far are returned.
     */
    public static List<ObjVendorReview> GetList(String json) {
        List<ObjVendorReview> lst = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ObjVendorReview r = new ObjVendorReview();
                r.author = o.optString("author", "");
                r.title = o.optString("title", "");
                r.content = o.optString("content", "");
                r.rating = (float) o.optDouble("rating", 0);
                r.date = o.optString("date", "");
                lst.add(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * An empty list returns 0 instead of dividing by zero. Ratings of 4, 5 and 3 give 12 / 3 =
     * 4.0, and reviews with a missing rating count as 0, which lowers the average.
     */
    public static float GetAverage(List<ObjVendorReview> reviews) {
        if (reviews.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (ObjVendorReview r : reviews) {
            sum += r.rating;
        }
        return sum / reviews.size();
    }
}
