/*
 * Screen where a logged-in user changes the password. It sends the old and new passwords with the
 * stored user name to the change-password link and toasts the server's message. On success it
 * saves the new password and closes. showLoading is called before the request and hideLoading from
 * both callbacks.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.tgsh.tgshop3.R;

import org.json.JSONObject;

public class Act_ChangePass extends SuperActivity {
    Pref pref;
    EditText edt_old, edt_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        dir.Init();
        // Preferences use the base context, not the one returned by dir.Init.
        pref = new Pref(getBaseContext());
        setContentView(R.layout.act_change_pass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        Typeface TF = Pref.GetFontApp(getBaseContext());
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView title = findViewById(R.id.bar_txt_title);
        title.setTypeface(TF);
        title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        edt_old = findViewById(R.id.act_change_pass_edt_old);
        edt_old.setTypeface(TF);
        edt_new = findViewById(R.id.act_change_pass_edt_new);
        edt_new.setTypeface(TF);
        Button btn = findViewById(R.id.act_change_pass_btn);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));
        btn.setOnClickListener(v -> Send());
    }

    private void Send() {
        // Captured before the request so the password saved on success is the one that was sent,
        // even if the field is edited meanwhile.
        final String pass_new = edt_new.getText().toString().trim();
        FetchData fetch = new FetchData(this);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                hideLoading();
                try {
                    // The server's message is toasted whether status is true or false, and the
                    // screen stays open on false.
                    JSONObject result = new JSONObject(s).getJSONObject("result");
                    ToastAlert.makeText(Act_ChangePass.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (result.getBoolean("status")) {
                        // Keeps pref_passlogin in step with the server, since other screens send
                        // it with their requests.
                        pref.SetValue("pref_passlogin", pass_new);
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed reply goes to the same generic error toast as a network failure;
                    // if only status is missing, the message toast has already shown.
                    onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastAlert.makeText(Act_ChangePass.this, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        showLoading();
        // The user name comes from what LoginManager stored, defaulting to empty when no login was
        // saved.
        fetch.excute(LinkMaker.getChengePassLink(this, pref.GetValue("pref_userlogin", ""), edt_old.getText().toString().trim(), pass_new));
    }
}
