// Stand-in for the shop's woo2app product endpoints: one product, related products, a category's or
// all products a page at a time, and the search; all from the "products" section of shop.json.
package shopstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEndpoints {

    public static void register(ShopServer server) {
        JSONArray products = server.data().optJSONArray("products");

        server.on("woo2app_product_one", r -> {
            JSONObject p = find(products, Integer.parseInt(r.param("woo2app_product_one").trim()));
            if (p == null)
                throw new IllegalArgumentException("no product " + r.param("woo2app_product_one"));
            return p;
        });
        server.on("woo2app_related", r -> {
            JSONArray out = new JSONArray();
            for (String id : r.param("ids").split(",")) {
                JSONObject p = id.trim().isEmpty() ? null : find(products, Integer.parseInt(id.trim()));
                if (p != null)
                    out.put(p);
            }
            return out;
        });
        server.on("woo2app_product_cat", r -> page(inCategory(products, r.param("cat")), r));
        server.on("woo2app_product_all", r -> page(products, r));
        server.on("woo2app_product_search", r -> {
            String word = r.param("search_word").trim().toLowerCase();
            JSONArray out = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("title").toLowerCase().contains(word))
                    out.put(p);
            }
            return out;
        });
    }

    private static JSONObject find(JSONArray products, int id) throws JSONException {
        for (int i = 0; i < products.length(); i++)
            if (products.getJSONObject(i).getInt("id") == id)
                return products.getJSONObject(i);
        return null;
    }

    private static JSONArray inCategory(JSONArray products, String cat) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONArray cats = products.getJSONObject(i).getJSONArray("categories");
            for (int c = 0; c < cats.length(); c++)
                if (cats.getString(c).equals(cat)) {
                    out.put(products.getJSONObject(i));
                    break;
                }
        }
        return out;
    }

    // page is counted from 0, count products to a page
    private static JSONArray page(JSONArray list, ShopServer.Request r) throws JSONException {
        int count = Integer.parseInt(r.param("count"));
        int from = Integer.parseInt(r.param("page")) * count;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(from + count, list.length()); i++)
            out.put(list.get(i));
        return out;
    }
}
