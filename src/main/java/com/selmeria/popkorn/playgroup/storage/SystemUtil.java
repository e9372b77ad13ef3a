/*
 * Tells whether the device runs API level 21 or 22, the two Android 5 releases.
 */
package com.selmeria.popkorn.playgroup.storage;

import android.os.Build;

public class SystemUtil {

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
