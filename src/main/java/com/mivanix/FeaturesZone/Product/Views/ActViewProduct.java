/*
 * Shows the details screen for one product. The launching intent says which product: a JSON
 * product, a numeric id, or a shared link whose part after "=" is the id. When only an id is known
 * the product is fetched over the network first; then the gallery, price, rating, descriptions,
 * attributes and related products are filled in. onCreate runs a fixed order (find views, attach
 * listeners, apply theme colours, then load) because each later step writes into views found by
 * the earlier ones. The shared Objproduct field stays null until loading ends, so every handler
 * that uses it checks it first. Element visibility comes from App_Setting keys and colours from
 * Pref; favourites and the cart badge follow stored preferences and the basket-change broadcast.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.animation.Animator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.appolica.flubber.Flubber;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.SqlSourceCnt;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircleAnimationUtil;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.FragmentCreator;
import com.mivanix.CustomViewes.MyBottomSheetDialog;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.CustomViewes.indicator.CirclePageIndicator;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.QR.Helper.QRCodeHelper;
import com.mivanix.FeaturesZone.QR.Views.Dialog_QR;
import com.mivanix.FeaturesZone.WebBrowser.Helper.CustomTabActivityHelper;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.Sharing.FileSharing;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebChromeClient;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebView;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All product state lives in instance fields. FindView looks up each view once, and the later
 * methods assume those fields are already non-null.
 */
public class ActViewProduct extends AppCompatActivity {


    /**
     * Intent extra key for an int that picks the load mode, Ext_Call_With_PID or
     * Ext_Call_With_Json. When the extra is absent the mode stays 0 and setObject loads nothing.
     */
    public final static String Ext_Call_Activity = "ext_call";
    /**
     * Extra key for the product id. setObject reads it with getString, so the caller must put a
     * String of digits such as "42"; an int extra would not be returned by getString.
     */
    public final static String Ext_Id_Product = "ext_id";

    /**
     * To set a product
     * {@link #Ext_Product}
     */
    public final static String Ext_Product = "ext_product";

    /**
     * to set a product id
     * {@link #Ext_Id_Product}
     */
    public final static int Ext_Call_With_PID = 1;

    /**
     * to set a product
     * {@link #Ext_Product}
     */
    public final static int Ext_Call_With_Json = 2;
    RelativeLayout rel;
    LinearLayout ln_middle;
    /**
     * Mode set only by onCreate when the activity is opened from a VIEW intent. setObject then
     * fetches the product by the id parsed from the link.
     */
    private static final int Ext_Call_ShareLink = 3;

    //=====================Views=========================
    private LinearLayout lnmain, ln_comments, ln_qr, ln_add_buy_middle, ln_rating, ln_more, ln_WebView_full, ln_sku, ln_title, ln_price, ln_cat, ln_store_name, ln_attr;
    /**
     * App font from Pref. It is assigned near the start of FindView, before any later code uses it
     * for typefaces.
     */
    private Typeface TF;
    private RelativeLayout btn_buy, btn_addbuy, rl_pager, bar_rl_buy;
    private ViewPager pager;
    private CirclePageIndicator ViewPagerIndicator;
    private TextView ico_back, ico_buy, discount, ico_addshop_top, ico_search;
    private TextView txt_price, img_share, img_comment, img_fav, img_qr, txt_store, txt_sku, txt_list_cat, img_details, txt_discount, txt_rating, ico_down, txt_price4, txt_title;
    private CardView cv_discount, cv_short_des;
    private CircularTextView txt_countbuy;
    private SubmitButton btnFotterAdd2cart;
    private TextView txtFotterPrice;
    private MaterialRatingBar rating;
    private MyDirection dir;
    private Snackbar snackBar;
    private LinearLayout add_buy_mid;

    //=====================Color and design==============
    private Pref pref;
    /**
     * Built from the JSON stored under pref_jsonsetting. It is read for calltoprice_price and
     * discount_label_list; show_view and AddViewSimilar build their own App_Setting from a context
     * instead.
     */
    private App_Setting setting;

    //=====================Objects=======================
    private String IdProduct;
    /**
     * Null until setObject parses the JSON extra or the fetch callback delivers a product.
     * Handlers return early while it is still null.
     */
    private ObjProduct Objproduct = null;
    private Context context;
    private List<String> images;
    /**
     * In-memory favourites, loaded from pref_jsonfav in FindView and written back whole after each
     * toggle. Entries are matched by product id, not by object identity.
     */
    private List<ObjProduct> lstfav = new ArrayList<>();
    /**
     * Copy of the product's index image. addtoCardAnim flies it from the screen centre to the cart
     * icon.
     */
    private ImageView img_anim = null;
    //=====================Loding Manager================
    private boolean Is_Expanded = false;
    //=====================WebView Setting===============
    private AdvancedWebView WebView_short_content;
    private VideoEnabledWebView WebView;
    private VideoEnabledWebChromeClient webChromeClient;

    //====================================================================================
    //=========================Timer And Pager Items======================================
    //====================================================================================
    private final ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Stores the selected index and restarts the five-second timer. pageSwitcher's first
            // run has no delay: it re-selects this same page and moves page one step on, so the
            // next visible slide comes a full period after a swipe.
            page = arg0;
            pageSwitcher(5);
        }
    };
    /**
     * Runs RemindTask on its own thread. It is replaced on each pageSwitcher call and cancelled in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Index of the next page RemindTask will show, not always the page currently on screen.
     */
    private int page = 0;
    /**
     * Load mode from the Ext_Call_Activity extra, or Ext_Call_ShareLink for VIEW intents. The
     * default 0 means nothing is loaded.
     */
    private int CallAction;
    private Intent intent;
    private String action;

    //=====================General Event=================
    private final BroadcastReceiver brcBasketChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "basket-was-changed" broadcast, from this screen or another, redraws the cart
            // count badge.
            RefCountBuy();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dir = new MyDirection(this);
        // context starts as the activity and is then replaced by whatever MyDirection.Init
        // returns. Later resource lookups and the App_Setting in show_view go through this
        // replacement.
        context = dir.Init();
        pref = new Pref(getBaseContext());
        // An empty string is the fallback when no settings JSON has been stored yet.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Pref colours are stored as bare hex digits, so "#" is prepended before
            // Color.parseColor; the second argument is the fallback when the key is missing.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_pview);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Registered before any extras are read so the badge can update at any time. onDestroy
        // unregisters it.
        context.registerReceiver(brcBasketChanged, new IntentFilter("basket-was-changed"));
        //region Exception handel
        try {
            intent = getIntent();
            action = intent.getAction();
            // getExtras() returns null for an intent without extras. The resulting exception is
            // swallowed here, and CallAction keeps 0 unless the VIEW branch below sets it.
            CallAction = getIntent().getExtras().getInt(Ext_Call_Activity);
        } catch (Exception ex) {
        }
        //endregion
        if (Intent.ACTION_VIEW.equals(action)) {
            // The link is split on every "=". For example ".../?p=123" gives ["…/?p", "123"] and
            // the id is "123". A link such as "?p=12&x=3" gives three parts and the screen closes.
            String url = intent.getData().toString();
            String[] urls = url.split("=");
            // A link with no digits after "=" splits into a single part and also closes the
            // screen.
            if (urls.length != 2 || !TextUtils.isDigitsOnly(urls[1])) {
                finish();
                return;
            }
            IdProduct = urls[1];
            CallAction = Ext_Call_ShareLink;
        }
        // Views must be looked up before Listener and SetSetting touch them, and setObject runs
        // last because PrePare writes into those views.
        FindView();

        Listener();
        SetSetting();
        setObject();
    }

    private void setObject() {
        // A JSON product is shown straight away with no network fetch for the main product. The
        // other two modes both go through GetLoadProduct.
        if (CallAction == Ext_Call_With_Json) {

            try {
                // Parses the product from the JSON string passed under Ext_Product.
                this.Objproduct = ObjProduct.GetProduct(new JSONObject(getIntent().getExtras().getString(Ext_Product)));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Parse.getProductOne(this, getIntent().getExtras().getString(Ext_Product));

            AddViewSimilar();
            PrePare();

        } else if (CallAction == Ext_Call_With_PID) {
            // Reads the id as a String; GetLoadProduct later parses it to an int.
            IdProduct = getIntent().getExtras().getString(Ext_Id_Product);
            GetLoadProduct();

        } else if (CallAction == Ext_Call_ShareLink) {
            GetLoadProduct();
        }
    }

    private void addToBasket() {
        // Button taps can arrive before the fetch finishes; without a product there is nothing to
        // add.
        if (Objproduct == null)
            return;
        BasketManager manager = new BasketManager(this);
        // addOneUnitBasket returns true when one unit was added. Only then do the fly-to-cart
        // animation and the button's success state run.
        if (manager.addOneUnitBasket(Objproduct, 0)) {
            addtoCardAnim();

        }
    }

    private void addtoCardAnim() {
        //region CircleAnimationUtil circleAnimationUtil
        if (img_anim != null && !Objproduct.IndexImg.equals("")) {
            img_anim.setVisibility(View.VISIBLE);
            CircleAnimationUtil circleAnimationUtil = new CircleAnimationUtil();
            // Moves img_anim onto ico_buy in 300 ms and hides it again when the move ends.
            circleAnimationUtil.attachActivity(this).setTargetView(img_anim)
                    .setMoveDuration(300).setDestView(ico_buy)
                    .setAnimationListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            img_anim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .startAnimation();
            // Puts the footer button into its success state. The result-end listener set in
            // Listener later calls reset().
            this.btnFotterAdd2cart.doResult(true);
        }
        //endregion
    }

    private void SetSetting() {
        //region Top Main View
        txt_countbuy.setStrokeColor("#40000000");
        txt_countbuy.setTypeface(TF);
//      #*********************************************** START THEME CODE *******************************************
        (findViewById(R.id.act_product)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        LinearLayout lnMain = (LinearLayout) findViewById(R.id.product_lnmain);
        lnMain.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUC_TTITLE_TEXT", "000000")));
        // The backgrounds are cast to GradientDrawable, so the layouts must give these views shape
        // drawables. setColor then recolours the shape and keeps its outline.
        GradientDrawable bgShape1 = (GradientDrawable) add_buy_mid.getBackground();
        bgShape1.setColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        ico_addshop_top.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        txt_price4.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        GradientDrawable bgShape4 = (GradientDrawable) discount.getBackground();
        bgShape4.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        GradientDrawable bgShape3 = (GradientDrawable) txt_discount.getBackground();
        // Draws only a 1 px outline in the action-bar colour around the discount text; its fill is
        // left as the layout defines it.
        bgShape3.setStroke(1, Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        discount.setTypeface(TF);
        txt_discount.setTypeface(TF);
        //#************************************************** END THEME CODE ************************************************
        //endregion

    }

    private void GetLoadProduct() {

        // Stays on screen with no timeout until onComplete or onError dismisses it.
        snackBar = Snackbar.make(this.findViewById(R.id.act_product), getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        View snView = snackBar.getView();
        // snackbar_text is the Material Snackbar's own message view. Restyling it gives the
        // loading text the app font and direction.
        TextView tv = (TextView) snView.findViewById(R.id.snackbar_text);
        tv.setTypeface(TF);
        tv.setLayoutDirection(dir.GetLayoutDirection());
        tv.setTextDirection(dir.GetTextDirection());
        snackBar.show();
        FetchProduct fetchProduct = new FetchProduct(this);
        ProductFilter productFilter = new ProductFilter();
        // Integer.parseInt throws NumberFormatException for anything other than a decimal int, for
        // example an empty id or digits beyond the int range.
        productFilter.set_pid(Integer.parseInt(IdProduct));
        fetchProduct.setProductFilter(productFilter);
        fetchProduct.setCallback(new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                try {
                    snackBar.dismiss();
                    // An empty result only removes the loading bar. The activity stays open with
                    // its views unfilled and Objproduct still null.
                    if (products.size() == 0) {
                        return;
                    }
                    Objproduct = products.get(0);
                    // Stores the fetched product in the local database. open() and close() bracket
                    // the single insert.
                    SqlSourceCnt sql = new SqlSourceCnt(ActViewProduct.this);
                    sql.open();
                    sql.InsProduct(Objproduct);
                    sql.close();
                    AddViewSimilar();
                    // Related products are added before PrePare, so PrePare's gallery and
                    // description work happens with the related list already appended to lnmain.
                    PrePare();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception while caching or filling views shows the server error toast
                    // but keeps the screen open.
                    ToastAlert.makeText(ActViewProduct.this, ActViewProduct.this.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                snackBar.dismiss();
                ToastAlert.makeText(ActViewProduct.this, ActViewProduct.this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                // A failed request closes the screen after the toast, unlike the empty-result
                // case.
                finish();
            }
        });
        // Starts the request; the result arrives through the callback above.
        fetchProduct.fetch(0);
    }

    //=========================Android Activity States====================================
    @Override
    protected void onResume() {
        // The basket can change in another screen while this one is paused, so the badge is
        // recounted on every return.
        RefCountBuy();
        super.onResume();
    }

    /**
     * Fills every product view from Objproduct. It needs a non-null product and runs only after
     * FindView, which set all the view fields it uses.
     */
    private void PrePare() {


        //region Rating Info
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Uses one decimal place, for example 4.36 becomes "4.4". With 12 ratings the label reads
        // "4.4", a line break, then "12" and the user_rate_count string.
        String ratingStr = decimalFormat.format(Objproduct.get_Average_Rating());
        rating.setRating((float) Objproduct.get_Average_Rating());
        int countRate = Objproduct.get_RatingCount();
        // With no ratings the whole rating row is hidden, though the text is still set below.
        if (countRate == 0)
            ln_rating.setVisibility(View.GONE);
        else {

            ratingStr = ratingStr + "\n" + countRate + " " + context.getResources().getString(R.string.user_rate_count);

        }
        txt_rating.setText(ratingStr);
        //endregion
        if (Objproduct.getType().trim().equals("variable")) {
            // This label survives only if getPurchaseState returns none of the four states handled
            // below, because each case there overwrites the footer button text.
            btnFotterAdd2cart.setText(getString(R.string.select_option));
        } else {
            btnFotterAdd2cart.setText(getString(R.string.add_to_cart));
        }
        // The attributes row is hidden when the raw attribute string is empty, "null" or an empty
        // JSON array "[]".
        if (Objproduct.Attributes.equals("") || Objproduct.Attributes.equals(null) || Objproduct.Attributes.equals("null") || Objproduct.Attributes.equals("[]"))
            ln_attr.setVisibility(View.GONE);

        txt_title.setText(Objproduct.getTitle());
        // An empty store name or SKU hides its row instead of showing a blank label.
        if (!Objproduct.getStore().equals(""))
            txt_store.setText(Objproduct.getStore());
        else
            ln_store_name.setVisibility(View.GONE);
        if (!Objproduct.getSku().equals(""))
            txt_sku.setText(Objproduct.getSku());
        else
            ln_sku.setVisibility(View.GONE);
        // The same price label is rendered into the top price and the footer price.
        Objproduct.setHTMLPriceLabel(context, txt_price);
        Objproduct.setHTMLPriceLabel(context, txtFotterPrice);
        // The star colour reflects whether the product id is already in lstfav.
        if (GetFavProduct(Objproduct))
            img_fav.setTextColor(getResources().getColor(R.color.fav_selected));
        else
            img_fav.setTextColor(getResources().getColor(R.color.fav_unselected));
        // showPost also builds the image gallery, so the pager is filled at this point.
        showPost();
        // Button text is the show_list string followed by the first category, for example
        // "<show_list> shoes".
        String titleBtn = getResources().getString(R.string.show_list) + " " + Objproduct.getFirstCategory();
        txt_list_cat.setText(titleBtn);

        // The calltoprice_price setting is handed to getPurchaseState, which decides among the
        // four states below.
        String calltoprice = setting.GetValue("calltoprice_price","");


        switch (Objproduct.getPurchaseState(calltoprice)) {
            case ObjProduct.PURCHASE_STATE_UNAVILABLE:
                // Unavailable and out-of-stock products lose both add-to-cart buttons; only the
                // footer button remains, with a status label.
                ln_add_buy_middle.setVisibility(View.GONE);
                txt_price4.setText(context.getResources().getString(R.string.not_for_sale));
                btn_addbuy.setVisibility(View.GONE);
                btnFotterAdd2cart.setText(context.getResources().getString(R.string.not_for_sale));
                break;
            case ObjProduct.PURCHASE_STATE_AVILABLE:
                // Alpha 255 sets the button backgrounds to full opacity for products that can be
                // bought or asked about.
                add_buy_mid.getBackground().setAlpha(255);
                txt_price4.setText(context.getResources().getString(R.string.add_to_cart));
                btn_addbuy.getBackground().setAlpha(255);
                btnFotterAdd2cart.setText(context.getResources().getString(R.string.add_to_cart));
                break;
            case ObjProduct.PURCHASE_STATE_OUTOFSTOCK:
                ln_add_buy_middle.setVisibility(View.GONE);
                txt_price4.setText(context.getResources().getString(R.string.notexist));
                btn_addbuy.setVisibility(View.GONE);
                btnFotterAdd2cart.setText(context.getResources().getString(R.string.notexist));
                break;
            case ObjProduct.PURCHASE_STATE_CALL2PRICE:
                add_buy_mid.getBackground().setAlpha(255);
                txt_price4.setText(context.getResources().getString(R.string.call));
                btn_addbuy.getBackground().setAlpha(255);
                btnFotterAdd2cart.setText(context.getResources().getString(R.string.call));
                break;
        }
        // Preloads the index image into the overlay view so the fly-to-cart animation has
        // something to show.
        if (!Objproduct.IndexImg.equals("")) {
            Glide.with(getApplicationContext())
                    .load(Objproduct.IndexImg)
                    .into(img_anim);
        }
        // "1" is the default, so the discount badge is enabled unless the setting says otherwise.
        String discountMode = setting.GetValue("discount_label_list", "1");
        // The badge shows only when all four hold. For example, a variable product on sale shows
        // no badge, because variations can carry different prices.
        if (Objproduct.getPurchaseState(calltoprice) == ObjProduct.PURCHASE_STATE_AVILABLE && Objproduct.get_OnSale() && discountMode.equals("1") && !Objproduct.getType().trim().equals("variable")) {

            discount.setText(Objproduct.percent());
            cv_discount.setVisibility(View.VISIBLE);

        } else {
            cv_discount.setVisibility(View.GONE);
        }
    }

    //=========================Control Listeners===========================================
    private void Listener() {
        //region Listener
        pager.addOnPageChangeListener(Listener_ChengePage);
        // Touch listeners only play a short rotation. They return false so the touch still reaches
        // the click handling of the view.
        img_qr.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        Flubber.with().animation(Flubber.AnimationPreset.ROTATION).interpolator(Flubber.Curve.BZR_EASE_IN_OUT)
                                .duration(150).autoStart(true).createFor(img_qr);
                        return false;
                    }
                }
        );
        ln_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Objproduct == null)
                    return;

                // call this to generate QR code
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Locks the Runnable instance itself; no other code synchronizes on it.
                        synchronized (this) {
                            ActViewProduct.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    QRCodeHelper qrCodeHelper = new QRCodeHelper();
                                    // The QR code encodes the product URL from GetUrlProduct.
                                    qrCodeHelper.setContent(Objproduct.GetUrlProduct(context));
                                    Bitmap bitmap = null;

                                    bitmap = qrCodeHelper.generate();
                                    Dialog_QR dialog = new Dialog_QR(ActViewProduct.this, bitmap);
                                    dialog.show();
                                }
                            });

                        }
                    }
                }).start();

            }
        });
        ico_down.setOnClickListener((v -> {
            // Is_Expanded flips on every tap. The full-description view switches between its
            // natural height and the 450 px clip, and the label switches between close and
            // continue_content.
            if (!Is_Expanded) {
                ExpandAnimation expandAni = new ExpandAnimation(WebView, true);
                // ExpandAnimation sets the final layout on each frame without using
                // interpolatedTime, so the 2000 ms duration only sets how long it keeps applying
                // that layout.
                expandAni.setDuration(2000);
                WebView.startAnimation(expandAni);
                ico_down.setText(context.getResources().getString(R.string.close));
                Is_Expanded = true;
            } else {
                ExpandAnimation expandAni = new ExpandAnimation(WebView, false);
                expandAni.setDuration(2000);
                WebView.startAnimation(expandAni);
                ico_down.setText(context.getResources().getString(R.string.continue_content));
                Is_Expanded = false;
            }

        }));
        img_fav.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Flubber.with().animation(Flubber.AnimationPreset.ROTATION).interpolator(Flubber.Curve.BZR_EASE_IN_OUT)
                        .duration(150).autoStart(true).createFor(img_fav);
                return false;
            }
        });
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objproduct == null)
                    return;
                // Toggles membership: a product already in lstfav, matched by id, is removed;
                // otherwise it is appended.
                if (GetFavProduct(Objproduct)) {

                    DelFav();
                    img_fav.setTextColor(getResources().getColor(R.color.fav_unselected));
                } else {
                    lstfav.add(Objproduct);
                    img_fav.setTextColor(getResources().getColor(R.color.fav_selected));
                }
                try {
                    // The whole list is rewritten after each toggle. FindView reads this key back
                    // on the next open of the screen.
                    pref.SetValue("pref_jsonfav", ObjProduct.GetProducts(lstfav).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        img_share.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Flubber.with().animation(Flubber.AnimationPreset.ROTATION).interpolator(Flubber.Curve.BZR_EASE_IN_BACK)
                        .duration(150).autoStart(true).createFor(img_share);
                return false;
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objproduct == null)
                    return;
                String titleBuy = Objproduct.getTitle();
                // Builds the link as base URL + "/?p=" + id. onCreate parses this same shape when
                // the link is opened, with the id after the single "=".
                String linkProduct = LinkMaker.GetUrlBase(context) + "/?p=" + Objproduct.getProductId();
                shareImage(titleBuy, linkProduct);
            }


        });
        img_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Flubber.with().animation(Flubber.AnimationPreset.ROTATION).interpolator(Flubber.Curve.BZR_EASE_IN_BACK)
                        .duration(100).autoStart(true).createFor(img_details);
                return false;
            }
        });

        ln_attr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objproduct == null)
                    return;
                // Opens the attribute sheet, built from the current product's raw attribute
                // string.
                Aleart_Show_Attibute();
            }
        });
        ico_back.setOnClickListener(view -> onBackPressed());
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon opens the basket whether or not a product has loaded.
                ActViewProduct.this.startActivity(new Intent(ActViewProduct.this, ActBasket.class));
            }
        });
        img_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Flubber.with().animation(Flubber.AnimationPreset.ROTATION).interpolator(Flubber.Curve.BZR_EASE_IN_BACK)
                        .duration(150).autoStart(true).createFor(img_comment);
                return false;
            }
        });
        ln_comments.setOnClickListener((v) -> {
                    if (Objproduct == null)
                        return;
                    // Passes id, title and image so the comments screen can show which product it
                    // belongs to.
                    new ActionManager(this).goComments(Objproduct.id, Objproduct.title, Objproduct.getIndexImg());

                }

        );
        ico_search.setOnClickListener(view -> startActivity(new Intent(this, ActSearchProduct.class)));
        // One handler shared by the middle add button, the top add row and the footer button. Each
        // tap adds one unit and then resets the footer button.
        View.OnClickListener onClickBtn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBasket();
                btnFotterAdd2cart.reset();
            }
        };
        btn_addbuy.setOnClickListener(onClickBtn);

        btnFotterAdd2cart.setOnClickListener(onClickBtn);
        // Returns the footer button to its normal state once its success display has finished.
        btnFotterAdd2cart.setOnResultEndListener(() -> btnFotterAdd2cart.reset());

        add_buy_mid.setOnClickListener(onClickBtn);
        ln_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Objproduct == null)
                    return;
                ProductFilter filter = new ProductFilter();
                // Opens the product list filtered by the same first category shown in
                // txt_list_cat.
                filter.cat_slug = Objproduct.getFirstCategory();
                new ActionManager(ActViewProduct.this).goProductList(filter);
            }
        });
        //endregion

    }

    /**
     * Removes at most one entry: the last one whose id matches the current product. If none
     * matches, the list stays unchanged.
     */
    private void DelFav() {
        int Index = -1;
        for (int i = 0; i < lstfav.size(); i++) {
            if (lstfav.get(i).getProductId() == Objproduct.getProductId()) {
                Index = i;
            }
        }
        if (Index != -1) {
            lstfav.remove(Index);
        }
    }

    //=======================Adding Relative Product Views=================================
    private void AddViewSimilar() {
        App_Setting appSetting = new App_Setting(this);
        // The related_product key can turn the whole section off; nothing is added then.
        if (!appSetting.productPageVisibility("related_product"))
            return;
        List<Integer> idList = Objproduct.getRelated_IdsList();
        // An odd count drops the last id. For example, five related ids become four requested
        // products.
        if (Objproduct.getRelated_IdsList().size() % 2 != 0) {
            idList.remove(idList.size() - 1);
        }
        ProductFilter productFilter = new ProductFilter();
        productFilter.set_pids(idList);

        // A ready-made product list view titled with similar_products. Its "more" button is hidden
        // and it loads the given ids through the filter.
        PBE_ProductsList SimilarProducts = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, getString(R.string.similar_products), "", productFilter);
        SimilarProducts.setMoreButtonVisibility(View.GONE);
        // Appended at the end of lnmain, below the detail views already in the layout.
        lnmain.addView(SimilarProducts);
    }

    //==========================Find and Setting View=======================================
    //region Init Views
    private void FindView() {
        //region Color&SOme Proppertys
        ln_more = (LinearLayout) findViewById(R.id.ln_more);
        img_anim = findViewById(R.id.img_anim);

        // Replaces the layout's params so the overlay image starts centred, full width, before it
        // flies to the cart icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_anim.setLayoutParams(params);

        discount = (TextView) findViewById(R.id._discount);
        ln_WebView_full = (LinearLayout) findViewById(R.id.ln_WebView_full);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        cv_discount = (CardView) findViewById(R.id.act_pview_cv_discount);
        ico_down = (TextView) findViewById(R.id.ico_down);
        // TF must be set here, before any setTypeface(TF) call in this method or in SetSetting.
        TF = Pref.GetFontApp(this.getBaseContext());
        Typeface tf_ico = Pref.GetFontAwesome(this);
        ico_down.setTypeface(TF);
        ico_down.setText(context.getResources().getString(R.string.continue_content));
        //endregion
        try {
            // Loads saved favourites. If parsing fails, lstfav keeps its empty initial list.
            lstfav = ObjProduct.GetProducts(pref.GetValue("pref_jsonfav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lnmain = (LinearLayout) findViewById(R.id.product_lnmain);
        ln_title = (LinearLayout) findViewById(R.id.ln_title);
        ln_title.setLayoutDirection(dir.GetLayoutDirection());
        // Each show_view call applies the App_Setting visibility rule for that view's id.
        show_view(ln_title);
        rl_pager = (RelativeLayout) findViewById(R.id.product_rl_pager);
        ViewGroup.LayoutParams params2 = rl_pager.getLayoutParams();
        // The gallery area takes half the screen height, for example 960 px on a 1920 px high
        // display.
        int heightPager = GetHeightPager();
        params2.height = heightPager;
        show_view(rl_pager);
        ((TextView) findViewById(R.id.product_txt_comments)).setTypeface(TF, Typeface.BOLD);
        ((TextView) findViewById(R.id.product_txt_qr)).setTypeface(TF, Typeface.BOLD);
        ((TextView) findViewById(R.id.product_txt_details)).setTypeface(TF, Typeface.BOLD);
        txt_countbuy = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");

        pager = (ViewPager) findViewById(R.id.product_pager);
        ViewPagerIndicator = (CirclePageIndicator) findViewById(R.id.product_indicator);
        btn_buy = (RelativeLayout) findViewById(R.id.bar_rl_buy_);
        bar_rl_buy = (RelativeLayout) findViewById(R.id.bar_rl_buy);
        btn_addbuy = (RelativeLayout) findViewById(R.id.product_addbuy);
        show_view(btn_addbuy);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(tf_ico);
        ico_buy = (TextView) findViewById(R.id.bar_img_buy);
        ico_buy.setTypeface(tf_ico);
        show_view(ico_buy);
        ico_search = (TextView) findViewById(R.id.bar_img_search);
        ico_search.setTypeface(tf_ico);
        show_view(ico_search);
        ico_addshop_top = (TextView) findViewById(R.id.product_img_addshop_top);
        ico_addshop_top.setTypeface(tf_ico);
        txt_title = (TextView) findViewById(R.id.product_txt_title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        show_view(txt_title);
        btnFotterAdd2cart = (SubmitButton) findViewById(R.id.act_pview_btn_add2cart_bottom);
        // Text colour comes from COLOR_ADDCARD_TEXT and both fill colours from COLOR_ADDCARD_BG;
        // the fallbacks match those used in SetSetting.
        btnFotterAdd2cart.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL
        );
        txtFotterPrice = (TextView) findViewById(R.id.act_pview_txt_price_bottom);
        txtFotterPrice.setTypeface(TF, Typeface.NORMAL);

        txt_title.setLayoutDirection(dir.GetLayoutDirection());
        txt_title.setTextDirection(dir.GetTextDirection());
        txt_price = (TextView) findViewById(R.id.product_txt_price);
        txt_price.setTypeface(TF, Typeface.BOLD);
        txt_price4 = (TextView) findViewById(R.id.product_txt_price4);
        txt_price4.setTypeface(TF);
        ln_price = (LinearLayout) findViewById(R.id.ln_price);
        show_view(ln_price);
        ln_add_buy_middle = (LinearLayout) findViewById(R.id.ln_add_buy_middle);
        add_buy_mid = (LinearLayout) findViewById(R.id.product_addbuy_top);
        add_buy_mid.setLayoutDirection(dir.GetLayoutDirection());
        show_view(ln_add_buy_middle);
        img_share = (TextView) findViewById(R.id.product_img_share);
        img_share.setTypeface(tf_ico);
        show_view(img_share);
        img_fav = (TextView) findViewById(R.id.product_img_fav);
        img_fav.setTypeface(tf_ico);
        show_view(img_fav);
        img_qr = (TextView) findViewById(R.id.product_img_qr);
        img_qr.setTypeface(tf_ico);
        ln_qr = (LinearLayout) findViewById(R.id.ln_qr);
        show_view(ln_qr);
        // The feature check runs after show_view, so it can only hide the QR row and never show a
        // row the settings hid.
        if (!FeatureValidation.isValid("F-qr"))
            ln_qr.setVisibility(View.GONE);
        img_comment = (TextView) findViewById(R.id.product_img_comments);
        img_comment.setTypeface(tf_ico);
        ln_comments = (LinearLayout) findViewById(R.id.ln_cooments);
        show_view(ln_comments);
        img_details = (TextView) findViewById(R.id.product_img_details);
        img_details.setTypeface(tf_ico);
        // Assigns the field inside the call so show_view can switch on ln_properties.
        show_view(ln_attr = (LinearLayout) findViewById(R.id.ln_properties));
        ((TextView) findViewById(R.id.product_img_store_top)).setTypeface(tf_ico);
        ((TextView) findViewById(R.id.product_img_sku)).setTypeface(tf_ico);
        show_view(this.ln_sku = (LinearLayout) findViewById(R.id.ln_sku));
        ln_comments = (LinearLayout) findViewById(R.id.ln_cooments);
        ln_qr = (LinearLayout) findViewById(R.id.ln_qr);
        ln_attr = (LinearLayout) findViewById(R.id.ln_properties);
        ln_store_name = (LinearLayout) findViewById(R.id.ln_store_name);
        show_view(ln_store_name);
        // As with QR, a missing "F-dokan" feature hides the store row after the settings check.
        if (!FeatureValidation.isValid("F-dokan"))
            ln_store_name.setVisibility(View.GONE);
        ln_cat = (LinearLayout) findViewById(R.id.ln_cat);
        ln_cat.setLayoutDirection(dir.GetLayoutDirection());
        show_view(ln_cat);
        txt_list_cat = (TextView) findViewById(R.id.txt_list_cat);
        txt_list_cat.setTypeface(TF);
        TextView img_up = (TextView) findViewById(R.id.product_img_go);
        img_up.setTypeface(tf_ico);
        // In right-to-left layouts the forward arrow glyph is used, otherwise the back glyph, so
        // the arrow points the same reading way.
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            img_up.setText(getResources().getText(R.string.font_awesome_go));
        else
            img_up.setText(getResources().getText(R.string.font_awesome_backing));
        txt_store = (TextView) findViewById(R.id.txt_store);
        txt_store.setTypeface(TF, Typeface.BOLD);
        txt_store.setLayoutDirection(dir.GetLayoutDirection());
        txt_store.setTextDirection(dir.GetTextDirection());
        txt_sku = (TextView) findViewById(R.id.txt_sku);
        txt_sku.setTypeface(TF, Typeface.BOLD);
        txt_sku.setLayoutDirection(dir.GetLayoutDirection());
        txt_sku.setTextDirection(dir.GetTextDirection());
        WebView = (VideoEnabledWebView) findViewById(R.id.act_product_content);
        // The WebView field must already be assigned, because InitVideoEnable builds its chrome
        // client around it.
        InitVideoEnable();
        show_view(WebView);
        WebView_short_content = (AdvancedWebView) findViewById(R.id.act_product_short_content);
        show_view(WebView_short_content);
        WebSettings webSettings = WebView.getSettings();
        //region Set setting Webview;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setMediaPlaybackRequiresUserGesture exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSaveFormData(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        WebView.setHorizontalScrollBarEnabled(false);
        WebView.setVerticalScrollBarEnabled(false);
        // Link taps inside the description are sent to BuildBrowser instead of loading inside this
        // view.
        WebView.setWebViewClient(new MyWebViewClient());
        //endregion
        WebSettings webSettings2 = WebView_short_content.getSettings();
        //region Set setting Webview;
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setDomStorageEnabled(true);
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setPluginState(WebSettings.PluginState.ON);
        webSettings2.setAllowFileAccess(false);
        webSettings2.setAllowContentAccess(false);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setDefaultTextEncodingName("utf-8");
        WebView_short_content.setHorizontalScrollBarEnabled(false);
        WebView_short_content.setVerticalScrollBarEnabled(false);
        // Both views share the client type, and its onPageFinished always resizes the
        // full-description view, whichever view finished.
        WebView_short_content.setWebViewClient(new MyWebViewClient());
        //endregion
        cv_short_des = (CardView) findViewById(R.id.cv_short_details);
        ln_rating = (LinearLayout) findViewById(R.id.ln_rating);
        ln_rating.setLayoutDirection(dir.GetLayoutDirection());
        show_view(ln_rating);
        rating = (MaterialRatingBar) findViewById(R.id.vendor_ratingBar);
        rating.setLayoutDirection(dir.GetLayoutDirection());
        rating.setTextDirection(dir.GetTextDirection());
        txt_rating = (TextView) findViewById(R.id.vendor_txt_ratingBar);
        txt_rating.setTypeface(TF);
    }
    //endregion

    private void InitVideoEnable() {
        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        LayoutInflater inflater = getLayoutInflater();
        View loadingView = inflater.inflate(R.layout.view_loading_video, null);
        // The chrome client swaps the video into videoLayout and hides nonVideoLayout when a page
        // video goes fullscreen; loadingView shows while the video buffers.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, WebView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        // Downloads are handed to whichever app handles an ACTION_VIEW of the URL.
        WebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            public void toggledFullscreen(boolean fullscreen) {

                if (fullscreen) {
                    // Fullscreen video unlocks rotation, hides system bars and keeps the screen
                    // on.
                    ActViewProduct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    // Leaving fullscreen locks portrait again and clears both window flags by
                    // masking them out.
                    ActViewProduct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }

            }
        });
        WebView.setWebChromeClient(webChromeClient);
        // Exposes showToast to page scripts as window.Android on the full-description view only;
        // the short-description view gets no interface.
        WebView.addJavascriptInterface(new WebAppInterface(this), "Android");

    }

    /**
     * Maps a view id to the App_Setting key that controls it. Several cases toggle a different
     * field, such as a container, instead of the view passed in.
     */
    private void show_view(View v) {
        // A fresh App_Setting built from context is created on each call; it shadows the field of
        // the same name.
        App_Setting setting = new App_Setting(context);
        switch (v.getId()) {
            case R.id.ln_title:
                // The title row stays visible if any of its six child features is enabled, and
                // hides only when all are off.
                if (setting.productPageVisibility("title") || setting.productPageVisibility("comment") ||
                        setting.productPageVisibility("btn_barcode") || setting.productPageVisibility("fav") || setting.productPageVisibility("btn_share") || setting.productPageVisibility("attribute")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_price:
                if (setting.productPageVisibility("price")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_rating:
                if (setting.productPageVisibility("score")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_sku:
                if (setting.productPageVisibility("sku")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_store_name:

                if (setting.productPageVisibility("author")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_cat:
                if (setting.productPageVisibility("category_name")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_qr:
                if (setting.productPageVisibility("btn_barcode")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_cooments:
                if (setting.productPageVisibility("comment")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_properties:
                if (setting.productPageVisibility("attribute")) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                break;
            // Toggles the container ln_WebView_full, not the WebView, so the "more" control hides
            // with it.
            case R.id.act_product_content:
                if (setting.productPageVisibility("full_description")) {
                    ln_WebView_full.setVisibility(View.VISIBLE);
                } else {
                    ln_WebView_full.setVisibility(View.GONE);
                }
                break;
            case R.id.act_product_short_content:
                if (setting.productPageVisibility("short_description")) {
                    WebView_short_content.setVisibility(View.VISIBLE);
                } else {
                    WebView_short_content.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_add_buy_middle:
                if (setting.productPageVisibility("middle_add_cart")) {
                    ln_add_buy_middle.setVisibility(View.VISIBLE);
                } else {
                    ln_add_buy_middle.setVisibility(View.GONE);
                }
                break;
            case R.id.product_img_share:
                if (setting.productPageVisibility("btn_share")) {
                    img_share.setVisibility(View.VISIBLE);
                } else {
                    img_share.setVisibility(View.GONE);
                }
                break;

            case R.id.product_img_fav:
                if (setting.productPageVisibility("fav")) {
                    img_fav.setVisibility(View.VISIBLE);
                } else {
                    img_fav.setVisibility(View.GONE);
                }
                break;
            case R.id.product_addbuy:
                if (setting.productPageVisibility("add_cart")) {
                    btn_addbuy.setVisibility(View.VISIBLE);
                } else {
                    btn_addbuy.setVisibility(View.GONE);
                }
                break;
            // This case uses the JSON-based settings field (this.setting) and its
            // discount_label_list value, not productPageVisibility.
            case R.id.ln_off:
                if (this.setting.GetValue("discount_label_list", "1").equals("1")) {
                    cv_discount.setVisibility(View.VISIBLE);
                } else {
                    cv_discount.setVisibility(View.GONE);
                }
                break;
            case R.id.bar_img_search:
                if (setting.productPageVisibility("search")) {
                    ico_search.setVisibility(View.VISIBLE);
                } else {
                    ico_search.setVisibility(View.GONE);
                }
                break;
            // Hides the whole cart bar, bar_rl_buy, not just the icon.
            case R.id.bar_img_buy:
                if (setting.productPageVisibility("cart")) {
                    bar_rl_buy.setVisibility(View.VISIBLE);
                } else {
                    bar_rl_buy.setVisibility(View.GONE);
                }
                break;
            case R.id.product_txt_title:
                if (setting.productPageVisibility("title")) {
                    txt_title.setVisibility(View.VISIBLE);
                } else {
                    txt_title.setVisibility(View.GONE);
                }
                break;
            case R.id.product_rl_pager:
                if (setting.productPageVisibility("image")) {
                    rl_pager.setVisibility(View.VISIBLE);
                } else {
                    rl_pager.setVisibility(View.GONE);
                }
                break;
            // Ids not listed keep the visibility set in the layout.
            default:
                break;
        }
    }


    //===================================================================================
    //===========================Create Uiss============================================
    //===================================================================================
    private void headerGallery() {
//For Slider Only------------------------------------------------------
        images = Objproduct.getGalleryProduct(this);

        // Pages are fragments, so the adapter uses the activity's support fragment manager.
        Adp_GalleryPager adp = new Adp_GalleryPager(getSupportFragmentManager());

        // With no index image the whole gallery area is hidden, but the pager is still filled
        // below.
        if (Objproduct.IndexImg == null || Objproduct.IndexImg.equals(""))

        {
            rl_pager.setVisibility(View.GONE);
        }
        // Each fragment gets its own image and position plus the full list, so a fragment can show
        // every image from its index.
        for (int i = 0; i < images.size(); i++) {
            adp.addFragment(
                    FragmentCreator.newInstance(Objproduct.getTitle(), images.get(i), 0, "", images, R.layout.fragment_main, i)
            );
        }
        pager.setAdapter(adp);
        ViewPagerIndicator.setViewPager(pager);
        // One image or none needs no dots and no automatic sliding; two or more start the
        // five-second slideshow.
        if (images.size() < 2) {
            ViewPagerIndicator.setVisibility(View.INVISIBLE);
        } else {
            pageSwitcher(5);
        }
        // An empty gallery hides the pager itself, leaving the container as sized in FindView.
        if (images.size() == 0) {
            pager.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the URL in a Custom Tab with a white toolbar and a back-arrow close icon.
     */
    private void BuildBrowser(String Link) {
        Uri uri = Uri.parse(Link);

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(Color.parseColor("#ffffff"));
        prepareActionButton(intentBuilder, uri.toString());

// Set the close button.
        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

        // Used when no browser on the device supports Custom Tabs; the link then opens through a
        // plain ACTION_VIEW.
        CustomTabActivityHelper.openCustomTab(this, intentBuilder.build(), uri, new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });


    }

    private void prepareActionButton(CustomTabsIntent.Builder intentBuilder, String currentUrl) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        PendingIntent.getActivity(this, 0, intent, 0);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back);

        intentBuilder.setShowTitle(true);


    }

    /**
     * Loads both descriptions as HTML wrapped by HTMLBuilder with the layout direction, the app
     * font name and size "15", then builds the gallery.
     */
    private void showPost() {
        String mtext = Objproduct.getDescription();
        String mShort_Description = Objproduct.getShort_Description();
        if (!mShort_Description.equals("")) {
            String html = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(getBaseContext()), mShort_Description, "15");
            // An empty base URL and history URL mean relative links in the description have no
            // base to resolve against.
            WebView_short_content.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        } else {
            cv_short_des.setVisibility(View.GONE);
        }
        // The full description is trimmed before the empty check, so whitespace-only text hides
        // the view and its "more" row.
        if (!mtext.trim().equals("")) {
            String html = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(getBaseContext()), mtext, "15");
            WebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        } else {
            ln_more.setVisibility(View.GONE);
            WebView.setVisibility(View.GONE);
        }
        // Called last, so the gallery is built even when both descriptions are empty.
        headerGallery();
    }

    //========================Control Listener===========================
    private void RefCountBuy() {
        // Counts entries in the order's item list; three entries show "3", whatever the quantity
        // of each.
        List<ObjOrderItem> items = new BasketManager(this).getOrder().items;
        if (items.size() == 0) {
            // INVISIBLE rather than GONE keeps the badge's space in the toolbar layout.
            txt_countbuy.setVisibility(View.INVISIBLE);
        } else {
            txt_countbuy.setVisibility(View.VISIBLE);
            txt_countbuy.setText(String.format("%d", items.size()));
        }
    }


    //===================Internal Class==========================
    private int GetHeightPager() {
        // Reads the default display's pixel size through the window manager.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Integer division, so an odd height such as 1921 px gives 960.
        return height / 2;
    }


    //===========================Fav Manager Method===========================
    //region Fav Method
    @Override
    protected void onDestroy() {
        // Cancelling first stops RemindTask from posting pager updates after the activity is gone.
        if (timer != null) timer.cancel();
        try {
            unregisterReceiver(brcBasketChanged);

            if (WebView != null) {
                WebView.destroy();
                WebView = null;
            }
        } catch (Exception ex) {

        }
        // A separate try block, so a failure while releasing the first view does not skip
        // releasing this one.
        try {
            if (WebView_short_content != null) {
                WebView_short_content.destroy();
                WebView_short_content = null;
            }
        } catch (Exception e) {
        }
        // The superclass call comes after the receiver and both WebViews have been released.
        super.onDestroy();

    }

    /**
     * Scans the whole list and returns true if any entry has the same product id; an empty list
     * gives false.
     */
    private Boolean GetFavProduct(ObjProduct product) {
        boolean Result = false;
        for (ObjProduct item : lstfav) {
            if (item.getProductId() == product.getProductId())
                Result = true;
        }
        return Result;
    }
    //endregion

    //===========================Properties Manager Method===========================
    //region Properties Method
    private void AddViewParent2(ObjProductAttributes obj, LinearLayout ln) {
        // Inflates one name/value row, with its own direction settings, into the dialog's list.
        View v = getLayoutInflater().inflate(R.layout.cell_spici_child, null);
        LinearLayout ln_main = (LinearLayout) v.findViewById(R.id.ln);
        ln_main.setLayoutDirection(dir.GetLayoutDirection());
        TextView txtTitle = (TextView) v.findViewById(R.id.cell_spici_child_txt);
        TextView txtVal = (TextView) v.findViewById(R.id.cell_spici_child_txtval);
        txtTitle.setText(obj.Get_AttName());
        txtTitle.setTypeface(TF, Typeface.BOLD);
        txtTitle.setTextDirection(dir.GetTextDirection());
        txtVal.setTextDirection(dir.GetTextDirection());
        // The value comes from Get_AttOptions2, the attribute's options as a single display
        // string.
        txtVal.setText(obj.Get_AttOptions2());
        txtVal.setTypeface(TF);
        ln.addView(v);
    }

    private void Aleart_Show_Attibute() {
        // Parses the raw attribute string stored on the product into attribute objects.
        List<ObjProductAttributes> lstAttribute = Objproduct.getAttributes(Objproduct.Attributes);

        // The bottom sheet is tinted with the status bar colour, with the same fallback as in
        // onCreate.
        MyBottomSheetDialog materialBottomSheet = new MyBottomSheetDialog(this, R.style.Material_App_BottomSheetDialog, Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_attribute, null);
        TextView t1 = (TextView) view.findViewById(R.id.view_dialog_attribute_txt);
        t1.setTypeface(TF, Typeface.BOLD);
        t1.setText(getResources().getString(R.string.product_attribute));
        t1.setLayoutDirection(dir.GetLayoutDirection());
        t1.setTextDirection(dir.GetTextDirection());
        LinearLayout ln = (LinearLayout) view.findViewById(R.id.view_dialog_attribute_ln);
        // Only attributes whose visible flag equals 1 get a row; other values are skipped.
        for (ObjProductAttributes objAttr : lstAttribute) {
            if (objAttr.Get_AttVisible() == 1)
                AddViewParent2(objAttr, ln);
        }
        materialBottomSheet.contentView(view).show();


    }
    //endregion

    //===========================Gallery Slider Manager Method===========================
    private void pageSwitcher(int seconds) {
        // Cancelling first ensures at most one timer drives the pager; each call replaces the
        // previous one.
        if (timer != null)
            timer.cancel();
        timer = new Timer(); // At this line a new Thread will be created
        // The first run is immediate and later runs follow every seconds * 1000 ms, so
        // pageSwitcher(5) advances every 5000 ms.
        timer.schedule(new RemindTask(), 0, seconds * 1000); // period
        // in
        // milliseconds
    }

    private void shareImage(String titleBuy, String linkProduct) {
        // Hands the link and title to FileSharing; note that the link comes first in its argument
        // order.
        FileSharing fileSharing = new FileSharing(this);
        fileSharing.shareLinkWithPath(linkProduct, titleBuy);
    }

    //==============Global Class===============================
    //region Gloabl Class
    class ExpandAnimation extends Animation {

        private final View view;
        private final boolean down;

        ExpandAnimation(View view, boolean down) {
            this.view = view;
            this.down = down;
        }

        /**
         * Runs on each animation frame and sets WRAP_CONTENT when expanding or a fixed 450 px
         * height when collapsing.
         */
        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            if (down) {
                WebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else {
                WebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 450));
            }
            WebView.requestLayout();

        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * True tells the animation framework that this animation changes the view's layout bounds.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }

    }

    //===============================Global Class==============================================
    //region Timer
    class RemindTask extends TimerTask {

        /**
         * Runs on the timer thread, so all pager access is posted to the UI thread.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Wraps back to the first image. With three images, pages 0, 1 and 2 are
                    // shown, then page reaches 3 and resets to 0.
                    if (page >= images.size()) {
                        page = 0;
                    }
                    // Shows the current index, then increments it for the next tick. Changing the
                    // item also fires onPageSelected, which restarts the timer.
                    pager.setCurrentItem(page++);

                }
            });

        }

    }
    //region Global Methodes

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    //endregion
    //=====================================================Js Interface
    public class WebAppInterface {
        /**
         * Context used only for the toast.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // Called from page JavaScript as Android.showToast(text); the short toast shows the
            // text as given.
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps description links out of the embedded views and resizes the full-description view once
     * its page has loaded.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation from a description goes to the Custom Tab; returning true stops the
            // WebView from loading it itself.
            BuildBrowser(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Content taller than 450 is clipped to a 450 px view and the "more" row appears.
            // Shorter content wraps to its height and the row is hidden.
            if (WebView.getContentHeight() > 450) {
                WebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 450));
                ln_more.setVisibility(View.VISIBLE);
            } else {
                WebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ln_more.setVisibility(View.GONE);
            }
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
    //endregion


}
