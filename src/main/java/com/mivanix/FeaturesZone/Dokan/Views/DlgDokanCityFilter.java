/*
 * Dialog that lets the user pick one city from a spinner, stores the choice through
 * ObjVendor.setCityFilter and then tells the caller through onSelectFilter. An all-cities entry is
 * added to the caller's list at index 0, and the button handler maps that entry to an empty
 * filter.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_Spinner;
import com.rey.material.widget.Spinner;
import com.tgsh.tgshop3.R;

import java.util.List;

public class DlgDokanCityFilter extends Dialog {
    private final Context context;
    private final onSelectFilter onSelected;
    private final List<String> lstCity;
    private Spinner spn;
    private Button btn;

    public DlgDokanCityFilter(Context context, List<String> lstCity, onSelectFilter onSelected) {
        super(context);
        this.context = context;
        this.onSelected = onSelected;
        this.lstCity = lstCity;
        // Inserts into the list that was passed in, not into a copy, so position 0 of the spinner
        // is always the all-cities label.
        lstCity.add(0, context.getResources().getString(R.string.all_city));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_dokan_city_filter);
        findView();
        setListeners();
        prepare();
    }

    private void findView() {
        spn = (Spinner) findViewById(R.id.dlg_select_city_spn);
        btn = (Button) findViewById(R.id.dlg_select_city_btn);
    }

    private void setListeners() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedCity = lstCity.get(spn.getSelectedItemPosition());
                // Any entry equal to the all-cities text, normally position 0, is stored as the
                // empty string, which means no filter.
                if (selectedCity.equals(context.getResources().getString(R.string.all_city))) {
                    selectedCity = "";
                }
                ObjVendor.setCityFilter(selectedCity, context);
                // The choice is saved before the dialog hides and before the callback fires, so
                // the caller reads the new filter when setOnDone runs.
                hide();
                onSelected.setOnDone();
            }
        });
    }

    private void prepare() {
        Adp_Spinner adp = new Adp_Spinner(context, R.layout.cell_spn, lstCity);
        spn.setAdapter(adp);
        Typeface tf = Pref.GetFontApp(context);
        btn.setTypeface(tf);
    }

    public interface onSelectFilter {
        void setOnDone();
    }

}
