/*
 * Shows one vendor's store profile and its reviews. onCreate reads the ObjVendor passed as a
 * serializable extra and themes the window. FindView then fills the header and store details from
 * that vendor, and GetReviews fetches the review list through FetchData. Each successful fetch
 * installs a new Adp_VendorReview and updates the rating bar, summary text and empty message
 * together. The send-review dialog is handed GetReviews so it can run the fetch again.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_VendorReview;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendorReview;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.tgsh.tgshop3.R;

import java.util.List;

public class ActVendorProfile extends AppCompatActivity {
    /**
     * Intent extra key holding the ObjVendor; FindView and GetReviews dereference vendor, so the
     * extra must be present.
     */
    public static final String Ext_Vendor = "vendor";
    private Pref pref;
    private Context context;
    private ObjVendor vendor;
    private RatingBar rating;
    private TextView txtRating;
    private TextView txtEmpty;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection myDirection = new MyDirection(getBaseContext());
        context = myDirection.Init();
        // pref is assigned here because FindView reads it for every colour.
        pref = new Pref(getBaseContext());
        new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_vendor_profile);
        getWindow().getDecorView().setLayoutDirection(myDirection.GetLayoutDirection());
        vendor = (ObjVendor) getIntent().getSerializableExtra(Ext_Vendor);
        // FindView must run before GetReviews, since the review callback writes to views that
        // FindView looks up.
        FindView();
        GetReviews();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(getBaseContext());
        // The action-bar text colour string is built once and parsed for each of the three bar
        // labels.
        String barText = "#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        findViewById(R.id.act_vendor_profile).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        TextView ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(this));
        ico_back.setTextColor(Color.parseColor(barText));
        TextView txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf);
        txt_back.setTextColor(Color.parseColor(barText));
        TextView txt_title = (TextView) findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(tf);
        txt_title.setTextColor(Color.parseColor(barText));
        txt_title.setText(vendor.get_store_name());
        LinearLayout Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        // The whole back area, icon and label together, returns through onBackPressed.
        Ln_back.setOnClickListener(v -> onBackPressed());

        TextView txtName = (TextView) findViewById(R.id.act_vendor_profile_txt_name);
        txtName.setTypeface(tf);
        txtName.setText(vendor.get_store_name());
        TextView txtAddress = (TextView) findViewById(R.id.act_vendor_profile_txt_address);
        txtAddress.setTypeface(tf);
        // Shows the city and the address joined by a dash.
        txtAddress.setText(vendor.get_city() + " - " + vendor.get_address());
        ImageView img = (ImageView) findViewById(R.id.act_vendor_profile_img);
        Glide.with(this).load(vendor.get_Icon()).into(img);
        rating = (RatingBar) findViewById(R.id.act_vendor_profile_rating);
        txtRating = (TextView) findViewById(R.id.act_vendor_profile_txt_rating);
        txtRating.setTypeface(tf);
        txtEmpty = (TextView) findViewById(R.id.act_vendor_profile_txt_empty);
        txtEmpty.setTypeface(tf);

        Button btnSend = (Button) findViewById(R.id.act_vendor_profile_btn_review);
        btnSend.setTypeface(tf);
        btnSend.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        btnSend.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        // GetReviews is passed as a method reference, so the dialog can trigger a fresh fetch on
        // this activity.
        btnSend.setOnClickListener(v -> new DlgSendVendorComment(ActVendorProfile.this, vendor, this::GetReviews)
                .show(getFragmentManager(), "send_vendor_review"));

        recyclerView = (RecyclerView) findViewById(R.id.act_vendor_profile_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void GetReviews() {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                List<ObjVendorReview> reviews = ObjVendorReview.GetList(result);
                // A new adapter replaces the old one on each fetch, so a repeated GetReviews shows
                // the latest list instead of adding to it.
                recyclerView.setAdapter(new Adp_VendorReview(context, reviews));
                rating.setRating(ObjVendorReview.GetAverage(reviews));
                // With an average of 4 and three reviews, the text is 4.0 followed by 3 and the
                // vendor_reviews string in brackets; %.1f keeps one decimal.
                txtRating.setText(String.format("%.1f (%d %s)", ObjVendorReview.GetAverage(reviews), reviews.size(), getString(R.string.vendor_reviews)));
                txtEmpty.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // On failure the previous list, rating and texts stay as they were, and only a
                // toast is shown.
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        // Reviews are requested by the vendor's store id.
        fetchData.excute(LinkMaker.getVendorComments(this, vendor.get_store_id()));
    }
}
