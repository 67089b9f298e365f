package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Pref {
    public static final boolean Pref_IsLogin_Defult = false;
    public static final boolean Pref_IsWalletInMenu_Defult = true;

    private final SharedPreferences sp;

    public Pref(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean GetValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int GetValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void SetValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void SetValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void SetValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    // the app's fonts are not shipped: the system typeface stands for them
    public static Typeface GetFontApp(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface GetFontAwesome(Context context) {
        return Typeface.DEFAULT;
    }

    public static String GetNameFontApp(Context context) {
        return "sans-serif";
    }
}
