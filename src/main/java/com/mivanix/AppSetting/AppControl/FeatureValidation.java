package com.mivanix.AppSetting.AppControl;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class FeatureValidation {
    private static Set<String> features = new HashSet<>();

    // the features the shop's settings list (App_Setting loads them)
    public static void Load(JSONArray list) {
        Set<String> set = new HashSet<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                set.add(list.optString(i).trim());
            }
        }
        features = set;
    }

    public static boolean isValid(String code) {
        return features.contains(code);
    }
}
