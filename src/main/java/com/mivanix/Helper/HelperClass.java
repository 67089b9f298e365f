/*
 * Percent-encodes a string byte by byte in UTF-8. ASCII bytes in URL_CHARS and existing %XX
 * escapes pass unchanged, and every other byte becomes %HH in upper-case hex, so "é" gives
 * "%C3%A9".
 */
package com.mivanix.Helper;

import java.nio.charset.StandardCharsets;

public class HelperClass {
    private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";

    // percent-encodes what may not stand in a URL (spaces, quotes, braces, non-ASCII...), keeping %XX already there
    public static String Encode_Url(String url) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            // A '%' is kept only when two hex digits follow inside the string: "a b%2" gives
            // "a%20b%252".
            if (b < 128 && (URL_CHARS.indexOf(b) >= 0 || (b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2])))) {
                sb.append((char) b);
            } else {
                // b >> 4 is the high hex digit and b & 15 the low one, so a space (32) gives
                // "%20".
                sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16))).append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }
}
