// Stand-in for the shop's GET_order (woo2app): looks an order up in the data's "orders" by the app's filter.
package shopstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEndpoints {

    public static void register(ShopServer s) {
        s.on("GET_order", r -> findOrders(s.data().getJSONArray("orders"), r.in().optJSONObject("filter")));
    }

    // filter {order_id, customer_id}: the order with that number; a logged-in customer (id > 0) sees only his own
    static JSONObject findOrders(JSONArray orders, JSONObject filter) throws JSONException {
        if (filter == null)
            filter = new JSONObject();
        String id = filter.optString("order_id").trim();
        int customer;
        try {
            customer = Integer.parseInt(filter.optString("customer_id").trim());
        } catch (NumberFormatException e) {
            customer = -1;
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (!o.optString("number").equals(id))
                continue;
            if (customer > 0 && o.optInt("customer_id") != customer)
                continue;
            found.put(o);
        }
        return new JSONObject().put("orders", found);
    }
}
