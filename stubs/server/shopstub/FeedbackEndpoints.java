package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for mr2app/send-feedback: keeps each feedback it receives under "feedback" in the shop data
class FeedbackEndpoints {
    static void register(ShopServer s) {
        s.on("send-feedback", r -> {
            JSONArray kept;
            synchronized (s) {
                kept = s.data().optJSONArray("feedback");
                if (kept == null)
                    s.data().put("feedback", kept = new JSONArray());
                kept.put(new JSONObject()
                        .put("username", r.param("username"))
                        .put("msg", r.param("msg"))
                        .put("rate", Float.parseFloat(r.param("rate")))
                        .put("install_id", r.param("install_id"))
                        .put("app_version", r.param("app-version"))
                        .put("os_version", r.param("os-version")));
            }
            return new JSONObject().put("status", true).put("id", kept.length());
        });
    }
}
