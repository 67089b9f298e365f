/*
 * Shows one URL, passed as an intent extra, in an AdvancedWebView under a themed top bar with
 * back, share and open-in-browser buttons. onCreate builds the direction-aware context and
 * preferences first. It then runs findView to bind views and colours, listener to wire the bar and
 * pull-to-refresh, and prepareWebView to set up settings and callbacks, and it calls prepareURL
 * last. In-page navigations that reach shouldOverrideUrlLoading are sent back through prepareURL,
 * and downloads and external-page requests go to an outside browser through ActionManager. A
 * launch URL containing GET_orderpay switches the screen into a payment-redirect mode with a full
 * loader and no share button.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.rey.material.widget.ProgressView;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

public class ActWebview extends AppCompatActivity {
    /**
     * Intent extra key for the URL; findView and onBackPressed read it again straight from the
     * intent, so the activity must be started with it.
     */
    public static final String Ext_Url = "url_link";
    /**
     * Time in ms of the previous back press, used to detect two presses within 1500 ms.
     */
    private long backClickTime = 0;
    /**
     * Shares its name with the imported WebView class; Java resolves the name by context, so type
     * uses such as the callback parameters still mean android.webkit.WebView.
     */
    private AdvancedWebView WebView;
    private ProgressBar progressBar;
    private Context context;
    private LinearLayout Ln_Back;
    private LinearLayout Ln_Share;
    private LinearLayout Ln_intent;
    /**
     * Full-screen loader panel, shown only in payment-redirect mode and hidden once page progress
     * passes 60.
     */
    private LinearLayout Ln_loader;
    private SwipeRefreshLayout swipeLayout;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CONTEXT
        MyDirection myDirection = new MyDirection(getBaseContext());
        // Pref and ActionManager get the context returned by MyDirection.Init rather than the
        // activity; the layout direction is applied separately after setContentView.
        context = myDirection.Init();
        // PREF
        pref = new Pref(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Stored colours are hex strings without '#', so the prefix is added here;
            // Color.parseColor throws IllegalArgumentException if the stored value is not a valid
            // colour.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        setContentView(R.layout.act_webview);

        // Set on the decor view after inflation so the direction covers the whole inflated layout.
        this.getWindow().getDecorView().setLayoutDirection(myDirection.GetLayoutDirection());
        // findView must run before listener and prepareWebView because both dereference the view
        // fields it assigns.
        findView();
        listener();
        String url = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) url = extras.getString(Ext_Url);

        prepareWebView();
        // Routing runs last so the WebView already has its settings and clients when loadUrl is
        // called.
        prepareURL(url);
    }

    /**
     * Matches by substring anywhere in the URL, not by host. Example: a link containing wa.me gets
     * an ACTION_VIEW intent limited to one package; if no such app is installed, startActivity
     * throws ActivityNotFoundException and the catch retries with no package so any viewer can
     * open it, then finish closes this screen. URLs matching neither check are loaded in the
     * WebView.
     */
    private void prepareURL(String url) {
        // WhatsApp and Instagram links are opened in their apps, falling back to any viewer
        if (url.contains("wa.me")) {
            try {
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            finish();
        }
        if (url.contains("instagram.com")) {
            try {
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.instagram.android");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            finish();
        }


        WebView.loadUrl(url);
    }

    /**
     * Enables JavaScript and DOM storage for pages and keeps file access, script-opened windows
     * and mixed HTTP content off. It then installs three callbacks: AdvancedWebView's listener for
     * downloads and external pages, MyWebViewClient for navigation, and a WebChromeClient for
     * progress.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void prepareWebView() {
        WebSettings webset = WebView.getSettings();
        webset.setJavaScriptEnabled(true);
        webset.setDomStorageEnabled(true);
        webset.setLoadWithOverviewMode(true);
        webset.setPluginState(WebSettings.PluginState.ON);
        webset.setAllowFileAccess(false);
        webset.setJavaScriptCanOpenWindowsAutomatically(false);
        webset.setDefaultTextEncodingName("utf-8");
        webset.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, hence the check; HTTPS pages then refuse
            // HTTP subresources.
            webset.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Only the download and external-page hooks act, and both hand the URL to ActionManager's
        // external browser instead of loading it here.
        WebView.setListener(this, new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {

            }


            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
                ActionManager m = new ActionManager(context);
                m.goExternalBrowserWithUrl(url);
            }

            @Override
            public void onExternalPageRequest(String url) {
                ActionManager m = new ActionManager(context);
                m.goExternalBrowserWithUrl(url);
            }
        });
        
        WebView.setWebViewClient(new MyWebViewClient());
        WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView rendering, int newProgress) {
                // Progress drives three views. Example: a load reporting 30 then 100 shows the bar
                // at 30 and stops the refresh spinner, then hides the bar at 100. The loader panel
                // needs progress above 60, so it stays at 30 and is hidden at 100.
                if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    swipeLayout.setRefreshing(false);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    swipeLayout.setRefreshing(false);
                }
                if (60 < newProgress && newProgress <= 100) {
                    Ln_loader.setVisibility(View.GONE);
                }
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating by itself; prepareURL either hands
            // the link to another app or calls loadUrl, which loads it in this view.
            prepareURL(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);


        }
    }

    private void listener() {
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses onBackPressed so the bar button follows the same double-press and history
                // rules as the system back key.
                onBackPressed();

            }
        });
        Ln_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the URL the WebView is showing now, which may differ from the launch
                // extra after navigation.
                sendIntent.putExtra(Intent.EXTRA_TEXT, WebView.getUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_link)));
            }
        });
        Ln_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionManager m = new ActionManager(context);
                m.goExternalBrowserWithUrl(WebView.getUrl());
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads by loading the current URL again; onProgressChanged turns the spinner
                // off, at the latest when progress reaches 100.
                swipeLayout.setRefreshing(true);
                WebView.loadUrl(WebView.getUrl());
            }
        });

    }

    /**
     * Binds views, applies the app fonts and the stored bar colours, and picks the loader mode
     * from the launch URL. It reads the extras without a null check, so Ext_Url must be present.
     */
    private void findView() {
        Typeface TF = Pref.GetFontApp(getBaseContext());
        Typeface FontIcon = Pref.GetFontAwesome(this);

        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        Ln_Back = findViewById(R.id.bar_rl_back);
        Ln_Share = findViewById(R.id.bar_rl_share);
        Ln_intent = findViewById(R.id.bar_rl_intent);
        Ln_loader = findViewById(R.id.actWebView_rlpbar);
        ProgressView pbar = (ProgressView) findViewById(R.id.actWebView_pbar);
        // The loader animation always starts here; the mode check below decides whether it is
        // visible.
        pbar.start();
        TextView txt_pbar = findViewById(R.id.actWebView_txtpbar);

        txt_pbar.setTypeface(TF);
        TextView txt_back = findViewById(R.id.bar_txt_back);
        TextView img_back = findViewById(R.id.bar_img_back);
        img_back.setTypeface(FontIcon);
        TextView img_share = findViewById(R.id.bar_img_share);
        img_share.setTypeface(FontIcon);
        TextView img_intent = findViewById(R.id.bar_img_intent);
        img_intent.setTypeface(FontIcon);
        txt_back.setTypeface(TF);
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_share.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_intent.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        Bundle extras = getIntent().getExtras();
        // In payment-redirect mode, share is hidden and the loader panel with its message covers
        // the page until progress passes 60.
        if (extras.getString(Ext_Url).contains("GET_orderpay")) {
            Ln_Share.setVisibility(View.GONE);
            txt_pbar.setText(R.string.redirecting_to_payment_gateway);
            txt_pbar.setVisibility(View.VISIBLE);
            pbar.setVisibility(View.VISIBLE);
            Ln_loader.setVisibility(View.VISIBLE);
        } else {
            txt_pbar.setText(R.string.loading_page);
            txt_pbar.setVisibility(View.GONE);
            pbar.setVisibility(View.GONE);
            Ln_loader.setVisibility(View.GONE);


        }
        progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        // Assigned last, so nothing earlier in findView may use it.
        WebView = findViewById(R.id.actWebView);


    }

    @Override
    protected void onDestroy() {
        if (WebView != null) {
            // The WebView is destroyed here so its resources are released along with the activity.
            WebView.getSettings().setBuiltInZoomControls(true);
            WebView.destroy();
        }
        setResult(1, getIntent());
        this.finish();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdvancedWebView needs the activity's resume, pause and result events forwarded to it.
        WebView.onResume();
    }

    @Override
    protected void onPause() {
        WebView.onPause();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        WebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 and 1000 ms are 1000 ms apart, under 1500, so the second calls
        // finish. The timestamp is updated on every press.
        if (System.currentTimeMillis() - this.backClickTime < 1500) {
            finish();
        }
        this.backClickTime = System.currentTimeMillis();

        if (WebView == null) {
            setResult(1, getIntent());
            super.onBackPressed();
        } else {
            Bundle extras = getIntent().getExtras();
            // In payment mode back always leaves with result 1; on ordinary pages it first steps
            // back through WebView history and leaves with result 1 once there is none.
            if (extras.getString(Ext_Url).contains("GET_orderpay")) {
                setResult(1, getIntent());
                super.onBackPressed();
            } else {
                if (this.WebView.canGoBack()) {
                    WebView.onBackPressed();
                } else {
                    this.setResult(1, this.getIntent());
                    super.onBackPressed();
                }
            }


        }


    }


}
