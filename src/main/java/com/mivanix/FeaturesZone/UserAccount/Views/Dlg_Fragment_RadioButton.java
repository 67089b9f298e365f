/*
 * A single-choice picker shown as a dialog fragment over a RecyclerView of strings drawn by
 * Adp_dropdown in "radio_button" mode. The constructor seeds the selection with the passed string,
 * and each tap replaces it with the tapped item. The OK button returns that one value through
 * Click_Ok, while cancel calls Click_Cancle. Direction from MyDirection is applied to the list, to
 * each label and, in onStart, to the whole window, which relies on onCreateView having created dir
 * first.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_dropdown;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Dlg_Fragment_RadioButton extends DialogFragment {

    private final String str_ok;
    private final ondo ondo;
    private final String title;
    private final Context context;
    private final String str_cancle;
    private List<String> lststr = new ArrayList<>();
    private List<String> lstselected = new ArrayList<>();
    private Adp_dropdown Adp;
    /**
     * This is created in onCreateView and read again in onStart. The fragment lifecycle runs
     * onCreateView before onStart, so it is set by then.
     */
    private  MyDirection dir;

    public Dlg_Fragment_RadioButton(Context context, String title, String str_ok, String str_cancle, List<String> lstitem, ondo ondo, String selected) {
        this.context = context;
        this.title = title;
        this.str_ok = str_ok;
        this.str_cancle = str_cancle;
        this.ondo = ondo;
        this.lststr = lstitem;
        // The passed value is added even if it is a placeholder or not among the items, so it is
        // what OK returns when the user taps nothing.
        lstselected = new ArrayList<>();
        lstselected.add(selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_dropdown, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Pref pref = new Pref(context);
         dir=new MyDirection(context);
        Typeface TF = Pref.GetFontApp(getActivity());
        RecyclerView Rcy = v.findViewById(R.id.frg_dropdown_recy);
        Rcy.setLayoutDirection(dir.GetLayoutDirection());
        Rcy.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        Adp = new Adp_dropdown(context, R.layout.cell_dropdown, lststr, "radio_button");
        // The adapter shares this list object, so the clearing and adding done on taps below are
        // exactly what it draws.
        Adp.Selected = lstselected;
        Rcy.setAdapter(Adp);
        Rcy.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Removing every element of the list from itself empties it, so only the tapped
                // item stays selected after any tap. For example, ["A"] followed by a tap on "B"
                // gives ["B"].
                Adp.Selected.removeAll(Adp.Selected);
                Adp.Selected.add(lststr.get(pos));
                Adp.notifyDataSetChanged();
            }
        }));
        TextView txt_title = v.findViewById(R.id.frg_dropdown_title);
        txt_title.setTypeface(TF);
        txt_title.setText(title);
        txt_title.setTextDirection(dir.GetTextDirection());
        txt_title.setLayoutDirection(dir.GetLayoutDirection());
        TextView txt_select = v.findViewById(R.id.frg_dropdown_txt_select);
        txt_select.setTypeface(TF);
        txt_select.setText(str_ok);
        txt_select.setTextDirection(dir.GetTextDirection());
        txt_select.setLayoutDirection(dir.GetLayoutDirection());
        TextView txt_cancle = v.findViewById(R.id.frg_dropdown_txt_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);
        txt_cancle.setTextDirection(dir.GetTextDirection());
        txt_cancle.setLayoutDirection(dir.GetLayoutDirection());
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                ondo.Click_Cancle();
            }
        });
        txt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                // Returns the first selected entry, or an empty string when the list is empty.
                if (Adp.Selected.size()>0){
                    ondo.Click_Ok(Adp.Selected.get(0));
                    //Select & return
                }else{
                    ondo.Click_Ok("");
                }

            }
        });
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null){
            return;
        }
        int dialogWindth = ViewGroup.LayoutParams.MATCH_PARENT;
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(dialogWindth, dialogHeight);
        // Setting the decor view's direction makes the window frame and buttons follow MyDirection
        // too, not only the inner views.
        getDialog().getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
    }

    /**
     * Click_Ok carries a single string for the chosen item.
     */
    public interface ondo {
        void Click_Ok(String select);

        void Click_Cancle();
    }
}
