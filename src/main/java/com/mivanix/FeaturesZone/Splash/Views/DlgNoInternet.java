/*
 * Shows a dialog saying there is no network, with two buttons whose clicks go to the caller's
 * OnClick callbacks. The message and button labels come from the constructor and are styled with
 * the app fonts and stored colours. While the dialog is started, it listens on the host activity
 * for connectivity broadcasts and dismisses itself once the active network is connected. The
 * receiver is registered in onStart and removed in onStop, so those two steps must stay paired.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivanix.AppSetting.pref.Pref;
import com.tgsh.tgshop3.R;

public class DlgNoInternet extends Dialog {
    private final String message;
    private final String confirm;
    private final String cancle;
    private final Pref pref;
    /**
     * Host activity: the receiver is registered on it and it supplies the ConnectivityManager.
     */
    private final Activity activity;
    private final Typeface TF;
    private final Typeface FontIcon;
    /**
     * Caller's handler for both buttons; the dialog does not dismiss itself on either click.
     */
    private final OnClick ondo;
    private Button btn_wifi;
    private Button btn_data;
    /**
     * A new receiver is created on each onStart, so onStop unregisters the instance that was
     * registered last.
     */
    private ConnectionReceiver connectionReceiver;

    public DlgNoInternet(@NonNull Activity context, OnClick onClick, String msg, String confirm, String cancle) {
        super(context);
        this.message = msg;
        this.confirm = confirm;
        this.cancle = cancle;
        this.pref = new Pref(context);
        this.activity = context;
        TF = Pref.GetFontApp(context);
        FontIcon = Pref.GetFontAwesome(context);
        this.ondo = onClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_no_internet);
        findView();
        Lestiner();
        // Touches outside do not close the dialog; back can still cancel it because setCancelable
        // is left unchanged.
        setCanceledOnTouchOutside(false);


    }

    private void findView() {
        TextView txt = (TextView) findViewById(R.id.txt);
        TextView img_wifi = (TextView) findViewById(R.id.img_wifi);
        btn_wifi = (Button) findViewById(R.id.ok);
        btn_data = (Button) findViewById(R.id.cancel);
        img_wifi.setTypeface(FontIcon);
        txt.setText(message);
        btn_wifi.setText(confirm);
        btn_data.setText(cancle);

        btn_wifi.setTypeface(TF);
        btn_data.setTypeface(TF);
        txt.setTypeface(TF);

        // Colours are stored hex strings without '#'; parseColor throws if a stored value is not a
        // valid colour.
        btn_wifi.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff")));
        btn_data.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt.setTextColor(Color.BLACK);

    }

    private void Lestiner() {
        btn_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok button always maps to OnOk and cancel to OnCancle, whatever labels
                // confirm and cancle give them.
                ondo.OnOk();

            }
        });
        btn_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.OnCancle();

            }
        });
    }

    @Override
    protected void onStart() {
        connectionReceiver = new ConnectionReceiver();
        // Registering on the activity means broadcasts arrive only between this onStart and the
        // matching onStop.
        activity.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Must match the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity.unregisterReceiver(connectionReceiver);

        super.onStop();
    }

    public interface OnClick {
        void OnOk();

        void OnCancle();
    }

    // Closes the dialog as soon as a network connection is available
    class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the active network instead of the broadcast extras. Example: a broadcast
            // about one network dropping while another is active and connected still dismisses the
            // dialog.
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnected();


            if (isConnected)
                DlgNoInternet.this.dismiss();

        }
    }
}
