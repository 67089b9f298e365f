/*
 * Lets the user type a word, sends it to the shop's search link and shows the returned products in
 * a two-column grid. onCreate builds a direction-aware context and the preferences and colors the
 * status bar, then findView wires the bar icons, the edit box and the recycler. Both the search
 * icon and the keyboard's search key call search. The products list is shared with the adapter:
 * each response clears and refills it in place, then notifies the adapter. txtEmpty serves as the
 * loading text and as the no-result message.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ActSearchProduct extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private EditText edtSearch;
    private TextView txtEmpty;
    private Adp_Product adapter;
    /**
     * Handed to the adapter by reference, so it must be changed in place and never reassigned, or
     * the grid would keep showing the old list after notifyDataSetChanged.
     */
    private final List<ObjProduct> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        // The context returned by Init is the one used later for preferences, fonts, the grid and
        // parsing, while the activity itself is used for the adapter and toasts.
        context = dir.Init();
        pref = new Pref(context);
        // setStatusBarColor exists only from Lollipop on, hence the guard; the stored value is
        // prefixed with "#", so it must be plain hex digits or parseColor throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_search_product);
        // Applies the direction chosen by MyDirection to the whole window, so the bar and grid
        // follow the app language.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
    }

    private void findView() {
        Typeface tf = Pref.GetFontApp(context);
        Typeface tfIcon = Pref.GetFontAwesome(context);
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.act_search_product).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        findViewById(R.id.act_search_product_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView icoBack = findViewById(R.id.act_search_product_img_back);
        icoBack.setTypeface(tfIcon);
        icoBack.setTextColor(txtColor);
        icoBack.setOnClickListener(v -> onBackPressed());
        TextView icoSearch = findViewById(R.id.act_search_product_img_search);
        icoSearch.setTypeface(tfIcon);
        icoSearch.setTextColor(txtColor);
        icoSearch.setOnClickListener(v -> search());
        edtSearch = findViewById(R.id.act_search_product_edt);
        edtSearch.setTypeface(tf);
        edtSearch.setTextColor(txtColor);
        // Returning true consumes only the search action; any other editor action returns false
        // and keeps its default handling.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        txtEmpty = findViewById(R.id.act_search_product_txt_empty);
        txtEmpty.setTypeface(tf);
        RecyclerView recycler = findViewById(R.id.act_search_product_recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new Adp_Product(this, products, Adp_Product.CELL_TYPE.TYPE1);
        recycler.setAdapter(adapter);
    }

    private void search() {
        // Trimming makes a query of only spaces count as empty, so "   " shows the toast and sends
        // no request.
        String word = edtSearch.getText().toString().trim();
        if (word.equals("")) {
            ToastAlert.makeText(this, getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
            return;
        }
        // The status text shows loading until a reply arrives; onDone replaces it with the
        // not-found text.
        txtEmpty.setText(getString(R.string.loading));
        txtEmpty.setVisibility(View.VISIBLE);
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Cleared on every reply so an earlier search's items do not stay; if the reply is
                // not a JSON array the list stays empty and the not-found text shows.
                products.clear();
                try {
                    JSONArray items = new JSONArray(result);
                    for (int i = 0; i < items.length(); i++) {
                        // Each element is turned back into a string for Parse.getProductOne; null
                        // results are skipped, and items parsed before a JSONException are kept.
                        ObjProduct product = Parse.getProductOne(context, items.getJSONObject(i).toString());
                        if (product != null)
                            products.add(product);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                txtEmpty.setText(getString(R.string.search_not_found));
                // Visible only when nothing was parsed, so any result hides the message.
                txtEmpty.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                // The list is not cleared on a network error, so the previous results stay on
                // screen.
                txtEmpty.setVisibility(View.GONE);
                ToastAlert.makeText(ActSearchProduct.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        fetch.excute(LinkMaker.getSearch(context, word));
    }
}
