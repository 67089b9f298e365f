/*
 * Binds ObjPost items to one of three post cell layouts and opens ActViewPost with the post id
 * when a cell is tapped. The cell type given at construction decides the layout for every row.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.mivanix.Helper.HelperClass;
import com.tgsh.tgshop3.R;

import java.util.List;

public class AdpPostListPage extends RecyclerView.Adapter<AdpPostListPage.PostHolder> {
    private final Context context;
    private final List<ObjPost> list;
    private final int cellType;

    public AdpPostListPage(Context context, List<ObjPost> list, int cellType) {
        this.context = context;
        this.list = list;
        this.cellType = cellType;
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // 1 picks cell_post_1 and 3 picks cell_post_3; any other value, e.g. 0 or 2, falls back to
        // cell_post_2.
        switch (cellType) {
            case 1:
                layout = R.layout.cell_post_1;
                break;
            case 3:
                layout = R.layout.cell_post_3;
                break;
            default:
                layout = R.layout.cell_post_2;
        }
        return new PostHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        ObjPost post = list.get(position);
        holder.title.setText(post.getPost_title());
        holder.title.setTypeface(Pref.GetFontApp(context));
        // The category view may be absent from a layout; findViewById then returns null and the
        // category is skipped.
        if (holder.category != null) {
            holder.category.setText(post.getCategoriesTitle(", ", context));
            holder.category.setTypeface(Pref.GetFontApp(context));
        }
        // An empty picture url shows the launcher icon instead; setting it explicitly also
        // replaces an image left in a recycled holder.
        if (!post.getPost_pic().equals(""))
            Glide.with(context).load(HelperClass.Encode_Url(post.getPost_pic())).into(holder.pic);
        else
            holder.pic.setImageResource(R.drawable.ic_launcher);
        // post is captured at each bind, so the listener opens the post currently shown even after
        // the holder is recycled.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActViewPost.class);
            // The post id travels under the extra key "id".
            intent.putExtra("id", post.post_id);
            // Needed because context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;
        final TextView category;

        PostHolder(View v) {
            super(v);
            pic = v.findViewById(R.id.cell_post_img);
            title = v.findViewById(R.id.cell_post_title);
            category = v.findViewById(R.id.cell_post_category);
        }
    }
}
