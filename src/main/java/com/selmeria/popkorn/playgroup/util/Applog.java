/*
 * Debug logging that writes only in debug builds; release builds drop every message.
 */
package com.selmeria.popkorn.playgroup.util;

import android.util.Log;

import com.selmeria.popkorn.playgroup.BuildConfig;

public class Applog {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
