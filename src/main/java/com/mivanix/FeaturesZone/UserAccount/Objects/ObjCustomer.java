/*
 * Builds a customer from the stored login JSON and exposes its id, name, email and avatar fields;
 * the Google avatar comes from pref instead.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjCustomer {
    public int Id;
    private String Username = "";
    private String Email = "";
    private String First_Name = "";
    private String Last_Name = "";
    private String Avatar_Url = "";

    // the WooCommerce customer object the shop answers to GET_login (kept in pref "pref_infologin2")
    public static ObjCustomer GetCustomer(String json) {
        ObjCustomer customer = new ObjCustomer();
        try {
            JSONObject obj = new JSONObject(json);
            // Missing keys fall back to defaults. JSON that does not parse leaves every field at
            // its default, so the id is 0.
            customer.Id = obj.optInt("id", 0);
            customer.Username = obj.optString("username", "");
            customer.Email = obj.optString("email", "");
            customer.First_Name = obj.optString("first_name", "");
            customer.Last_Name = obj.optString("last_name", "");
            customer.Avatar_Url = obj.optString("avatar_url", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customer;
    }

    public int GetId() {
        return Id;
    }

    public String GetUsername() {
        return Username;
    }

    public String GetEmail() {
        return Email;
    }

    public String GetLast_Name() {
        return Last_Name;
    }

    public String GetFullName() {
        // Trimmed so a missing part leaves no stray space, e.g. no first name and last name
        // "Smith" give "Smith".
        return (First_Name + " " + Last_Name).trim();
    }

    public String GetAvatarGravatar() {
        return Avatar_Url;
    }

    public String GetAvatarGoogle(Context context) {
        // Not part of the customer JSON; it is read from pref "pref_avatar_google" on each call.
        return new Pref(context).GetValue("pref_avatar_google", "");
    }
}
