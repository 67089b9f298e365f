/*
 * Binds a list of ObjComment into RecyclerView rows from the cell_comment layout, showing the
 * author, date, content and a star rating. The constructor fixes the date format once from the
 * current language's calendar type. Solar calendars use ObjPost.getShortDate and all others use
 * ObjOrder_2Remove.getDate_Gregorain. The adapter keeps the caller's list and reads it on each
 * bind, so the caller must notify the adapter after changing it.
 */
package com.mivanix.FeaturesZone.Comments.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Comments.Objects.ObjComment;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.tgsh.tgshop3.R;

import java.util.List;

public class AdpComments extends RecyclerView.Adapter<AdpComments.CommentHolder> {
    private final Context context;
    private final List<ObjComment> list;
    private final boolean solar;

    public AdpComments(Context context, List<ObjComment> list) {
        this.context = context;
        this.list = list;
        // This is read only once, so a language change made after construction does not change
        // this adapter's date format.
        solar = new LangSetting(context).getCurrentLang().getCalendarType() == ObjLanguage.CalenderType.SOLAR;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.cell_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        ObjComment c = list.get(position);
        holder.author.setText(c.author);
        holder.date.setText(solar ? ObjPost.getShortDate(c.date) : ObjOrder_2Remove.getDate_Gregorain(c.date));
        holder.content.setText(c.content);
        holder.rating.setRating(c.rating);
        // A rating of zero, which is the parse default when a comment has none, hides the bar
        // completely instead of showing empty stars.
        holder.rating.setVisibility(c.rating > 0 ? View.VISIBLE : View.GONE);
        // Pref.GetFontApp is called again for each text view on every bind, not cached.
        holder.author.setTypeface(Pref.GetFontApp(context));
        holder.date.setTypeface(Pref.GetFontApp(context));
        holder.content.setTypeface(Pref.GetFontApp(context));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView author, date, content;
        final RatingBar rating;

        CommentHolder(View v) {
            super(v);
            author = v.findViewById(R.id.cell_comment_author);
            date = v.findViewById(R.id.cell_comment_date);
            content = v.findViewById(R.id.cell_comment_content);
            rating = v.findViewById(R.id.cell_comment_rating);
        }
    }
}
