/*
 * Returns the pixel width of an activity's default display, read into a fresh DisplayMetrics.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import android.app.Activity;
import android.util.DisplayMetrics;

public class PBUtilities {

    public int GetwidthScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
