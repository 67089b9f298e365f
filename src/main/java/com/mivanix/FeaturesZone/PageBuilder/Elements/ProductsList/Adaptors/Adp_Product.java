/*
 * Binds a list of products into cells of one layout, each showing a title, price label and image.
 * Tapping a cell opens the product page through ActionManager, and a long press shows
 * DlgShowProduct. The list is held by reference, so a caller that appends to it and notifies the
 * adapter sees the new rows.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mivanix.Helper.HelperClass;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Adp_Product extends RecyclerView.Adapter<Adp_Product.Holder> {

    public enum CELL_TYPE {
        TYPE1
    }

    private final Context context;
    /**
     * This is the caller's list itself, and its size is the item count.
     */
    private final List<ObjProduct> products;
    private final Typeface TF;
    private final Pref pref;

    public Adp_Product(Context context, List<ObjProduct> products, CELL_TYPE cellType) {
        this.context = context;
        this.products = products;
        this.TF = Pref.GetFontApp(context);
        this.pref = new Pref(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_product_type1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ObjProduct product = products.get(position);
        holder.txtTitle.setText(product.getTitle());
        holder.txtTitle.setTypeface(TF);
        // The title colour is looked up in Pref on each bind, not cached in the constructor like
        // the typeface.
        holder.txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUC_TTITLE_TEXT", "000000")));
        holder.txtPrice.setTypeface(TF);
        product.setHTMLPriceLabel(context, holder.txtPrice);
        String image = HelperClass.Encode_Url(product.getIndexImg());
        // An empty encoded URL clears the image, so a recycled cell does not show another
        // product's picture.
        if (!image.equals(""))
            Glide.with(context).load(image).into(holder.img);
        else
            Glide.with(context).clear(holder.img);
        holder.itemView.setOnClickListener(v -> new ActionManager(context).goProductPageWithObject(product));
        // a long press opens the quick view
        holder.itemView.setOnLongClickListener(v -> {
            new DlgShowProduct(context, product).show();
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The holder only looks up the three views; all styling happens in onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView txtTitle;
        final TextView txtPrice;

        Holder(View v) {
            super(v);
            img = v.findViewById(R.id.cell_product_img);
            txtTitle = v.findViewById(R.id.cell_product_txt_title);
            txtPrice = v.findViewById(R.id.cell_product_txt_price);
        }
    }
}
