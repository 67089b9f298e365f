/*
 * Shows a title-less dialog where the user types an order token. Tapping submit with a non-empty
 * field opens the order detail screen for that token through ActionManager and closes the dialog.
 * The font and the button colours are read from Pref when the dialog is created.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.tgsh.tgshop3.R;

public class Dialog_FollowOrder extends Dialog {
    private final Pref pref;
    private EditText edt;
    private SubmitButton btn;
    private final Context context;
    private final Typeface TF;


    ///// Constructor
    public Dialog_FollowOrder(Context context) {
        super(context);
        pref = new Pref(context);
        this.context = context;
        this.TF = Pref.GetFontApp(context);
    }

    ///#####   Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---------- init
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        setContentView(R.layout.dlg_track_order);
        //---------- find views
        edt = findViewById(R.id.dlg_track_order_edt_token);
        btn = findViewById(R.id.dlg_track_order_submit);
        TextView txt_token = findViewById(R.id.dlg_track_order_txt_token);
        //---------- setup
        txt_token.setTypeface(Pref.GetFontAwesome(context));
        edt.setTypeface(TF);
        // Colour prefs are stored as hex without the leading "#", so it is prepended here; the
        // default "1aac1a" becomes "#1aac1a". The same background pref fills both background
        // arguments, and an invalid stored value makes Color.parseColor throw.
        btn.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_BG", "1aac1a")),
                Color.YELLOW, Paint.Style.FILL);
        //---------- setup listener
        btn.setOnClickListener(v -> {
            // An empty token is ignored and the dialog stays open.
            if (edt.getText().toString().equals(""))
                return;

            new ActionManager(context).goOrderDetailWithToken(edt.getText().toString());
            dismiss();
        });


        // Touching outside the dialog does not dismiss it.
        this.setCanceledOnTouchOutside(false);

    }

}
