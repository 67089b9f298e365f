/*
 * Main screen with a five-tab bottom navigation bar, coloured from stored preferences and set in
 * the app font. baseSetting must run first because it sets pref and TF, which setNav and
 * SetSetting use. Tapping the fourth tab opens the product search screen. A back press needs a
 * second press within two seconds to count. On the second counted exit the feedback fragment is
 * shown in place of closing; on every other counted exit the app closes.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.FeaturesZone.Feedback.Views.FrgFeedback;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.tgsh.tgshop3.R;

public class Act_NavigationBottom extends AppCompatActivity {

    /**
     * Never assigned here; the feedback fragment is placed by container id instead.
     */
    FrameLayout frameLayout;
    private Typeface TF;
    /**
     * Preference store shared by the colour lookups, the stored settings JSON and the visit
     * counter in onBackPressed.
     */
    private Pref pref;
    private BottomNavigationBar bottomNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_navigation_bottom);

        baseSetting();
        findview();
        listener();
        setNav();
        SetSetting();

    }

    private void baseSetting() {
        MyDirection Dir_ = new MyDirection(this);
        pref = new Pref(this);
        // Builds App_Setting from the stored settings JSON, or from "" when none is saved; the new
        // object is not kept here.
        new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        TF = Pref.GetFontApp(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        // Applies the same layout direction used by the other screens to the whole window.
        getWindow().getDecorView().setLayoutDirection(Dir_.GetLayoutDirection());
    }

    private void setNav() {
        // Item order sets the tab positions 0 to 4 that onTabSelected checks; the colours come
        // from the tab bar preferences with hex fallbacks.
        bottomNavigationBar
                .addItem(new BottomNavigationItem
                        (com.pushpole.sdk.R.drawable.ic_home, "صفحه اصلی"))
                .setActiveColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_BG", "f5363e"))
                .addItem(new BottomNavigationItem(com.pushpole.sdk.R.drawable.ic_shopping_basket, "کارت"))
                .addItem(new BottomNavigationItem(R.drawable.ic_list_black_24dp, "علاقه مندی"))
                .addItem(new BottomNavigationItem(com.pushpole.sdk.R.drawable.ic_search, "جستجو"))
                .addItem(new BottomNavigationItem(com.pushpole.sdk.R.drawable.ic_settings, "تنظیمات"))
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)
                .setBarBackgroundColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_SEL", "000000"))
                .setInActiveColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                .setMode(BottomNavigationBar.MODE_SHIFTING)
                .setFirstSelectedPosition(0)
                .initialise();


        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position) {

                // Position 3 is the fourth item added, the search tab; the other tabs trigger
                // nothing here.
                if (position == 3) {
                    Log.i("matching", "matching inside " + position);
                    Intent intent = new Intent(getBaseContext(), ActSearchProduct.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }

        });
    }

    private void findview() {
        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

    }

    private void listener() {

    }

    private void SetSetting() {
        // Must follow setNav, whose initialise() call has built the bar's item views by then.
        SetFont.applyTypeface(bottomNavigationBar, TF);
    }


    /**
     * Deadline in milliseconds until which a second back press counts; 0 means the next press only
     * arms it.
     */
    private long time_cur_back = 0;

    @Override
    public void onBackPressed() {
        // A press at t=10000 with no pending deadline sets it to 12000; a press at 11500 then
        // reaches the else branch, while one at 12500 only sets a new deadline.
        if (time_cur_back < System.currentTimeMillis()) {
            time_cur_back = System.currentTimeMillis() + 2 * 1000;
        } else {
            // The counter is saved in preferences, so it counts confirmed exits across launches.
            int count = pref.GetValue("pref_visit_app", 0);
            count++;
            pref.SetValue("pref_visit_app", count);

            // Only the exact count of 2 shows feedback; counts 1, 3 and above close the app.
            if (count == 2) {
                checkFeedback("direct");
            } else {
                super.onBackPressed();
                // Exits the process right after the activity's own back handling.
                System.exit(0);
            }
        }
    }

    private void checkFeedback(String marketApp) {

        // onBackPressed only passes "direct", which asks for in-app rating; any unmatched string
        // does nothing.
        switch (marketApp) {
            case "bazar":

                FrgFeedback.Market_App = "bazar";
                showFeedbackDialog(true, false);
                break;

            case "myket":

                FrgFeedback.Market_App = "myket";
                showFeedbackDialog(true, false);
                break;

            case "gplay":
                FrgFeedback.Market_App = "gplay";
                showFeedbackDialog(true, false);
                break;

            case "direct":
                FrgFeedback.Market_App = "direct";
                showFeedbackDialog(false, true);
                break;
        }
    }

    private void showFeedbackDialog(boolean inAnotherMarket, boolean inAPP) {

        // These static flags are set before the fragment is created so the new instance can read
        // them.
        FrgFeedback.dlg_rateInMarket = inAnotherMarket;
        FrgFeedback.dlg_rateInApp = inAPP;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FrgFeedback fragment = FrgFeedback.newInstance();
        // Replace leaves at most one fragment in the feedback container, and the tag lets it be
        // found later.
        fragmentTransaction.replace(R.id.frame_show_frg_feedback, fragment, "FrgFeedback");
        fragmentTransaction.commit();
    }
}
