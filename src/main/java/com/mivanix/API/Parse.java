package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONException;
import org.json.JSONObject;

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
}
