/*
 * Binds each Obj_SubDomain to a list row that shows its name and icon. The app font is loaded in
 * the constructor into a static field, which each viewholder reads when it is created. Glide loads
 * the icon from the URL returned by LinkMaker.encodeString.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Adp_SubDomain extends RecyclerView.Adapter<Adp_SubDomain.viewholder> {
    private final List<Obj_SubDomain> lst;
    private Context context;
    /**
     * This field is static and shared by all adapter instances. It is set in the constructor, so
     * an adapter must be built before any viewholder is created, and the font of the most recently
     * built adapter applies.
     */
    private static Typeface FontApp;


    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView Title;
        final ImageView img;

        viewholder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.cell_adb_subdomain_title);
            img = (ImageView)itemView.findViewById(R.id.cell_adb_subdomain_img);
            // The font is set once per holder, and recycled holders keep it across binds.
            Title.setTypeface(FontApp);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public Adp_SubDomain(Context context_, List<Obj_SubDomain> lst) {
        this.lst = lst;
        this.context = context_;
        this.FontApp = Pref.GetFontApp(context);
    }


    // Create new viewes (invoked by the layout manager)
    @Override
    public Adp_SubDomain.viewholder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View vi = inflater.inflate(R.layout.cell_adp_subdomain, parent, false);
        viewholder vh = new viewholder(vi);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(Adp_SubDomain.viewholder holder, int position) {
        // Holders are reused, so a row hidden by an earlier failed load must be made visible again
        // before the next load.
        holder.img.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .load(LinkMaker.encodeString(lst.get(position).GetImg()))
                    .into(holder.img);
        }catch (Exception ex){
            // Any exception from encoding the URL or starting the load hides the icon, but the
            // title below is still set. INVISIBLE keeps the icon's layout space, so rows stay
            // aligned.
            holder.img.setVisibility(View.INVISIBLE);
        }

        holder.Title.setText(lst.get(position).GetName());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return lst.size();
    }
}
