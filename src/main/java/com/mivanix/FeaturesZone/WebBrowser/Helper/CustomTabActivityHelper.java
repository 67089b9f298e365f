package com.mivanix.FeaturesZone.WebBrowser.Helper;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabActivityHelper {

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    // Opens the uri in a Custom Tab, or through the fallback when no browser offers Custom Tabs
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        // A null package list lets the library pick a browser; the result is null when none
        // supports Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            // With no fallback, nothing is opened.
            if (fallback != null)
                fallback.openUri(activity, uri);
        } else {
            // Pins the intent to the browser that was found.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
