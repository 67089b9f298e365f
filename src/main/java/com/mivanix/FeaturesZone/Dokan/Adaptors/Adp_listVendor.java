/*
 * Shows ObjVendor entries in RecyclerView rows whose layout resource is passed in by the caller.
 * Each row shows the name, city, address and an icon loaded by Glide. The layout must contain the
 * cell_vendor view ids, because the holder looks them up and sets the app font on its text views
 * as soon as it is built. The font is loaded once per adapter.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Adp_listVendor extends RecyclerView.Adapter<Adp_listVendor.ViewHolder> {
    private final Context context;
    /**
     * This is the layout id for each row, so one adapter can serve different row designs as long
     * as they share the cell_vendor ids.
     */
    private final int resource;
    private final List<ObjVendor> lst;
    private final Typeface tf;

    public Adp_listVendor(Context context, int resource, List<ObjVendor> lst) {
        this.context = context;
        this.resource = resource;
        this.lst = lst;
        this.tf = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(resource, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjVendor vendor = lst.get(position);
        holder.txtName.setText(vendor.get_store_name());
        holder.txtCity.setText(vendor.get_city());
        holder.txtAddress.setText(vendor.get_address());
        // Glide loads the vendor's icon string into the row's image view on every bind, including
        // for recycled holders.
        Glide.with(context).load(vendor.get_Icon()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView txtName;
        final TextView txtCity;
        final TextView txtAddress;

        ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.cell_vendor_img);
            txtName = (TextView) v.findViewById(R.id.cell_vendor_txt_name);
            txtName.setTypeface(tf);
            txtCity = (TextView) v.findViewById(R.id.cell_vendor_txt_city);
            txtCity.setTypeface(tf);
            txtAddress = (TextView) v.findViewById(R.id.cell_vendor_txt_address);
            txtAddress.setTypeface(tf);
        }
    }
}
