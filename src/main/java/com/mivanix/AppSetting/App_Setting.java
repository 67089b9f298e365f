package com.mivanix.AppSetting;

import android.content.Context;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The shop's settings (answer of ?GET_setting, kept in pref "pref_jsonsetting")
public class App_Setting {
    public final JSONObject price_view;
    private final JSONObject setting;

    public App_Setting(Context context) {
        this(new Pref(context).GetValue("pref_jsonsetting", ""));
    }

    public App_Setting(String json) {
        JSONObject js;
        try {
            js = new JSONObject(json);
        } catch (JSONException e) {
            js = new JSONObject();
        }
        setting = js;
        price_view = object("price_view");
        FeatureValidation.Load(setting.optJSONArray("features"));
    }

    public String GetValue(String key, String defValue) {
        return setting.isNull(key) ? defValue : setting.optString(key, defValue);
    }

    public int getInt(String group, String key) {
        return object(group).optInt(key);
    }

    public JSONArray Get_SubDomain() {
        JSONArray arr = setting.optJSONArray("subdomains");
        return arr == null ? new JSONArray() : arr;
    }

    public JSONObject Get_Icode() {
        return object("icode");
    }

    // elements of the product page are shown unless the settings hide them
    public boolean productPageVisibility(String name) {
        return object("product_page").optBoolean(name, true);
    }

    private JSONObject object(String key) {
        JSONObject js = setting.optJSONObject(key);
        return js == null ? new JSONObject() : js;
    }
}
