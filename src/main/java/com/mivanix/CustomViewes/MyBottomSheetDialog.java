package com.mivanix.CustomViewes;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.rey.material.app.BottomSheetDialog;

public class MyBottomSheetDialog extends BottomSheetDialog {

    public MyBottomSheetDialog(Context context, int style, int statusBarColor) {
        super(context, style);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }
}
