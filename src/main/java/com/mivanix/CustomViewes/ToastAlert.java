package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

public class ToastAlert {
    // the last toast made, for callers that show it afterwards
    public static Toast makeText2;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        makeText2 = Toast.makeText(context.getApplicationContext(), text, duration);
        return makeText2;
    }
}
