// Blog posts and comments of the shop stand-in: gpost, gpostcat, apost, gcomments_woo, scomments_woo.
package shopstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PostEndpoints {
    private static final String[] SUMMARY = {"post_id", "post_title", "post_pic", "post_link", "post_date",
            "post_author", "comment_status", "categories"};

    public static void register(ShopServer s) {
        JSONObject data = s.data();
        s.on("gpost", r -> page(posts(data, ""), r.in()));
        s.on("gpostcat", r -> page(posts(data, r.in().optString("Cat", "").trim()), r.in()));
        s.on("apost", r -> {
            JSONObject post = find(data.getJSONArray("posts"), "post_id", r.in().optInt("post_id", -1));
            return post != null ? post : new JSONObject().put("error", "post not found");
        });
        s.on("gcomments_woo", r -> page(comments(data, r.in().optInt("Post_id", -1)), r.in()));
        s.on("scomments_woo", r -> sendComment(data, r.in()));
    }

    // newest first, without content; only those of category cat when it is given
    private static List<JSONObject> posts(JSONObject data, String cat) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!cat.isEmpty() && !cat.equals("0") && !inCategory(p, cat))
                continue;
            list.add(new JSONObject(p, SUMMARY));
        }
        list.sort((a, b) -> b.optString("post_date").compareTo(a.optString("post_date")));
        return list;
    }

    private static boolean inCategory(JSONObject post, String cat) throws JSONException {
        JSONArray cats = post.optJSONArray("categories");
        for (int i = 0; cats != null && i < cats.length(); i++)
            if (String.valueOf(cats.getJSONObject(i).getInt("id")).equals(cat))
                return true;
        return false;
    }

    // the approved comments of a product or post, newest first
    private static List<JSONObject> comments(JSONObject data, int postId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("comments");
        synchronized (all) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.getInt("comment_post_ID") == postId && c.optString("comment_approved").equals("1"))
                    list.add(new JSONObject(c, new String[]{"comment_ID", "comment_post_ID", "comment_author",
                            "comment_date", "comment_content", "rating"}));
            }
        }
        list.sort((a, b) -> b.optString("comment_date").compareTo(a.optString("comment_date")));
        return list;
    }

    // Count items after the first LastCount
    private static JSONArray page(List<JSONObject> list, JSONObject in) {
        int from = Math.max(0, in.optInt("LastCount", 0));
        int count = Math.max(0, in.optInt("Count", 10));
        JSONArray out = new JSONArray();
        for (int i = from; i < list.size() && i < from + count; i++)
            out.put(list.get(i));
        return out;
    }

    // stores a comment on a product or an open post; it waits for review before it is listed
    private static JSONObject sendComment(JSONObject data, JSONObject in) throws JSONException {
        int postId = in.optInt("comment_post_id", -1);
        String content = in.optString("comment_content", "").trim();
        JSONObject post = find(data.getJSONArray("posts"), "post_id", postId);
        boolean open = post != null ? post.optString("comment_status").equals("open")
                : find(data.optJSONArray("products"), "id", postId) != null;
        if (!open)
            return new JSONObject().put("result", 0).put("message", "comments are closed or no such item");
        if (content.isEmpty())
            return new JSONObject().put("result", 0).put("message", "empty comment");

        JSONArray all = data.getJSONArray("comments");
        synchronized (all) {
            int id = 0;
            for (int i = 0; i < all.length(); i++)
                id = Math.max(id, all.getJSONObject(i).getInt("comment_ID"));
            id++;
            JSONObject meta = in.optJSONObject("comment_meta");
            all.put(new JSONObject()
                    .put("comment_ID", id)
                    .put("comment_post_ID", postId)
                    .put("comment_parent", in.optInt("comment_parent", 0))
                    .put("user_id", in.optInt("user_id", -1))
                    .put("comment_author", in.optString("comment_author", ""))
                    .put("comment_author_email", in.optString("comment_author_email", ""))
                    .put("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("comment_content", content)
                    .put("rating", meta == null ? 0 : meta.optDouble("rating", 0))
                    .put("comment_approved", "0"));
            return new JSONObject().put("result", 1).put("comment_id", id);
        }
    }

    private static JSONObject find(JSONArray arr, String key, int id) throws JSONException {
        for (int i = 0; arr != null && i < arr.length(); i++)
            if (arr.getJSONObject(i).optInt(key, -2) == id)
                return arr.getJSONObject(i);
        return null;
    }
}
