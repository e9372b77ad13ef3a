package com.selmeria.popkorn.playgroup.storage;

import android.os.Build;

public class SystemUtil {

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22;
    }
}
