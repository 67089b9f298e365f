package shopstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the Nobitex exchange's order book: asks ascending and bids descending, per symbol
class NobitexEndpoints {
    static void register(ShopServer s) {
        s.on("v2/orderbook", r -> {
            JSONObject book = s.data().getJSONObject("orderbook").optJSONObject(r.param("symbol"));
            if (book == null)
                return new JSONObject().put("status", "failed");
            return new JSONObject().put("status", "ok")
                    .put("asks", sorted(book.getJSONArray("asks"), 1))
                    .put("bids", sorted(book.getJSONArray("bids"), -1));
        });
    }

    private static JSONArray sorted(JSONArray orders, int direction) throws Exception {
        List<JSONArray> list = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++)
            list.add(orders.getJSONArray(i));
        list.sort(Comparator.comparingDouble(o -> direction * o.optDouble(0)));
        return new JSONArray(list);
    }
}
