/*
 * Shows a list of vendors fetched from the server, narrowed by a city filter that is stored
 * through ObjVendor and read back on every refresh. onCreate styles the window, binds views, wires
 * listeners, applies colors and starts the fetch, in that order, because each later step uses
 * fields set by the earlier ones. setFilter is the one place that rebuilds the adapter from
 * all_vendors and updates the filter label. It runs before the fetch, after a successful fetch,
 * and after the city dialog closes. Item clicks read filtered_vendors, so a tapped position
 * matches the adapter that was last set.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Product;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

public class ActVendorsList extends AppCompatActivity {
    private Pref pref;
    private Context context;
    private TextView txt_back;
    private TextView ico_back;
    private LinearLayout Ln_back;
    private ShimmerRecyclerView recyclerView;
    /**
     * Full server result; replaced as a whole on each successful fetch, and it keeps its previous
     * content if a fetch fails.
     */
    private List<ObjVendor> all_vendors = new ArrayList<>();
    /**
     * Subset that backs the current adapter; positions from item clicks index into this list.
     */
    private List<ObjVendor> filtered_vendors = new ArrayList<>();
    private TextView txtFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection myDirection = new MyDirection(getBaseContext());
        // context comes from the direction helper and is used for the adapter, the layout manager,
        // toasts and item actions, so it must be set before FindView runs.
        context = myDirection.Init();
        pref = new Pref(getBaseContext());
        new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // setStatusBarColor exists only from API 21, hence the version guard. The stored value is
        // hex without the leading hash, so "f53600" becomes "#f53600".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_listvendor);
        // Applied after setContentView so the decor view already holds the inflated layout.
        getWindow().getDecorView().setLayoutDirection(myDirection.GetLayoutDirection());
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void SetSetting() {
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        View act_vendor = findViewById(R.id.act_vendor);
        act_vendor.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void PrePare() {
        // Filtering the still-empty list installs an adapter before any data arrives.
        setFilter();
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Replaces the list and then re-filters, so the stored city filter also applies to
                // the fresh data.
                all_vendors = ObjVendor.GetList(result);
                setFilter();
                recyclerView.hideShimmerAdapter();
            }

            @Override
            public void onError(Exception e) {
                // On failure all_vendors is left as it was; only the placeholder is removed.
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                recyclerView.hideShimmerAdapter();
            }
        });
        fetchData.excute(LinkMaker.getVendor(this));
        // The shimmer placeholder is shown once the request is started and is removed in both
        // callbacks.
        recyclerView.showShimmerAdapter();
    }

    private void Listener() {
        Ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores positions at or beyond the filtered list size so get cannot
                        // throw; with 3 filtered vendors, a tap reported at position 3 does
                        // nothing.
                        if (position < filtered_vendors.size())
                            new ActionManager(context).goDokanVendorProfile(filtered_vendors.get(position));

                    }

                    @Override
                    public void onItemClick(View view, int position, List<ObjProduct> lstProduct) {

                    }
                })
        );
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered only when the vendors span at least two cities; with one
                // city or none, the tap just re-applies the current filter.
                if (ObjVendor.GetCityList(all_vendors).size() > 1) {
                    new DlgDokanCityFilter(ActVendorsList.this, ObjVendor.GetCityList(all_vendors), new DlgDokanCityFilter.onSelectFilter() {
                        @Override
                        public void setOnDone() {
                            // Runs after the dialog has stored the chosen city, so setFilter reads
                            // the new value.
                            setFilter();
                        }
                    }).show();
                } else {
                    setFilter();
                }
            }
        });
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(getBaseContext());
        Typeface tfAsset = Pref.GetFontAwesome(this);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(tfAsset);
        TextView txt_title = (TextView) findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(tf);
        TextView ico_title = (TextView) findViewById(R.id.bar_img_title);
        ico_title.setTypeface(tfAsset);
        txtFilter = (TextView) findViewById(R.id.act_vendorlist_txt);
        txtFilter.setTypeface(tf);
        Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        recyclerView = (ShimmerRecyclerView) findViewById(R.id.recyclerview_vendor);
        recyclerView.setHasFixedSize(true);
        // Puts four units of spacing on every side of each item.
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(4, 4, 4, 4);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void setFilter() {

        // Builds a new adapter on each call instead of updating the old one, so the list always
        // shows filtered_vendors exactly as just computed.
        filtered_vendors = ObjVendor.FilterVendors(this, all_vendors);
        Adp_listVendor adp_listVendor = new Adp_listVendor(context, R.layout.cell_adp_list_vendor, filtered_vendors);
        recyclerView.setAdapter(adp_listVendor);


        String city = ObjVendor.getCurrentCityFilter(this);
        // The label is only ever made visible here and never hidden, so once shown it stays shown
        // for the life of this activity.
        if (ObjVendor.GetCityList(all_vendors).size() > 1) {
            txtFilter.setVisibility(View.VISIBLE);
        }

        // An empty stored city means no filter and shows the all-cities text; a city "X" shows the
        // select-city text, a space, then "X".
        if (city.equals("")) {
            txtFilter.setText(getResources().getString(R.string.select_city_all));
        } else {
            txtFilter.setText(getResources().getString(R.string.select_city) + " " + city);
        }
    }
}
