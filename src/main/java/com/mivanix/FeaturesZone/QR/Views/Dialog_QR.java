/*
 * Shows a given bitmap in a dialog without a title and closes when the image is tapped.
 */
package com.mivanix.FeaturesZone.QR.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.tgsh.tgshop3.R;

public class Dialog_QR extends Dialog {
    private final Bitmap bitmap;

    public Dialog_QR(Activity activity, Bitmap bitmap) {
        super(activity);
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr);
        ImageView img = findViewById(R.id.dialog_qr_img);
        img.setImageBitmap(bitmap);
        img.setOnClickListener(v -> dismiss());
    }
}
