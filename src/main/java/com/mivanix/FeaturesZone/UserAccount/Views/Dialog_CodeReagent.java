/*
 * Dialog where the user enters a code that is sent, with the stored user name and password, to the
 * shop. The outcome goes to OnClick: sucs when the server accepts, fail on cancel, an unreadable
 * reply or a network error. Every path that calls OnClick dismisses the dialog first. A refusal
 * only toasts the server's message and leaves the dialog open.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.tgsh.tgshop3.R;

import org.json.JSONObject;

public class Dialog_CodeReagent extends Dialog {
    private final OnClick onClick;

    public Dialog_CodeReagent(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_code_reagent);
        // Back and outside taps do not close it, so the only exits are the two buttons or a server
        // result.
        setCancelable(false);
        Pref pref = new Pref(getContext());
        Typeface TF = Pref.GetFontApp(getContext());
        TextView txt_title = findViewById(R.id.dlg_code_reagent_title);
        txt_title.setTypeface(TF);
        EditText edt_code = findViewById(R.id.dlg_code_reagent_edt);
        edt_code.setTypeface(TF);
        Button btn_ok = findViewById(R.id.dlg_code_reagent_btn_ok);
        btn_ok.setTypeface(TF);
        btn_ok.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn_ok.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));
        Button btn_cancel = findViewById(R.id.dlg_code_reagent_btn_cancel);
        btn_cancel.setTypeface(TF);

        btn_cancel.setOnClickListener(v -> {
            dismiss();
            // Cancel passes null, which lets callers tell a user cancel from an error that carries
            // an exception.
            onClick.fail(null);
        });
        btn_ok.setOnClickListener(v -> {
            // Disabled while the request runs so repeated taps cannot send the code twice; onDone
            // enables it again.
            btn_ok.setEnabled(false);
            FetchData fetch = new FetchData(getContext());
            fetch.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String s) {
                    btn_ok.setEnabled(true);
                    try {
                        JSONObject result = new JSONObject(s).getJSONObject("result");
                        ToastAlert.makeText(getContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                        // When status is false, nothing is reported to OnClick and the dialog
                        // stays open for another try.
                        if (result.getBoolean("status")) {
                            dismiss();
                            onClick.sucs();
                        }
                    } catch (Exception e) {
                        dismiss();
                        onClick.fail(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    dismiss();
                    onClick.fail(e);
                }
            });
            // The code is trimmed and posted as a value pair with the stored credentials, which
            // are empty when no login was saved.
            fetch.excute(LinkMaker.GetSubmit_CodeReagent(getContext()), LinkMaker.ValuePair_Submit_CodeReagent(
                    pref.GetValue("pref_userlogin", ""), pref.GetValue("pref_passlogin", ""), edt_code.getText().toString().trim()));
        });
    }

    public interface OnClick {
        void sucs();

        void fail(Exception e);
    }
}
