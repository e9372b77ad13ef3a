/*
 * Builds the two storage roots that downloads can use. Each ends in a separator, so callers can
 * append folder names directly.
 */
package com.selmeria.popkorn.playgroup.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * The device storage root, ending in a separator.
     */
    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory() + File.separator;
    }

    /**
     * This app's folder on the memory card (the last external files dir), ending in a separator.
     */
    public static String getExternalStoragePath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // The last entry is taken as the memory card. On a device with only one storage, this is
        // the primary one.
        return dirs[dirs.length - 1] + File.separator;
    }
}
