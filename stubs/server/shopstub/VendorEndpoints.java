// Stand-in for the shop's Dokan vendor endpoints of the mr2app API: vendor list, store reviews, sending a review.
package shopstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorEndpoints {

    public static void register(ShopServer s) {
        JSONObject data = s.data();
        s.on("GetVendors", r -> vendors(data));
        s.on("GetStoreReview", r -> reviews(data, r.param("store_id")));
        s.on("SubmitReview", r -> submitReview(data, r.in()));
    }

    // the stores without their reviews
    static JSONArray vendors(JSONObject data) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("vendors");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = new JSONObject(all.getJSONObject(i).toString());
            v.remove("reviews");
            out.put(v);
        }
        return out;
    }

    // the store's reviews, newest first
    static synchronized JSONArray reviews(JSONObject data, String storeId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject v = vendor(data, storeId);
        if (v == null)
            return out;
        JSONArray list = v.getJSONArray("reviews");
        for (int i = list.length() - 1; i >= 0; i--)
            out.put(list.get(i));
        return out;
    }

    static synchronized JSONObject submitReview(JSONObject data, JSONObject in) throws Exception {
        JSONObject v = vendor(data, in.optString("store_id"));
        if (v == null)
            return answer(false, "فروشگاه پیدا نشد");
        int uid = in.optInt("u_id", 0);
        JSONObject user = user(data, uid);
        if (user == null)
            return answer(false, "برای ثبت نظر وارد حساب کاربری خود شوید");
        JSONArray list = v.getJSONArray("reviews");
        JSONObject review = new JSONObject();
        review.put("id", list.length() + 1);
        review.put("u_id", uid);
        String name = (user.optString("first_name") + " " + user.optString("last_name")).trim();
        review.put("author", name.isEmpty() ? user.optString("username") : name);
        review.put("title", URLDecoder.decode(in.optString("dokan-review-title"), StandardCharsets.UTF_8));
        review.put("content", URLDecoder.decode(in.optString("dokan-review-details"), StandardCharsets.UTF_8));
        review.put("rating", in.optDouble("rating", 0));
        review.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // The review is added only to the in-memory data and gets its id from the list length, not
        // from a database as on the shop site, so it is gone once the server stops.
        list.put(review);
        return answer(true, "نظر شما ثبت شد");
    }

    private static JSONObject vendor(JSONObject data, String storeId) throws JSONException {
        JSONArray all = data.getJSONArray("vendors");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("store_id").equals(storeId))
                return all.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject user(JSONObject data, int uid) {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optInt("id") == uid)
                return users.optJSONObject(i);
        }
        return null;
    }

    private static JSONObject answer(boolean success, String msg) throws JSONException {
        return new JSONObject().put("success", success).put("msg", msg);
    }
}
