/*
 * Builds an edit form at runtime from the stored register form, prefills it from the stored login
 * info and sends the values to the shop. MakeForm fills the parallel lists fields and values, and
 * Submit walks them by index to build a JSON object keyed by each field's name. Text fields become
 * EditTexts; other types open a choice dialog through ShowChoice. The mobile field is never shown
 * or sent.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// the customer's own fields, as the register form defines them, edited and sent to the shop
public class Act_CoustomEdit extends SuperActivity {
    SubmitButton btn_register;
    Pref pref;
    Typeface TF;
    /**
     * Placeholder for unset choice fields; Submit treats any value equal to it as empty, including
     * a text field typed with that same word.
     */
    String str_select;
    /**
     * Index i here matches index i in values; MakeForm only ever appends to both together.
     */
    final List<JSONObject> fields = new ArrayList<>();
    final List<TextView> values = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        dir.Init();
        pref = new Pref(getBaseContext());
        TF = Pref.GetFontApp(getBaseContext());
        str_select = getResources().getString(R.string.select);
        setContentView(R.layout.act_coustom_edit);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView title = findViewById(R.id.bar_txt_title);
        title.setTypeface(TF);
        title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btn_register = findViewById(R.id.btn_register);
        btn_register.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.WHITE, android.graphics.Paint.Style.FILL);
        btn_register.setOnClickListener(v -> Submit());
        MakeForm();
    }

    private void MakeForm() {
        LinearLayout ll = findViewById(R.id.act_coustom_edit_ll);
        JSONObject customer;
        JSONArray arr;
        try {
            // If either preference is missing or not valid JSON, the form stays empty and Submit
            // has no fields to check.
            customer = new JSONObject(pref.GetValue("pref_infologin2", ""));
            arr = new JSONObject(pref.GetValue("pref_register_frm", "")).getJSONArray("fields");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < arr.length(); i++) {
            final JSONObject f = arr.optJSONObject(i);
            final String type = f.optString("type");
            if (type.equals("mobile"))
                continue;
            TextView txt_title = new TextView(this);
            txt_title.setTypeface(TF);
            txt_title.setText(f.optString("title"));
            ll.addView(txt_title);
            // The customer's value is looked up under the field's name; a missing key gives "".
            String value = customer.optString(f.optString("name"));
            final TextView view = type.equals("text") ? new EditText(this) : new TextView(this);
            view.setTypeface(TF);
            view.setPadding(16, 24, 16, 24);
            // Text fields show the value even when empty, while choice fields show the
            // placeholder: a radio field with value "" reads as the select text.
            view.setText(type.equals("text") || !value.equals("") ? value : str_select);
            // Only choice fields are clickable; ShowChoice writes the picked value straight into
            // this view.
            if (!type.equals("text"))
                view.setOnClickListener(v -> ShowChoice(f, view));
            ll.addView(view);
            fields.add(f);
            values.add(view);
        }
    }

    private void ShowChoice(JSONObject f, final TextView view) {
        String title = f.optString("title");
        String ok = getResources().getString(R.string.submit);
        String cancel = getResources().getString(R.string.cancel);
        String selected = view.getText().toString();
        List<String> options = new ArrayList<>();
        JSONArray arr = f.optJSONArray("options");
        // A field without options yields an empty list, since the null check runs on each pass.
        for (int i = 0; arr != null && i < arr.length(); i++)
            options.add(arr.optString(i));
        // Types other than state, checkbox and radio open no dialog.
        switch (f.optString("type")) {
            case "state":
                // The current text is passed as the selection, and choosing a state writes its
                // name into the view.
                new Dlg_Fragment_State(this, title, ok, cancel, State.GetAll(this), new Dlg_Fragment_State.ondo() {
                    public void Click_Ok(State s) {
                        view.setText(s.Get_Name());
                    }

                    public void Click_Cancle() {
                    }
                }, selected).show(getFragmentManager(), "state");
                break;
            case "checkbox":
                new Dlg_Fragment_ChackBox(this, title, ok, cancel, options, new Dlg_Fragment_ChackBox.ondo() {
                    public void Click_Ok(List<String> lst) {
                        // Several picks are joined with commas, ["a","b"] giving "a,b"; picking
                        // none restores the placeholder.
                        view.setText(lst.isEmpty() ? str_select : TextUtils.join(",", lst));
                    }

                    public void Click_Cancle() {
                    }
                }, selected).show(getFragmentManager(), "checkbox");
                break;
            case "radio":
                new Dlg_Fragment_RadioButton(this, title, ok, cancel, options, new Dlg_Fragment_RadioButton.ondo() {
                    public void Click_Ok(String s) {
                        view.setText(s.equals("") ? str_select : s);
                    }

                    public void Click_Cancle() {
                    }
                }, selected).show(getFragmentManager(), "radio");
                break;
        }
    }

    private void Submit() {
        JSONObject obj = new JSONObject();
        try {
            // Fields are checked in form order, and the first empty required one resets the
            // button, toasts its title and stops before any request.
            for (int i = 0; i < fields.size(); i++) {
                String value = values.get(i).getText().toString().trim();
                if (value.equals(str_select))
                    value = "";
                if (value.equals("") && fields.get(i).optBoolean("required")) {
                    btn_register.reset();
                    ToastAlert.makeText(this, fields.get(i).optString("title"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Values are keyed by field name, so two fields with the same name keep only the
                // later value.
                obj.put(fields.get(i).optString("name"), value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The customer id comes from the stored login info and the password from pref_passlogin;
        // the reply goes to Act_CoustomEdit_Callback.
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        FetchData fetch = new FetchData(this);
        fetch.setCallBack(new Act_CoustomEdit_Callback(this));
        fetch.excute(LinkMaker.Link_PUT_Customer(this),
                LinkMaker.ValuePair_PUT_customer_cf(String.valueOf(customer.GetId()), pref.GetValue("pref_passlogin", ""), obj));
    }
}
