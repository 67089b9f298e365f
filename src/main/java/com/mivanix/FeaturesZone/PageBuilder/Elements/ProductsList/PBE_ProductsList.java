/*
 * Builds a page element: a title, an optional subtitle, a horizontal row of product cells and a
 * "more" link, all driven by one ProductFilter. The constructor inflates the layout and starts a
 * FetchProduct for the first page. When the reply comes, it appends the products to the list
 * backing the adapter. The whole element hides itself when the fetch fails or returns nothing.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

// A titled row of product cells for a filter, with a "more" button opening the whole list
public class PBE_ProductsList extends LinearLayout {

    public enum LayoutType {
        TYPE1
    }

    /**
     * Starts empty and is filled only by the fetch callback, which then notifies the adapter.
     */
    private final List<ObjProduct> products = new ArrayList<>();
    private final TextView txtMore;

    public PBE_ProductsList(Context context, LayoutType layoutType, Adp_Product.CELL_TYPE cellType, String title, String subTitle, ProductFilter filter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pbe_products_list, this, true);
        Pref pref = new Pref(context);
        MyDirection dir = new MyDirection(context);
        setLayoutDirection(dir.GetLayoutDirection());

        TextView txtTitle = findViewById(R.id.pbe_products_list_txt_title);
        txtTitle.setText(title);
        txtTitle.setTypeface(Pref.GetFontApp(context));
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUC_TTITLE_TEXT", "000000")));
        TextView txtSubTitle = findViewById(R.id.pbe_products_list_txt_subtitle);
        txtSubTitle.setText(subTitle);
        txtSubTitle.setTypeface(Pref.GetFontApp(context));
        // An empty subtitle collapses its view so it takes no space.
        txtSubTitle.setVisibility(subTitle.equals("") ? GONE : VISIBLE);
        txtMore = findViewById(R.id.pbe_products_list_txt_more);
        txtMore.setTypeface(Pref.GetFontApp(context));
        // Opens the full product list with the same filter used for this row.
        txtMore.setOnClickListener(v -> new ActionManager(context).goProductList(filter));

        RecyclerView recycler = findViewById(R.id.pbe_products_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        Adp_Product adapter = new Adp_Product(context, products, cellType);
        recycler.setAdapter(adapter);

        FetchProduct fetchProduct = new FetchProduct(context);
        fetchProduct.setProductFilter(filter);
        fetchProduct.setCallback(new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> list) {
                // Only page 0 is fetched here, so a list query shows at most FetchProduct.COUNT
                // products; the "more" link leads to the rest.
                products.addAll(list);
                adapter.notifyDataSetChanged();
                // Hides the element rather than leaving an empty titled row when nothing matched.
                setVisibility(products.size() == 0 ? GONE : VISIBLE);
            }

            @Override
            public void onError(Exception ex) {
                setVisibility(GONE);
            }
        });
        fetchProduct.fetch(0);
    }

    /**
     * Lets callers hide the more link, e.g. with View.GONE.
     */
    public void setMoreButtonVisibility(int visibility) {
        txtMore.setVisibility(visibility);
    }
}
