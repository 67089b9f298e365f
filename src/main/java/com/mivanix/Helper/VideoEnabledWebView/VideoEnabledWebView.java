/*
 * A WebView subclass that adds only the three standard view constructors and no behaviour of its
 * own; VideoEnabledWebChromeClient takes it as a constructor argument.
 */
package com.mivanix.Helper.VideoEnabledWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
