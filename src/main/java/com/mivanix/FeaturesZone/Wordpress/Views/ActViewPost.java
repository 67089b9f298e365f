/*
 * Shows a single blog post fetched by the id in the launching intent, in a collapsing header with
 * an image pager, a meta line and an HTML body. onCreate styles the window, then runs findView,
 * setListeners and fetchPost in that order. When the request finishes, the post field is filled
 * and showPost renders it, or it shows an error toast if the post is still null. Links tapped in
 * the body are caught by MyWebViewClient and opened through BuildBrowser in a Custom Tab with a
 * share action. The textDrawer drawable serves as the toolbar's back icon and is recolored as the
 * app bar collapses.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ExtensiblePageIndicator;
import com.mivanix.CustomViewes.FragmentCreator;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.CustomViewes.fab_pro.TextDrawer;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.WebBrowser.Helper.CustomTabActivityHelper;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.HelperClass;
import com.mivanix.Helper.Sharing.FileSharing;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

import org.json.JSONException;

public class ActViewPost extends SuperActivity {
    private Context context;

    private TextView txtCommentButton;
    private TextView txtShareButton;
    private MyDirection dir;
    private Pref pref;
    private AdvancedWebView WebView;
    private TextView txtTitle;
    private TextView txtSubtitle;
    private LinearLayout llButtons;
    private TextDrawer textDrawer;
    private TextView txtTimeAuthor;
    private ImageView post_pic;
    private ViewPager pager;
    private ExtensiblePageIndicator ViewPagerIndicator;
    private RecyclerView rcv_cf;
    private Typeface typeFace;
    /**
     * Null until fetchPost parses a response; showPost and both button handlers check it before
     * use.
     */
    private ObjPost post;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(context);
        // Must be set before findView, which passes it to the collapsing toolbar through
        // SetFontToCollapse.
        typeFace = Pref.GetFontApp(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_view);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        // An intent carrying REORDER_TO_FRONT closes this screen at once, before any view lookup
        // or fetch.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            finish();
            return;
        }

        // findView must run before setListeners, which uses collapse, appBarLayout, textDrawer,
        // llButtons and the two buttons assigned there.
        findView();

        setListeners();
        // The post id comes from the "id" int extra.
        fetchPost(getIntent().getExtras().getInt("id"));
    }

    private void fetchPost(int post_id) {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    // Only the first parsed post is used; a JSONException leaves post null, which
                    // showPost reports with a toast.
                    post = Parse.getPost2(context, result).get(0);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showPost();
            }

            @Override
            public void onError(Exception e) {
                // post stays null on this path, so showPost shows the error toast.
                showPost();
            }
        });
        fetchData.excute(LinkMaker.getPostByID(this, post_id));
    }


    private void setListeners() {
        collapse.setExpandedTitleColor(Color.parseColor("#FFFFFF")); //expanded title color
        collapse.setExpandedTitleTextAppearance(R.style.expandedappbar);
        SetFontToCollapse(collapse);


        // verticalOffset is 0 when the bar is fully expanded and reaches minus the total scroll
        // range when it is fully collapsed. With a range of 300, an offset of -300 uses the
        // action-bar text color and hides the buttons, while -150 keeps white and visible buttons.
        // textDrawer is also the menu's back icon, so that icon is recolored here too.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset)
                -> {
            if (verticalOffset == 0) {
                textDrawer.setTextColor(Color.parseColor("#FFFFFF"));
                textDrawer.setText(getResources().getString(R.string.font_awesome_back));
                llButtons.setVisibility(View.VISIBLE);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                textDrawer.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
                textDrawer.setText(getResources().getString(R.string.font_awesome_back));
                llButtons.setVisibility(View.INVISIBLE);
            } else {
                textDrawer.setTextColor(Color.parseColor("#FFFFFF"));
                textDrawer.setText(getResources().getString(R.string.font_awesome_back));
                llButtons.setVisibility(View.VISIBLE);
            }
        });

        // Both buttons do nothing until a post has loaded.
        txtCommentButton.setOnClickListener(view -> {
            if (post == null)
                return;
            ActionManager manager = new ActionManager(this);
            manager.goComments(post.post_id, post.getPost_title(), post.getPost_pic());
        });
        txtShareButton.setOnClickListener(view -> {
            if (post == null)
                return;
            FileSharing fileSharing = new FileSharing(this);
            fileSharing.shareLinkWithPath(post.getPost_link(), post.getPost_title());
        });
    }


    private void findView() {
        Typeface font = Pref.GetFontAwesome(context);
        Typeface fontApp = Pref.GetFontApp(context);
        txtSubtitle = findViewById(R.id.act_view_post_txt_sub_title);
        txtTitle = findViewById(R.id.act_view_post_txt_title);
        txtTitle.setTypeface(fontApp);
        txtSubtitle.setTypeface(fontApp);
        llButtons = findViewById(R.id.act_view_post_ll_buttons);
        textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(font);
        textDrawer.setTextColor(getResources().getColor(R.color.white));

        txtTimeAuthor = findViewById(R.id.textView_post_author);
        txtTimeAuthor.setTextDirection(dir.GetTextDirection());

        pager = findViewById(R.id.view_pager_actview);
        ViewPagerIndicator = findViewById(R.id.flexibleIndicator);
        ViewPagerIndicator.setIndicatorActiveColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ViewPagerIndicator.setIndicatorInActiveColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")) - 2236962);
        txtCommentButton = findViewById(R.id.act_view_post_txt_comment);
        txtCommentButton.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtCommentButton.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txtCommentButton.setTypeface(font);
        txtShareButton = findViewById(R.id.act_view_post_txt_share);
        txtShareButton.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtShareButton.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txtShareButton.setTypeface(font);


        collapse = (CollapsingToolbarLayout) findViewById(R.id._CollapsingToolbarLayout_act_view2);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_actview2);
        SetFontToCollapse(collapse);
        post_pic = (ImageView) findViewById(R.id.img_post_pic_actview2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        collapse.setContentScrimColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        collapse.setCollapsedTitleTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        collapse.setLayoutDirection(dir.GetLayoutDirection());

        txtTimeAuthor.setTypeface(fontApp);
        txtTimeAuthor.setTextColor(getResources().getColor(com.rey.material.R.color.cardview_dark_background));

        // showPost loads the post body into this WebView, and link taps go to MyWebViewClient.
        WebView = (AdvancedWebView) findViewById(R.id.WebView_post_content2);
        WebSettings mWebSettings = WebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowContentAccess(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        WebView.setHorizontalScrollBarEnabled(false);
        WebView.setVerticalScrollBarEnabled(false);


        // Every link tapped in the post content goes to MyWebViewClient, which hands it to
        // BuildBrowser instead of navigating inside this WebView.
        WebView.setWebViewClient(new MyWebViewClient());


        rcv_cf = (RecyclerView) findViewById(R.id.act_view_rcv_cf);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rcv_cf.setLayoutManager(mLayoutManager);


    }


    /**
     * Builds one fragment per gallery URL found in the post HTML, each given the title, its URL,
     * its index and the full URL list. The indicator is hidden below two images and the pager is
     * removed when there are none, e.g. a single image shows the pager with no indicator.
     */
    private void headerGallery(String content_str, String viewPTitle) {
        List<String> urls = HTMLBuilder.GetGallery(content_str);


        Adp_GalleryPager adp = new Adp_GalleryPager(getSupportFragmentManager());
        for (int i = 0; i < urls.size(); i++) {
            adp.addFragment(FragmentCreator.newInstance(viewPTitle, urls.get(i), 0, "", urls, R.layout.fragment_main, i));
        }
        pager.setAdapter(adp);
        ViewPagerIndicator.initViewPager(pager);
        if (urls.size() < 2) {
            ViewPagerIndicator.setVisibility(ExtensiblePageIndicator.INVISIBLE);
        }
        if (urls.size() == 0) {
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the meta line, title, subtitle, header image, gallery and HTML body from post, or
     * shows a generic error toast when it is null.
     */
    private void showPost() {
        if (post == null) {
            ToastAlert.makeText(context, getString(R.string.issue_happened), Toast.LENGTH_LONG).show();
        } else {
            String author_time_txt = "";
            LangSetting langHelper = new LangSetting(this);
            ObjLanguage currentLang = langHelper.getCurrentLang();
            // The branches differ only in date formatting: solar-calendar languages use
            // ObjPost.getShortDate and others use ObjOrder_2Remove.getDate_Gregorain, while the
            // category line is built the same way in both.
            if (currentLang.getCalendarType() == ObjLanguage.CalenderType.SOLAR) {
                author_time_txt += getResources().getString(R.string.category);
                author_time_txt += " " + post.getCategoriesTitle(",", this);
                author_time_txt += "\n";
                author_time_txt += getResources().getString(R.string.date);
                author_time_txt += " " + ObjPost.getShortDate(post.getPost_date());
            } else {
                author_time_txt += getResources().getString(R.string.category);
                author_time_txt += " " + post.getCategoriesTitle(",", this);
                author_time_txt += "\n";
                author_time_txt += getResources().getString(R.string.date);
                author_time_txt += " " + ObjOrder_2Remove.getDate_Gregorain(post.getPost_date());
            }

            author_time_txt += "\n";
            author_time_txt += getResources().getString(R.string.author);
            author_time_txt += post.getPost_author();
            txtTimeAuthor.setText(author_time_txt);


            // The content is wrapped with the layout direction, the app font name and a size of
            // "15" before loading, with an empty base URL and utf-8 encoding.
            String html = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(context), post.getPost_content(), "15");
            WebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            txtTitle.setText(post.getPost_title());
            txtSubtitle.setText(post.getCategoriesTitle(", ", this));
            // An empty picture URL falls back to the launcher icon instead of a Glide load.
            if (!post.getPost_pic().equals("")) {
                Glide.with(this).load(HelperClass.Encode_Url(post.getPost_pic())).into(post_pic);
            } else {
                post_pic.setImageResource(R.drawable.ic_launcher);
            }

            // The gallery is built from the same content string that was loaded into the WebView.
            headerGallery(post.getPost_content(), post.getPost_title());

            // The comment button stays visible unless the post disallows comments.
            if (!post.getSendCommentAllowed()) {
                txtCommentButton.setVisibility(View.GONE);
            }
        }

    }


    private void prepareActionButton(CustomTabsIntent.Builder builder, String shareUrl) {
        // this will create a "share" button in the Custom Chrome Tab.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent is reused with
        // its extras replaced by this URL, and FLAG_IMMUTABLE stops the receiving app from
        // altering it.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setActionButton(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_variant), getResources().getString(R.string.send_link), mPendingIntent, true);

        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
    }

    /**
     * Opens url in a Custom Tab tinted with the action-bar color, with the share action and a
     * back-arrow close icon; the lambda given to CustomTabActivityHelper opens the URI with a
     * plain ACTION_VIEW intent when the helper calls it.
     */
    private void BuildBrowser(String url) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        builder.setSecondaryToolbarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        prepareActionButton(builder, uri.toString());

        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
        CustomTabActivityHelper.openCustomTab(this, builder.build(), uri, (activity, mUri) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(intent);
        });
    }

    /**
     * Gives the collapsed and expanded titles the same app typeface; it is called from findView
     * and again in setListeners after the expanded text appearance is set.
     */
    private void SetFontToCollapse(CollapsingToolbarLayout collapse) {
        collapse.setCollapsedTitleTypeface(typeFace);
        collapse.setExpandedTitleTypeface(typeFace);
    }

    /**
     * The first menu item gets textDrawer as its icon, the same drawable the app-bar offset
     * listener recolors, so the back icon's color follows the header's collapse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        MenuItem txt_back = menu.getItem(0);
        textDrawer.setTextSize(25f);

        textDrawer.setText(getResources().getString(R.string.font_awesome_back));
        textDrawer.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_back.setIcon(textDrawer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back item calls onBackPressed, and the item is still passed to super, whose result
        // is returned.
        if (id == R.id.action_back) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Any exception thrown while dispatching a touch is swallowed, and the event is reported as
     * not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * shouldOverrideUrlLoading returns true, so the WebView keeps the post loaded and each link
     * opens through BuildBrowser; the other callbacks only call super.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BuildBrowser(url);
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

    /**
     * The WebView is destroyed along with the activity, and any exception from destroy is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (WebView != null) {
                WebView.destroy();
            }
        } catch (Exception e) {
        }
    }

}
