/*
 * Shows each language as a RecyclerView row with its title in the app font and a flag image. Every
 * row's view carries its ObjLanguage as the tag and shares one click listener from the caller, so
 * the listener learns which language was tapped by reading the tag. The font is loaded once in the
 * constructor and reused on every bind.
 */
package com.mivanix.FeaturesZone.Language.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.tgsh.tgshop3.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The list is stored as given and not copied, so the caller's later changes to it show up here
 * only after the adapter is notified.
 */
public class AdpLanguageList extends RecyclerView.Adapter<AdpLanguageList.ViewHolder> {

    private final List<ObjLanguage> mValues;
    private final View.OnClickListener onClick;
    private Typeface TF;
    private final Context context;


    /**
     * Takes a raw List, so nothing stops non-ObjLanguage items from being passed in;
     * onBindViewHolder guards against them.
     */
    public AdpLanguageList(List items, Context cn, View.OnClickListener onclick_item) {
        onClick = onclick_item;
        mValues = items;
        context = cn;
        prepare();
    }


    private void prepare() {
        // Loaded once here rather than per row, so each bind only applies the cached Typeface.
        TF = Pref.GetFontApp(context);
    }

    @Override
    public AdpLanguageList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_rv_languages, parent, false);
        return new AdpLanguageList.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdpLanguageList.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Rows whose item is not an ObjLanguage keep whatever text, tag and listener the recycled
        // holder last had.
        if (holder.mItem instanceof ObjLanguage) {
            ObjLanguage item = (ObjLanguage) holder.mItem;

            holder.title.setText(item.title);
            holder.title.setTypeface(TF);

            // The tag is what the shared click listener casts back to ObjLanguage, so it must be
            // set before the listener can be used.
            holder.mView.setTag(item);
            holder.mView.setOnClickListener(onClick);
            holder.img_flag.setImageResource(item.getImg_lang());
        }

    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Looks up the row's child views once at creation, so binding only updates them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView title;
        Object mItem;
        final CircleImageView img_flag;


        ViewHolder(View view) {
            super(view);
            mView = view;
            title = (TextView) view.findViewById(R.id.name_lang);
            img_flag = (CircleImageView) view.findViewById(R.id.img_flag);


        }
    }
}
