package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Parse {

    public static ObjProduct getProductOne(Context context, String json) {
        try {
            ObjProduct product = ObjProduct.GetProduct2(new JSONObject(json));
            product.IndexImg = ObjMainPage.Convert_pic(context, product.IndexImg);
            return product;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // a page of posts (gpost / gpostcat)
    public static List<ObjPost> getPost(Context context, String json) throws JSONException {
        List<ObjPost> list = new ArrayList<>();
        JSONArray items = new JSONArray(json);
        for (int i = 0; i < items.length(); i++)
            list.add(new ObjPost(items.getJSONObject(i)));
        return list;
    }

    // one whole post (apost)
    public static List<ObjPost> getPost2(Context context, String json) throws JSONException {
        List<ObjPost> list = new ArrayList<>();
        list.add(new ObjPost(new JSONObject(json)));
        return list;
    }

    public static int SendComment(String json) throws JSONException {
        return new JSONObject(json).getInt("result");
    }
}
