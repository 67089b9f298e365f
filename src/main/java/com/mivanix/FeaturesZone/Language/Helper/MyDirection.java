/*
 * Resolves the current language once, in the constructor, and applies it to resources and views.
 * Init sets the locale and layout direction on the context's resources and returns a context built
 * from that configuration. The two getters map the language's rtl flag to View direction
 * constants.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;

import java.util.Locale;

public class MyDirection {
    private final Context context;
    private final ObjLanguage lang;

    public MyDirection(Context context) {
        this.context = context;
        this.lang = new LangSetting(context).getCurrentLang();
    }

    // puts the chosen language on the context's resources and returns a context in it
    public Context Init() {
        Locale locale = new Locale(lang.lang);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        // This also updates the original context's resources in place, so lookups made through
        // that context use the chosen language too.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public int GetLayoutDirection() {
        return lang.rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return lang.rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
