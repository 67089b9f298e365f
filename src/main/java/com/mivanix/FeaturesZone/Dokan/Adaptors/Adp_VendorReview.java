/*
 * Shows ObjVendorReview entries in RecyclerView rows from the cell_vendor_review layout: author,
 * date, title, content and a rating bar. The app font is loaded once in the constructor and
 * applied to the four text views when each holder is built, so binding only sets text and the
 * rating. The date string is shown exactly as parsed, with no calendar conversion.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendorReview;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Adp_VendorReview extends RecyclerView.Adapter<Adp_VendorReview.ViewHolder> {
    private final Context context;
    private final List<ObjVendorReview> lst;
    private final Typeface tf;

    public Adp_VendorReview(Context context, List<ObjVendorReview> lst) {
        this.context = context;
        this.lst = lst;
        this.tf = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cell_vendor_review, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjVendorReview review = lst.get(position);
        holder.txtAuthor.setText(review.author);
        holder.txtDate.setText(review.date);
        holder.txtTitle.setText(review.title);
        holder.txtContent.setText(review.content);
        // The rating is a float from the review JSON, or zero when it is missing, and the bar is
        // always visible.
        holder.rating.setRating(review.rating);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * The holder is non-static so it can read the adapter's tf field, which ties each holder to
     * the adapter that created it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtAuthor;
        final TextView txtDate;
        final TextView txtTitle;
        final TextView txtContent;
        final RatingBar rating;

        ViewHolder(View v) {
            super(v);
            txtAuthor = (TextView) v.findViewById(R.id.cell_review_txt_author);
            txtDate = (TextView) v.findViewById(R.id.cell_review_txt_date);
            txtTitle = (TextView) v.findViewById(R.id.cell_review_txt_title);
            txtContent = (TextView) v.findViewById(R.id.cell_review_txt_content);
            rating = (RatingBar) v.findViewById(R.id.cell_review_rating);
            // The typeface is set once per holder here, not on each bind, because recycled holders
            // keep it.
            txtAuthor.setTypeface(tf);
            txtDate.setTypeface(tf);
            txtTitle.setTypeface(tf);
            txtContent.setTypeface(tf);
        }
    }
}
