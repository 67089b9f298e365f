/*
 * Shows a list of State names as radio rows using Adp_dropdown's Holder, with the row whose name
 * equals the given selection ticked.
 */
package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.pref.Pref;

import java.util.List;

public class Adp_state extends RecyclerView.Adapter<Adp_dropdown.Holder> {
    /**
     * A value of -1 means no row matches, so no row is ticked.
     */
    public int sel_pos = -1;
    public String selecte_Name;
    private final Context context;
    private final int layout;
    private final List<State> lst;
    private final Typeface TF;

    public Adp_state(Context context, int layout, List<State> lst, String selected) {
        this.context = context;
        this.layout = layout;
        this.lst = lst;
        selecte_Name = selected;
        // The scan does not stop at a match, so with duplicate names the last one wins; e.g.
        // matches at 2 and 5 give sel_pos 5. A null selection matches nothing.
        for (int i = 0; i < lst.size(); i++)
            if (lst.get(i).Get_Name().equals(selected))
                sel_pos = i;
        TF = Pref.GetFontApp(context);
    }

    @NonNull
    @Override
    public Adp_dropdown.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Adp_dropdown.Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Adp_dropdown.Holder h, int position) {
        h.bind(lst.get(position).Get_Name(), position == sel_pos, false, TF);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }
}
