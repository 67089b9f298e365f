/*
 * Reads and stores the app language in prefs. getCurrentLang uses the language saved by
 * setLanguage if there is one, then the shop's default language, then its first listed language.
 * If none of those exist, it builds a right-to-left entry with a solar calendar. setLanguage also
 * writes the calendar type under its own key, in lower case.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LangSetting {
    private static final String PREF_LANG = "pref_language";
    private final Pref pref;

    public LangSetting(Context context) {
        pref = new Pref(context);
    }

    // the languages of the shop's settings
    public List<ObjLanguage> getLangList() {
        try {
            // An empty settings pref makes the JSONObject constructor throw. That case, like a
            // missing languages key, yields an empty list.
            JSONArray arr = new JSONObject(pref.GetValue("pref_jsonsetting", "")).optJSONArray("languages");
            if (arr != null)
                return ObjLanguage.initFromJsonArray(arr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void setLanguage(ObjLanguage lang) {
        pref.SetValue(PREF_LANG, lang.toJson());
        // Locale.US keeps the lower-case conversion the same on every device, so SOLAR always
        // becomes "solar".
        pref.SetValue("calendar", lang.getCalendarType().name().toLowerCase(Locale.US));
    }

    // the chosen language, else the shop's default one, else the app's own Persian
    public ObjLanguage getCurrentLang() {
        String json = pref.GetValue(PREF_LANG, "");
        // A saved language is returned even if the shop's settings no longer list it.
        if (!json.equals(""))
            return ObjLanguage.initFromJson(json);
        List<ObjLanguage> list = getLangList();
        for (ObjLanguage lang : list) {
            if (lang.is_default)
                return lang;
        }
        if (!list.isEmpty())
            return list.get(0);
        ObjLanguage fa = new ObjLanguage();
        fa.lang = "fa";
        fa.title = "فارسی";
        fa.rtl = true;
        fa.calendar = "SOLAR";
        return fa;
    }
}
