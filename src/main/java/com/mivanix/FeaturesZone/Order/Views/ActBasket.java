/*
 * Shows the basket stored by BasketManager, with a row for each order item and a total bar.
 * refresh is the single path that rebuilds the screen. It re-reads the order into items,
 * recomputes the total, toggles the empty text and total bar, and installs a fresh Adapter. The
 * row buttons write one unit up or down through a new BasketManager and then call refresh, so the
 * list and total come from the stored basket rather than from in-memory edits.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HelperClass;
import com.tgsh.tgshop3.R;

import java.util.List;

// The basket: each item with its quantity and +/-, and the total
public class ActBasket extends AppCompatActivity {
    private Context context;
    private Typeface TF, TFIcon;
    private RecyclerView recycler;
    private TextView txtTotal, txtEmpty;
    private View lnTotal;
    /**
     * The current order items; the Adapter reads this field, so refresh assigns it before setting
     * a new adapter.
     */
    private List<ObjOrderItem> items;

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
        setContentView(R.layout.act_basket);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        TF = Pref.GetFontApp(context);
        TFIcon = Pref.GetFontAwesome(context);

        findViewById(R.id.act_basket).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        findViewById(R.id.act_basket_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txtTitle = findViewById(R.id.act_basket_txt_title);
        txtTitle.setTypeface(TF);
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        TextView icoBack = findViewById(R.id.act_basket_img_back);
        icoBack.setTypeface(TFIcon);
        icoBack.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        icoBack.setOnClickListener(v -> onBackPressed());
        lnTotal = findViewById(R.id.act_basket_ln_total);
        lnTotal.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        ((TextView) findViewById(R.id.act_basket_txt_total_label)).setTypeface(TF);
        txtTotal = findViewById(R.id.act_basket_txt_total);
        txtTotal.setTypeface(TF, Typeface.BOLD);
        txtEmpty = findViewById(R.id.act_basket_txt_empty);
        txtEmpty.setTypeface(TF);
        recycler = findViewById(R.id.act_basket_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // refresh runs last, after every view it touches has been looked up.
        refresh();
    }

    private void refresh() {
        // A fresh BasketManager reads the stored order each time, so the row buttons' writes are
        // picked up here.
        items = new BasketManager(this).getOrder().items;
        double total = 0;
        for (ObjOrderItem item : items) {
            try {
                // Example: a price of "12.5" with quantity 2 and a price of "3" with quantity 1
                // give 28.0; a price that is not a number adds nothing.
                total += Double.parseDouble(item.getProduct().getPrice()) * item.quantity;
            } catch (NumberFormatException ex) {
            }
        }
        txtTotal.setText(ObjProduct.getFormatedAmount(total, context));
        // An empty basket shows the empty text and hides the total bar; a non-empty one does the
        // reverse.
        boolean empty = items.size() == 0;
        txtEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lnTotal.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new adapter on every refresh rebinds all rows from the new items list.
        recycler.setAdapter(new Adapter());
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ActBasket.this).inflate(R.layout.cell_basket, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ObjOrderItem item = items.get(position);
            ObjProduct product = item.getProduct();
            holder.txtTitle.setText(product.getTitle());
            product.setHTMLPriceLabel(context, holder.txtPrice);
            holder.txtCount.setText(String.valueOf(item.quantity));
            // The decrement button shows a trash icon at or below the minimum quantity, which is
            // at least 1. With a minimum of 3, quantity 3 shows trash and 4 shows minus; with a
            // minimum of 0 the threshold is 1.
            holder.txtSub.setText(getString(item.quantity <= Math.max(1, product.getMinBasketQuantity())
                    ? R.string.font_awesome_trash : R.string.font_awesome_minus));
            String image = HelperClass.Encode_Url(product.getIndexImg());
            // An empty encoded URL clears the view, so a recycled row does not keep the previous
            // product's image.
            if (!image.equals(""))
                Glide.with(ActBasket.this).load(image).into(holder.img);
            else
                Glide.with(ActBasket.this).clear(holder.img);
            // Both listeners capture this row's product and variation_id, then refresh from the
            // stored basket.
            holder.txtAdd.setOnClickListener(v -> {
                new BasketManager(ActBasket.this).addOneUnitBasket(product, item.variation_id);
                refresh();
            });
            holder.txtSub.setOnClickListener(v -> {
                new BasketManager(ActBasket.this).subOneUnitBasket(product, item.variation_id);
                refresh();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The holder is inner and non-static so it can use the activity's typefaces; fonts are applied
     * once when a row view is created, not on each bind.
     */
    private class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView txtTitle, txtPrice, txtCount, txtAdd, txtSub;

        Holder(View v) {
            super(v);
            img = v.findViewById(R.id.cell_basket_img);
            txtTitle = v.findViewById(R.id.cell_basket_txt_title);
            txtTitle.setTypeface(TF);
            txtPrice = v.findViewById(R.id.cell_basket_txt_price);
            txtPrice.setTypeface(TF);
            txtCount = v.findViewById(R.id.cell_basket_txt_count);
            txtCount.setTypeface(TF);
            txtAdd = v.findViewById(R.id.cell_basket_txt_add);
            txtAdd.setTypeface(TFIcon);
            txtSub = v.findViewById(R.id.cell_basket_txt_sub);
            txtSub.setTypeface(TFIcon);
        }
    }
}
