/*
 * Keeps the memory-card choice in the default shared preferences and turns it into the storage
 * root for downloads. Until the choice is set, it means internal storage.
 */
package com.selmeria.popkorn.playgroup.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selmeria.popkorn.playgroup.AppConstant;
import com.selmeria.popkorn.playgroup.storage.StorageUtil;

import java.io.File;

public class PrefrenceHelper {

    private static final String MEMORY_CARD_SELECTED = "memory_card_selected";

    public static boolean isMemoryCardSelected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MEMORY_CARD_SELECTED, false);
    }

    public static void setMemoryCardSelected(Context context, boolean selected) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read right after sees the new choice.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(MEMORY_CARD_SELECTED, selected).apply();
    }

    /**
     * The root of the selected storage, ending in a separator.
     */
    public static String getStoreDataPath(Context context) {
        return isMemoryCardSelected(context) ? StorageUtil.getExternalStoragePath(context) : StorageUtil.getInternalStoragePath();
    }

    public static boolean isBrandingDownloaded(Context context) {
        // The logo file alone stands for the whole branding download.
        return new File(AppConstant.BRANDING_ROOT_FOLDER_IMAGE + AppConstant.FILE_LOGO_NAME).exists();
    }
}
