/*
 * Shows products in a two-column grid, filtered by a category slug when the intent carries one.
 * FetchProduct is set up once with the filter and a callback. load asks it for the current page,
 * and the callback appends each returned page to products, which Adp_Product holds. page,
 * lastPageSize and loading are shared between the scroll listener and the callback. A further page
 * is requested only when scrolling stops at the last cell, the last page was full and no request
 * is running.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

// The products of a category (or all of them), a page at a time
public class ActProductsList extends AppCompatActivity {
    /**
     * Intent extra key for the category slug; without it the filter keeps its own cat_slug.
     */
    public static final String Ext_Cat_Slug = "cat_slug";

    private Context context;
    private final List<ObjProduct> products = new ArrayList<>();
    private Adp_Product adapter;
    private TextView txtEmpty;
    private FetchProduct fetchProduct;
    /**
     * Index of the next page to fetch, advanced only when a page arrives.
     */
    private int page = 0;
    /**
     * Size of the last page received; it is 0 before the first one, so scrolling cannot load until
     * a page arrives.
     */
    private int lastPageSize = 0;
    /**
     * True from load until the callback returns, guarding against duplicate requests.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        context = dir.Init();
        Pref pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_products_list);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        ProductFilter filter = new ProductFilter();
        if (getIntent().hasExtra(Ext_Cat_Slug))
            filter.cat_slug = getIntent().getStringExtra(Ext_Cat_Slug);

        findViewById(R.id.act_products_list).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        findViewById(R.id.act_products_list_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txtTitle = findViewById(R.id.act_products_list_txt_title);
        // The slug itself is the title when it is set; otherwise the generic products string is
        // used.
        txtTitle.setText(filter.cat_slug.equals("") ? getString(R.string.products) : filter.cat_slug);
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtTitle.setTypeface(Pref.GetFontApp(context));
        TextView icoBack = findViewById(R.id.act_products_list_img_back);
        icoBack.setTypeface(Pref.GetFontAwesome(context));
        icoBack.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        icoBack.setOnClickListener(v -> onBackPressed());
        txtEmpty = findViewById(R.id.act_products_list_txt_empty);
        txtEmpty.setTypeface(Pref.GetFontApp(context));

        RecyclerView recycler = findViewById(R.id.act_products_list_recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter holds products by reference, so appending and notifying in the callback is
        // enough to show new cells.
        adapter = new Adp_Product(this, products, Adp_Product.CELL_TYPE.TYPE1);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // the next page once the end of a full page is reached
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int last = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // A page of exactly FetchProduct.COUNT items means more may follow; a shorter
                    // one stops further loads.
                    if (last >= adapter.getItemCount() - 1 && lastPageSize == FetchProduct.COUNT && !loading)
                        load();
                }
            }
        });

        fetchProduct = new FetchProduct(this);
        fetchProduct.setProductFilter(filter);
        fetchProduct.setCallback(new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> list) {
                loading = false;
                // page moves on only here, so a failed request leaves it unchanged and the next
                // load asks for the same page.
                page++;
                lastPageSize = list.size();
                // start is read before addAll so the notified range covers only the new items.
                int start = products.size();
                products.addAll(list);
                adapter.notifyItemRangeInserted(start, list.size());
                txtEmpty.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                loading = false;
                // Errors only show a toast; products and page stay as they were.
                ToastAlert.makeText(ActProductsList.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        load();
    }

    private void load() {
        // loading is set before fetch so a scroll event during the request does not start another.
        loading = true;
        fetchProduct.fetch(page);
    }
}
