/*
 * Parses a JSON array of comment objects into ObjComment fields. comment_ID is required, and every
 * other key falls back to an empty string or a zero rating.
 */
package com.mivanix.FeaturesZone.Comments.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ObjComment {
    public int id;
    public String author;
    public String date;
    public String content;
    public float rating;

    // a page of comments (gcomments_woo)
    public static List<ObjComment> GetList(String json) throws JSONException {
        List<ObjComment> list = new ArrayList<>();
        JSONArray items = new JSONArray(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            ObjComment c = new ObjComment();
            // getInt throws JSONException when comment_ID is absent or not numeric. The exception
            // aborts the whole list instead of skipping that one item.
            c.id = item.getInt("comment_ID");
            c.author = item.optString("comment_author", "");
            c.date = item.optString("comment_date", "");
            c.content = item.optString("comment_content", "");
            c.rating = (float) item.optDouble("rating", 0);
            list.add(c);
        }
        return list;
    }
}
