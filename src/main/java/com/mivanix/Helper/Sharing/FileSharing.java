/*
 * Opens the system share chooser for a link, sending the title as the subject and the title, a
 * newline and the link as the text.
 */
package com.mivanix.Helper.Sharing;

import android.content.Context;
import android.content.Intent;

import com.tgsh.tgshop3.R;

public class FileSharing {
    private final Context context;

    public FileSharing(Context context) {
        this.context = context;
    }

    public void shareLinkWithPath(String link, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
