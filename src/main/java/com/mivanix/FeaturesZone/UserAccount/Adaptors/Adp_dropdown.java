/*
 * Lists text options in a RecyclerView as check boxes or radio buttons, ticking those found in
 * Selected. The adapter never changes Selected itself; callers update it and then notify the
 * adapter to redraw. Holder is also used by Adp_state.
 */
package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

public class Adp_dropdown extends RecyclerView.Adapter<Adp_dropdown.Holder> {
    public List<String> Selected = new ArrayList<>();
    private final Context context;
    private final int layout;
    private final List<String> lst;
    private final String type;
    private final Typeface TF;

    public Adp_dropdown(Context context, int layout, List<String> lst, String type) {
        this.context = context;
        this.layout = layout;
        this.lst = lst;
        this.type = type;
        TF = Pref.GetFontApp(context);
    }

    public boolean CheckSelect(String item) {
        // Matches by equals, so an option that appears twice in lst is ticked in both places.
        return Selected.contains(item);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must contain all three cell_dropdown ids, since bind uses each of them
        // without a null check.
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        String item = lst.get(position);
        // Only the exact type "chack_box" gives check boxes; any other value, such as "checkbox",
        // gives radio buttons.
        h.bind(item, CheckSelect(item), type.equals("chack_box"), TF);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView txt;
        final CheckBox chk;
        final RadioButton rb;

        public Holder(View v) {
            super(v);
            txt = v.findViewById(R.id.cell_dropdown_txt);
            chk = v.findViewById(R.id.cell_dropdown_chk);
            rb = v.findViewById(R.id.cell_dropdown_rb);
        }

        public void bind(String name, boolean checked, boolean multi, Typeface tf) {
            txt.setTypeface(tf);
            txt.setText(name);
            chk.setVisibility(multi ? View.VISIBLE : View.GONE);
            rb.setVisibility(multi ? View.GONE : View.VISIBLE);
            // Both controls get the state, so a recycled holder that switches mode never shows a
            // stale tick.
            chk.setChecked(checked);
            rb.setChecked(checked);
        }
    }
}
