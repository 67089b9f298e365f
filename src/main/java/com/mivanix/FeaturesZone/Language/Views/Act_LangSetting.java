/*
 * Screen that lists the available languages and switches the app to the one tapped. onCreate sets
 * up direction and bar colours, then finds views, colours the action bar, fills the RecyclerView
 * from LangSetting and wires the back buttons. A tap reaches onClickLanguage through the adapter,
 * which reads the ObjLanguage from the row's tag, saves it through LangSetting and restarts the
 * app.
 */
package com.mivanix.FeaturesZone.Language.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Adaptors.AdpLanguageList;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Act_LangSetting extends AppCompatActivity {
    /**
     * Context returned by MyDirection.Init(); it is used for preferences, fonts, strings and the
     * layout manager, while the activity itself is used for the window and views.
     */
    private Context context;
    private Pref pref;

    private TextView txt_back, txt_title, ico_back, ico_title;
    private RelativeLayout Rl_Bar;
    private RecyclerView listLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lang_setting);
        MyDirection dir = new MyDirection(this);
        // pref depends on this context, so Init must run before Pref is created.
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour preferences are stored without the hash, so "#" is prefixed for
            // Color.parseColor; with nothing stored, "f53600" becomes "#f53600".
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must run first because SetSetting, fillList and Listener all use the view
        // fields it assigns.
        FindView();
        SetSetting();
        fillList();
        Listener();
    }

    private void Listener() {

        ico_back.setOnClickListener(v -> onBackPressed());
        txt_back.setOnClickListener(v -> onBackPressed());
    }

    /**
     * All four bar texts share the same preference, so they always match; the bar background has
     * its own preference and fallback.
     */
    private void SetSetting() {
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(context);
        // This icon font is loaded from the activity, not from the direction context.
        Typeface TF_FF = Pref.GetFontAwesome(this);

        //Actionbar
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(TF_FF);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        txt_title = findViewById(R.id.bar_txt_title);
        // Taken from the direction context's resources, so the title follows the language that
        // context reflects.
        txt_title.setText(String.format("%s", context.getResources().getString(R.string.select_lang)));
        txt_title.setTypeface(TF);
        ico_title = findViewById(R.id.bar_img_title);
        ico_title.setTypeface(TF_FF);
        Rl_Bar = findViewById(R.id.bar);

        //Others...
        listLang = findViewById(R.id.listLang);
    }

    private void fillList() {
        LangSetting langSetting = new LangSetting(this);
        List<ObjLanguage> lang = langSetting.getLangList();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        // The adapter tags each row with its ObjLanguage and attaches onClickLanguage, which is
        // how a tap reaches setLanguage.
        AdpLanguageList adp = new AdpLanguageList(lang, context, onClickLanguage);

        listLang.setLayoutManager(manager);
        listLang.setAdapter(adp);

    }

    private final View.OnClickListener onClickLanguage = view -> {
        // The tag was set to the row's ObjLanguage by AdpLanguageList.onBindViewHolder, which is
        // what makes this cast valid.
        ObjLanguage newLang = (ObjLanguage) view.getTag();
        setLanguage(newLang);
    };

    private void setLanguage(ObjLanguage newLang) {

        // The choice is saved before the restart so the restarted app starts with the new
        // language.
        new LangSetting(this).setLanguage(newLang);
        ActionManager actionManager = new ActionManager(this);
        actionManager.restartApp();
    }
}
