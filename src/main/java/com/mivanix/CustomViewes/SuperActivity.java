/*
 * Gives subclasses one progress dialog that they show and hide around work. The dialog is built
 * lazily on the first showLoading call, then reused by every later call, and onDestroy dismisses
 * it.
 */
package com.mivanix.CustomViewes;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SuperActivity extends AppCompatActivity {
    private Dialog loading;

    public void showLoading() {
        // The dialog is created once and kept, so repeated showLoading calls never stack dialogs.
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
            loading.setCancelable(false);
            // The transparent window background leaves only the spinner visible.
            if (loading.getWindow() != null)
                loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!loading.isShowing() && !isFinishing())
            loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    @Override
    protected void onDestroy() {
        // It is dismissed before super.onDestroy so the dialog's window does not outlive the
        // activity.
        hideLoading();
        super.onDestroy();
    }
}
