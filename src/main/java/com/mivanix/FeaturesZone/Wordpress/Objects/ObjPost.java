/*
 * Wraps one post read from a JSON object. The constructor copies each field once, putting defaults
 * in place of missing text, and the getters return those values unchanged. Category names are
 * gathered from the "categories" array and joined for display. The static getShortDate is separate
 * from any instance: it parses a "yyyy-MM-dd HH:mm:ss" timestamp and formats it through
 * HamiCalendar.getCurrentShamsidateHalf.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

import android.content.Context;

import com.mivanix.Helper.Calender.HamiCalendar;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObjPost {
    public int post_id;
    private String post_title;
    private String post_pic;
    private String post_link;
    private String post_date;
    private String post_author;
    private String post_content;
    private String comment_status;
    private final List<String> categories = new ArrayList<>();

    public ObjPost(JSONObject obj) throws JSONException {
        // post_id is the only required key: getInt throws JSONException when it is missing or
        // cannot be read as an int, so such an object builds no post.
        post_id = obj.getInt("post_id");
        post_title = obj.optString("post_title", "");
        post_pic = obj.optString("post_pic", "");
        post_link = obj.optString("post_link", "");
        post_date = obj.optString("post_date", "");
        post_author = obj.optString("post_author", "");
        post_content = obj.optString("post_content", "");
        // A missing comment_status counts as "closed", so getSendCommentAllowed is false unless
        // the server sends the exact string "open".
        comment_status = obj.optString("comment_status", "closed");
        // The array itself may be missing, but each entry in it must be an object with a "name"
        // string, or getJSONObject or getString throws and the whole post fails.
        JSONArray cats = obj.optJSONArray("categories");
        if (cats != null) {
            for (int i = 0; i < cats.length(); i++)
                categories.add(cats.getJSONObject(i).getString("name"));
        }
    }

    public String getPost_title() {
        return post_title;
    }

    public String getPost_pic() {
        return post_pic;
    }

    public String getPost_link() {
        return post_link;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPost_author() {
        return post_author;
    }

    public String getPost_content() {
        return post_content;
    }

    public boolean getSendCommentAllowed() {
        // The comparison is exact and case-sensitive, so "Open" disallows comments.
        return comment_status.equals("open");
    }

    public String getCategoriesTitle(String separator, Context context) {
        // With no categories the localized uncategorized string is returned rather than an empty
        // one.
        if (categories.size() == 0)
            return context.getString(R.string.uncategorized);
        StringBuilder sb = new StringBuilder();
        for (String name : categories) {
            // The separator goes only between names: ["News", "Tech"] with ", " gives "News,
            // Tech".
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(name);
        }
        return sb.toString();
    }

    public static String getShortDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date myDate = new Date();
        try {
            // On any parse failure, including a null or empty date, the stack trace is printed and
            // myDate keeps the current time, so the post shows today's date.
            myDate = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HamiCalendar.getCurrentShamsidateHalf(myDate);
    }
}
