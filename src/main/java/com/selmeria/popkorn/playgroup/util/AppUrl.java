/*
 * Reads the content server's base URL from the download_url string resource, so it can change
 * without touching code.
 */
package com.selmeria.popkorn.playgroup.util;

import android.content.Context;

import com.selmeria.popkorn.playgroup.R;

public class AppUrl {

    /**
     * The content server's base URL, ending in "/".
     */
    public static String getDownLoadUrl(Context context) {
        return context.getString(R.string.download_url);
    }
}
