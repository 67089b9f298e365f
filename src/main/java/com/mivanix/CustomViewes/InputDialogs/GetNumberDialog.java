package com.mivanix.CustomViewes.InputDialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.tgsh.tgshop3.R;

public class GetNumberDialog extends Dialog {

    public interface Callback {
        void onSelect(int number, Object obj);
    }

    private final Object obj;
    private final int min;
    private final int max;
    private final Callback callback;
    private final String title;
    private EditText edtNumber;
    private TextView txtError;

    // max below zero: no upper limit
    public GetNumberDialog(Context context, Object obj, int min, int max, Callback callback, String title) {
        super(context);
        this.obj = obj;
        this.min = min;
        this.max = max;
        this.callback = callback;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_get_number);
        Pref pref = new Pref(getContext());
        Typeface tf = Pref.GetFontApp(getContext());
        TextView txtTitle = findViewById(R.id.dlg_get_number_txt_title);
        txtTitle.setText(title);
        txtTitle.setTypeface(tf);
        edtNumber = findViewById(R.id.dlg_get_number_edt);
        edtNumber.setTypeface(tf);
        txtError = findViewById(R.id.dlg_get_number_txt_error);
        txtError.setTypeface(tf);
        TextView btnOk = findViewById(R.id.dlg_get_number_btn_ok);
        btnOk.setTypeface(tf);
        btnOk.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btnOk.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btnOk.setOnClickListener(v -> select());
    }

    private void select() {
        int number;
        try {
            number = Integer.parseInt(edtNumber.getText().toString().trim());
        } catch (NumberFormatException ex) {
            number = -1;
        }
        if (number < min || (max >= 0 && number > max)) {
            String range = max >= 0 ? min + " - " + max : ">= " + min;
            txtError.setText(getContext().getString(R.string.number_out_of_range, range));
            txtError.setVisibility(View.VISIBLE);
            return;
        }
        callback.onSelect(number, obj);
        dismiss();
    }
}
