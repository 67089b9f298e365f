/*
 * Two static helpers for HTML content: SetFontHtml wraps a fragment in a complete page styled with
 * a text direction, font and size, and GetGallery collects the image URLs from the content with a
 * single regex.
 */
package com.mivanix.Helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLBuilder {
    /**
     * Group 1 captures the opening quote and \1 demands the same quote to close, so src='a"b.jpg'
     * keeps the double quote inside the URL; DOTALL lets a tag span lines; unquoted src values
     * never match.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    // an HTML page holding the content in the given direction, font family and font size (px)
    public static String SetFontHtml(int direction, String fontName, String html, String size) {
        // Any value other than LAYOUT_DIRECTION_RTL, such as LAYOUT_DIRECTION_LOCALE, gives ltr.
        String dir = direction == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
        // fontName, size and html are inserted as given; size is a bare number with px appended,
        // so "16" gives font-size:16px.
        return "<!DOCTYPE html><html dir=\"" + dir + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{direction:" + dir + ";text-align:" + (dir.equals("rtl") ? "right" : "left")
                + ";font-family:'" + fontName + "';font-size:" + size + "px;}</style></head><body>"
                + html + "</body></html>";
    }

    // the image URLs (img src) of the content, in order
    public static List<String> GetGallery(String html) {
        List<String> urls = new ArrayList<>();
        if (html == null)
            return urls;
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            String url = m.group(2).trim();
            // A src that is empty or only whitespace is skipped.
            if (!url.equals(""))
                urls.add(url);
        }
        return urls;
    }
}
