/*
 * Splash screen that downloads the app setting and then the register form before opening the main
 * screen. onCreate first applies the setting cached from the last run, so colors and direction are
 * ready. getSetting then starts the chain: each step stores its reply in pref and, on success,
 * moves on, and getRegisterForm finally starts Act_NavigationBottom. A network failure in either
 * step opens the no-internet dialog.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationBottom;
import com.tgsh.tgshop3.R;

public class ActSplash extends AppCompatActivity {

    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        MyDirection Dir_ = new MyDirection(this);
        pref = new Pref(this);
        // Builds App_Setting from the cached copy before any pref color is read; on a first run
        // the cache is empty.
        new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        getWindow().getDecorView().setLayoutDirection(Dir_.GetLayoutDirection());

        Typeface TF = Pref.GetFontApp(this);
        RelativeLayout rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
        rl_splash.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txt_name = (TextView) findViewById(R.id.txt_app_name);
        txt_name.setTypeface(TF);
        txt_name.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        // Called last, so the views above are themed before any reply can arrive.
        getSetting();
    }

    private void getSetting() {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Saved before use, so the next launch's onCreate can theme the screen from it.
                pref.SetValue("pref_jsonsetting", result);
                new App_Setting(result);
                // The register form is requested only after the setting succeeds.
                getRegisterForm();
            }

            @Override
            public void onError(Exception e) {
                showNoInternet();
            }
        });
        fetchData.excute(LinkMaker.GetLinkSetting(this));
    }

    private void getRegisterForm() {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                pref.SetValue("pref_register_frm", result);
                // finish removes the splash, so going back from the main screen does not return
                // here.
                startActivity(new Intent(ActSplash.this, Act_NavigationBottom.class));
                finish();
            }

            @Override
            public void onError(Exception e) {
                showNoInternet();
            }
        });
        fetchData.excute(LinkMaker.GetRegister_Form(this));
    }

    // tries again as soon as the dialog closes (it closes itself when a connection comes back)
    private void showNoInternet() {
        // OK opens Wi-Fi settings and cancel opens data roaming settings; neither button retries
        // by itself.
        DlgNoInternet dlg = new DlgNoInternet(this, new DlgNoInternet.OnClick() {
            @Override
            public void OnOk() {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void OnCancle() {
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        }, getString(R.string.no_internet_msg), getString(R.string.no_internet_wifi), getString(R.string.no_internet_data));
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restarts at getSetting even when only the register form failed, so the setting
                // is downloaded again.
                getSetting();
            }
        });
        dlg.show();
    }
}
