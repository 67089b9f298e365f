/*
 * Shows an About page in a web view: the text passed in the intent extra, followed by the app's
 * version name and version code. The HTML is then passed through HTMLBuilder with the current
 * layout direction, the app font name and size "15" before loading. The direction helper is
 * created in onCreate and read again in prepare.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.HTMLBuilder;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

public class Act_About extends AppCompatActivity {
    /**
     * Intent extra key for the text placed at the top of the page.
     */
    public static final String EXTERA_ABOUT_TEXT = "about-text";

    private Context context;
    private MyDirection dir;
    private AdvancedWebView WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Set on API 19 and above, before setContentView, so the layout can draw beyond the
            // system bar limits.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.act_about_app);
        findView();
        prepare();

    }

    private void findView() {
        WebView = (AdvancedWebView) findViewById(R.id.act_about_app_WebView);
    }

    private void prepare() {
        Bundle extra = getIntent().getExtras();
        // The extra text is inserted into the HTML as it is, followed by a horizontal rule.
        String html = "<p style=\"width:100%;text-align:center;\">" + extra.getString(EXTERA_ABOUT_TEXT) + "</p> <HR>";


        String ver = "";
        int num_ver = 0;
        try {
            // If the package lookup fails, the version paragraph is never appended and the page
            // shows only the extra text.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = pInfo.versionName;
            num_ver = pInfo.versionCode;
            // The version name sits in a span marked dir=ltr so strings like "1.2.3" keep their
            // order on right-to-left pages.
            html += "<p style=\"width:100%;text-align:center;\">" + getResources().getString(R.string.ver_) + "<span dir=ltr> " + ver + "</span><BR>" + getResources().getString(R.string.app_ver) + " " + num_ver + "</p>";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        html = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(getBaseContext()), html, "15");
        // With an empty base URL the page has no origin to resolve relative links against, so the
        // HTML is expected to be self-contained.
        WebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

    }
}
