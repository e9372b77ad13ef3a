/*
 * Tells whether the package named by SCHOOL_APP_PACKAGE_NAME is installed, using the package
 * manager's not-found exception as the false answer.
 */
package com.selmeria.popkorn.playgroup.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selmeria.popkorn.playgroup.AppConstant;

public class Util {

    public static boolean schoolAppInstalledOrNot(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AppConstant.SCHOOL_APP_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
