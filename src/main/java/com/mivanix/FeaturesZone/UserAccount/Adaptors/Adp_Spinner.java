/*
 * Array adapter for spinners that puts the app font on both the closed view and each dropdown row.
 */
package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;

import java.util.List;

public class Adp_Spinner extends ArrayAdapter<String> {

    public Adp_Spinner(Context context, int resource, List<String> lst) {
        super(context, resource, lst);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource layout must inflate to a TextView, as this cast requires; recycled rows get
        // the font set again.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(Pref.GetFontApp(getContext()));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTypeface(Pref.GetFontApp(getContext()));
        return v;
    }
}
