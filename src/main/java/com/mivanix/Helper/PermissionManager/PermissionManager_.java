/*
 * Asks for location permission on behalf of one activity. Only the LOCATION code is handled, and
 * any other code returns without doing anything.
 */
package com.mivanix.Helper.PermissionManager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager_ {
    public static final int LOCATION = 10;
    private final Activity activity;

    public PermissionManager_(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(int code) {
        if (code != LOCATION) {
            return;
        }
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // If either the fine or the coarse permission is missing, both are requested together once
        // under the given code, and the result comes back to the activity's permission callback;
        // when both are already granted no dialog appears.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
    }
}
