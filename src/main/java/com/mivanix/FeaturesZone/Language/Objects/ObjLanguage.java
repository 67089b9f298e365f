/*
 * Holds one language setting (code, title, right-to-left flag, calendar name, default flag) and
 * converts it to and from JSON with Gson. getImg_lang maps the code to a flag drawable, and
 * getCalendarType turns the stored calendar string into an enum. The static helpers read and write
 * single objects and lists.
 */
package com.mivanix.FeaturesZone.Language.Objects;

import com.google.gson.Gson;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjLanguage {
    public String lang = "";
    public String title = "";
    public boolean rtl;
    public String calendar = "";
    public boolean is_default;

    public enum CalenderType {
        SOLAR, GREGORIAN, LUNAR,
    }

    public int getImg_lang() {

        // Matching is exact and case-sensitive, so "EN" matches no case and falls through to the
        // default icon.
        switch (lang) {
            case "ar": {
                return R.drawable.ic_lang_ar;
            }
            case "en": {
                return R.drawable.ic_lang_en;
            }
            case "es": {
                return R.drawable.ic_lang_es;
            }
            case "de": {
                return R.drawable.ic_lang_de;
            }
            case "ru": {
                return R.drawable.ic_lang_ru;
            }
            case "zh": {
                return R.drawable.ic_lang_zh;
            }
            case "ko": {
                return R.drawable.ic_lang_ko;
            }
            case "ps": {
                return R.drawable.ic_lang_ps;
            }
            case "fr": {
                return R.drawable.ic_lang_fr;
            }
            case "fa": {
                return R.drawable.ic_lang_fa;
            }
            case "it": {
                return R.drawable.ic_lang_it;
            }
            case "tr": {
                return R.drawable.ic_lang_tr;
            }
            case "ja": {

                return R.drawable.ic_lang_ja;
            }
        }
        // Any code not listed above, including the empty default, gets this launcher drawable from
        // the SDK's resource class.
        return com.pushpole.sdk.R.drawable.ic_launcher;
    }

    public CalenderType getCalendarType() {
        // Only the exact upper-case names match, so "solar", "" or any unknown value all fall to
        // the default, which is SOLAR.
        switch (calendar) {
            case "SOLAR":
                return CalenderType.SOLAR;
            case "GREGORIAN":
                return CalenderType.GREGORIAN;
            case "LUNAR":
                return CalenderType.LUNAR;
            default:
                return CalenderType.SOLAR;
        }
    }

    public String toJson() {
        // Gson writes the public instance fields, for example
        // {"lang":"en","title":"English","rtl":false,"calendar":"","is_default":false}.
        return new Gson().toJson(this);
    }


    public static ObjLanguage initFromJson(String str) {
        return new Gson().fromJson(str, ObjLanguage.class);
    }

    /**
     * Parses a JSON array into a list.
     */
    public static List<ObjLanguage> initFromJsonArray(String str) {
        List<ObjLanguage> lstnew = new ArrayList<>();
        // Copying into an ArrayList gives a list that can grow, unlike the fixed-size view from
        // Arrays.asList.
        lstnew.addAll(Arrays.asList(new Gson().fromJson(str, ObjLanguage[].class)));
        return lstnew;
    }

    public static String listToJson(List<ObjLanguage> lst) {
        // Converts the list to an array first, so the JSON is a plain array that initFromJsonArray
        // can read back.
        return new Gson().toJson(lst.toArray());
    }


}
