/*
 * Loads products for a ProductFilter and hands them to a FetchProductCallback. fetch picks one of
 * four links from the filter, sends it through FetchData, then parses the reply into ObjProduct
 * items. setCallback must be called before fetch, because both reply paths call the callback
 * without a null check.
 */
package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class FetchProduct {
    /**
     * Page size, passed only to the category link and the plain list link.
     */
    public static final int COUNT = 10;

    private final Context context;
    /**
     * The default filter has pid 0, no pids and an empty slug, so fetch falls through to the plain
     * product list.
     */
    private ProductFilter filter = new ProductFilter();
    private FetchProductCallback callback;

    public interface FetchProductCallback {
        void onComplete(List<ObjProduct> products);

        void onError(Exception ex);
    }

    public FetchProduct(Context context) {
        this.context = context;
    }

    public void setProductFilter(ProductFilter filter) {
        this.filter = filter;
    }

    public void setCallback(FetchProductCallback callback) {
        this.callback = callback;
    }

    public void fetch(int page) {
        // Precedence is pid, then pids, then category slug, then all products; e.g. pid 5 with
        // slug "shoes" still loads product 5 alone. The page number reaches only the last two
        // links.
        final boolean one = filter.get_pid() > 0;
        String url;
        if (one)
            url = LinkMaker.getProductOne(context, String.valueOf(filter.get_pid()));
        else if (filter.get_pids() != null)
            url = LinkMaker.getProductSimilar(context, TextUtils.join(",", filter.get_pids()));
        else if (filter.cat_slug != null && !filter.cat_slug.equals(""))
            url = LinkMaker.getProductCatsLINK(context, COUNT, page, filter.cat_slug, "", "");
        else
            url = LinkMaker.getProductLINK(context, COUNT, page, "", "");

        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                List<ObjProduct> products = new ArrayList<>();
                try {
                    List<String> items = new ArrayList<>();
                    // A single-product reply is one object, taken whole; otherwise the reply is an
                    // array whose objects are re-serialized one by one for Parse.
                    if (one) {
                        items.add(result);
                    } else {
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++)
                            items.add(array.getJSONObject(i).toString());
                    }
                    for (String item : items) {
                        ObjProduct product = Parse.getProductOne(context, item);
                        // Items that Parse returns as null are dropped, so the list can be shorter
                        // than the reply.
                        if (product != null)
                            products.add(product);
                    }
                } catch (Exception ex) {
                    // One failing item aborts the whole reply: onError gets the exception and none
                    // of the parsed products are delivered.
                    callback.onError(ex);
                    return;
                }
                callback.onComplete(products);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
        fetchData.excute(url);
    }
}
