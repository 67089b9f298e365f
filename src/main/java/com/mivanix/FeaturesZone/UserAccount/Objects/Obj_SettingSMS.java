package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;

import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONObject;

// the register form (mr2app/get_register_form, kept in pref "pref_register_frm") as the phone login reads it
public class Obj_SettingSMS {
    private final String json;

    public Obj_SettingSMS(String json) {
        this.json = json;
    }

    // the title of the form's mobile field
    public String GetTitleFiald(Context context) {
        try {
            JSONArray fields = new JSONObject(json).getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject f = fields.getJSONObject(i);
                if (f.optString("type").equals("mobile") && !f.optString("title").equals(""))
                    return f.getString("title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.mobile);
    }
}
