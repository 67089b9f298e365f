package com.mivanix.AppSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Comments.Views.ActComments;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorProfile;
import com.mivanix.FeaturesZone.Order.Views.Act_OrderDetail;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductsList;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_ChangePass;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomEdit;
import com.tgsh.tgshop3.R;

import org.json.JSONException;

// the app's navigation
public class ActionManager {
    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goExternalBrowserWithUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // starts the app afresh from its launcher activity
    public void restartApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // asks, then forgets the login
    public void showLogoutDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.logout_ask)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    Pref pref = new Pref(context);
                    pref.SetValue("pref_islogin2", false);
                    pref.SetValue("pref_infologin2", "");
                    pref.SetValue("pref_userlogin", "");
                    pref.SetValue("pref_passlogin", "");
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void goCustomerEditProfile() {
        start(new Intent(context, Act_CoustomEdit.class));
    }

    public void goChangePassword() {
        start(new Intent(context, Act_ChangePass.class));
    }

    public void goDokanVendorProfile(ObjVendor vendor) {
        start(new Intent(context, ActVendorProfile.class).putExtra(ActVendorProfile.Ext_Vendor, vendor));
    }

    // the order screen for a tracking code (Dialog_FollowOrder)
    public void goOrderDetailWithToken(String token) {
        start(new Intent(context, Act_OrderDetail.class).putExtra(Act_OrderDetail.EXTRA_TOKEN, token));
    }

    // the comments of a product or a post
    public void goComments(int id, String title, String image) {
        Intent intent = new Intent(context, ActComments.class);
        intent.putExtra(ActComments.EXT_ID, id);
        intent.putExtra(ActComments.EXT_TITLE, title);
        intent.putExtra(ActComments.EXT_IMAGE, image);
        start(intent);
    }

    // the product page for a product already at hand
    public void goProductPageWithObject(ObjProduct product) {
        Intent intent = new Intent(context, ActViewProduct.class);
        intent.putExtra(ActViewProduct.Ext_Call_Activity, ActViewProduct.Ext_Call_With_Json);
        try {
            intent.putExtra(ActViewProduct.Ext_Product, ObjProduct.GetProduct(product).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        start(intent);
    }

    public void goProductList(ProductFilter filter) {
        start(new Intent(context, ActProductsList.class).putExtra(ActProductsList.Ext_Cat_Slug, filter.cat_slug));
    }
}
