/*
 * Declares an Activity with no behavior of its own.
 */
package com.mivanix.nobitex;

import android.app.Activity;

public class DiscoverPrice extends Activity {
}
