/*
 * Shows a quick-view dialog for one product, with its image, a shortened description, a price
 * label and basket controls. onCreate calls FindView, SetSetting, Listener and init in that order.
 * Views must be found before listeners are attached and before init fills them, and SetSetting
 * supplies the price colours that init passes to ObjProduct. The plus, minus and count controls
 * change the basket through BasketManager and then call refreshBasketCount, which redraws the
 * count and the minus or trash glyph from the stored quantity. Tapping the card or the description
 * opens the full product page through ActionManager and closes the dialog.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.HelperClass;
import com.tgsh.tgshop3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgShowProduct extends Dialog {
    private final Context context;
    private final Typeface TF;
    private final MyDirection mydir;
    private final ObjProduct objProduct;
    private App_Setting app_setting;
    private WebView txt_short;
    private ImageView pro_img;
    private TextView txtAdd;
    private TextView txtSub;
    private TextView txtCount;
    private TextView pro_name;
    private TextView price;
    private CardView crd_main;
    /**
     * Price colours as '#'-prefixed hex strings, filled by SetSetting and handed to
     * setHTMLPriceLabel.
     */
    private String regularColor, onSaleColor, priceTextColor;
    private Pref pref;

    /**
     * Removes one unit of this product from the basket, passing 0 as the second argument, then
     * redraws the count. When the count is 1, this control shows the trash glyph.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BasketManager basketManager = new BasketManager(context);
            basketManager.subOneUnitBasket(objProduct, 0);
            refreshBasketCount();
        }
    };
    /**
     * Adds one unit with the same 0 second argument as the minus control, then redraws the count
     * and glyphs.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BasketManager basketManager = new BasketManager(context);
            basketManager.addOneUnitBasket(objProduct, 0);
            refreshBasketCount();
        }
    };


    /**
     * Tapping the count opens a number dialog bounded by the product's minimum and maximum basket
     * quantity. Variable products return early, and refreshBasketCount hides their count anyway.
     */
    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if("variable".equals(objProduct.getType()))
                return;
            GetNumberDialog dialog = new GetNumberDialog(
                    getContext(),
                    objProduct,
                    objProduct.getMinBasketQuantity(),
                    objProduct.getMaxBasketQuantity(),
                    numberDialogCallback,
                    getContext().getString(R.string.enter_quantity));
            dialog.show();

        }
    };
    /**
     * Receives the chosen number and the product that was handed to the dialog. It sets the basket
     * quantity directly to that number, then redraws.
     */
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number, Object obj) {
            ObjProduct objProduct = (ObjProduct) obj;
            BasketManager basketManager = new BasketManager(getContext());
            basketManager.forceChangeQuantity(objProduct, 0, number);
            refreshBasketCount();
        }
    };

    /**
     * The direction helper and the app font are prepared here because FindView applies them before
     * any other setup.
     */
    public DlgShowProduct(Context context, ObjProduct objProduct) {
        super(context);
        this.objProduct = objProduct;
        this.context = context;
        this.mydir = new MyDirection(context);
        this.TF = Pref.GetFontApp(context);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_show_pro);
        app_setting = new App_Setting(context);
        FindView();
        SetSetting();
        Listener();
        init();

    }

    private void SetSetting() {
        pref = new Pref(context);
        regularColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        onSaleColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        priceTextColor = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
    }

    private void FindView() {
        pro_name = findViewById(R.id.dlg_show_product_txt_title);
        pro_name.setTextDirection(mydir.GetTextDirection());
        pro_name.setTypeface(TF);
        txt_short = findViewById(R.id.dlg_show_product_webview_short);
        // The short description is shown as HTML in this WebView, with JavaScript and DOM storage
        // on, file access off and scroll bars hidden.
        WebSettings settings = txt_short.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        txt_short.setHorizontalScrollBarEnabled(false);
        txt_short.setVerticalScrollBarEnabled(false);
        pro_img = findViewById(R.id.dlg_show_product_img_product);
        price = findViewById(R.id.dlg_show_product_txt_price);
        price.setTextDirection(mydir.GetTextDirection());
        price.setTypeface(TF);
        crd_main = findViewById(R.id.dlg_show_product_cv_main);
        crd_main.setTextDirection(mydir.GetTextDirection());
        txtAdd = findViewById(R.id.dlg_show_product_img_arrow_point_add);
        txtSub = findViewById(R.id.dlg_show_product_img_arrow_point_sub);
        txtCount = findViewById(R.id.dlg_show_product_txt_count);
        txtCount.setTypeface(TF);
        // Plus, minus, trash and call are glyphs in the FontAwesome typeface, set as text from
        // string resources.
        Typeface fontIcon = Pref.GetFontAwesome(context);
        txtAdd.setTypeface(fontIcon);
        txtSub.setTypeface(fontIcon);
    }

    private void init() {
        pro_name.setText(objProduct.getTitle());
        // An empty encoded image path hides the image view instead of leaving an empty frame.
        String image = HelperClass.Encode_Url(objProduct.getIndexImg());
        if (image.equals("")) {
            pro_img.setVisibility(View.GONE);
        } else
            Glide.with(context).load(HelperClass.Encode_Url(image)).into(pro_img);
        String short_desc = objProduct.getShort_Description();
        if (!short_desc.equals("")) {
            // Descriptions over 300 characters are cut: a 450-character text shows its first 300
            // characters followed by '  ...'. HTMLBuilder then wraps it with the layout direction,
            // the app font and size 14.
            if (short_desc.length() > 300)
                short_desc = short_desc.substring(0, 300) + "  ...";
            txt_short.setVisibility(View.VISIBLE);
            String htmlText = HTMLBuilder.SetFontHtml(mydir.GetLayoutDirection(), Pref.GetNameFontApp(getContext()), short_desc, "14");
            // The generated HTML string is loaded directly, with an empty base URL and UTF-8
            // encoding.
            txt_short.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", "");
        } else
            txt_short.setVisibility(View.GONE);



        // These hard-coded labels and the range of 5 are the fallbacks used when price_view lacks
        // a key.
        String priceText_OutOfStock = "ناموجود";
        String priceText_UnDefined = "غیر قابل فروش";
        int variable_range = 5;

        JSONObject jprice_view = app_setting.price_view;
        // getString throws at the first missing key, so that key and any read after it keep their
        // fallbacks. For example, if out_off_stock is present but unavailable is missing, only the
        // out-of-stock label is replaced, and variable_range stays 5.
        try {
            priceText_OutOfStock = jprice_view.getString("out_off_stock");
            priceText_UnDefined = jprice_view.getString("unavailable");
            variable_range = jprice_view.getInt("variables");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call-to-price text goes both to the price label and to getPurchaseState, which
        // decides the add control below.
        String call_to_price_text = app_setting.GetValue("calltoprice_price", "");


        objProduct.setHTMLPriceLabel(
                context,
                price,
                regularColor,
                onSaleColor,
                priceTextColor,
                priceText_OutOfStock,
                priceText_UnDefined,
                "تماس بگیرید",
                call_to_price_text,
                variable_range);
        // Sets the count text and the minus or trash glyph before the add control is chosen from
        // the purchase state.
        refreshBasketCount();
        BasketManager basketManager = new BasketManager(context);
        long pro_count = basketManager.getBasketCount(objProduct.getProductId());
        txtCount.setText(Long.toString(pro_count));
        if (pro_count == 0 || objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (pro_count == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
        // Available products get a plus glyph and call-to-price products a call glyph; both are
        // wired to clickAdd. Unavailable and out-of-stock products hide the add control, and any
        // other state leaves it as the layout defines it.
        int actionType = objProduct.getPurchaseState(call_to_price_text);
        switch (actionType) {
            case ObjProduct.PURCHASE_STATE_AVILABLE:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case ObjProduct.PURCHASE_STATE_CALL2PRICE:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case ObjProduct.PURCHASE_STATE_UNAVILABLE:
                txtAdd.setVisibility(View.GONE);
                break;
            case ObjProduct.PURCHASE_STATE_OUTOFSTOCK:
                txtAdd.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void Listener() {
        // A tap on the card opens the full product page and closes this dialog.
        crd_main.setOnClickListener(v -> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
        });
        // Any touch on the description, not only a tap, opens the product page and dismisses the
        // dialog. Returning false passes the event on to the WebView.
        txt_short.setOnTouchListener((view, motionEvent) -> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
            return false;
        });
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
        txtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads the stored quantity for this product id and picks the controls. A count of 0, or any
     * variable product, hides minus and count; 1 shows the trash glyph; 2 or more shows minus. For
     * example, pressing minus at 2 redraws with a count of 1 and the trash glyph.
     */
    private void refreshBasketCount(){
        BasketManager basketManager = new BasketManager(context);

        long pro_count = basketManager.getBasketCount(objProduct.getProductId());
        txtCount.setText(Long.toString(pro_count));
        if (pro_count == 0|| objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (pro_count == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
    }
}
