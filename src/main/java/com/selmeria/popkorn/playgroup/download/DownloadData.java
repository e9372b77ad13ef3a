/*
 * Packs a download's temp path, final path, server URL and name into an intent and starts
 * DownloadService with it. The service reads the same extra keys.
 */
package com.selmeria.popkorn.playgroup.download;

import android.content.Context;
import android.content.Intent;

import com.selmeria.popkorn.playgroup.AppConstant;

public class DownloadData {

    /**
     * Has DownloadService fetch url into tempPath and then move it to filePath.
     */
    public void downloadData(String tempPath, String filePath, String url, String name, Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(AppConstant.Extra.LOCAL_PATH, tempPath);
        intent.putExtra(AppConstant.Extra.LOCAL_ACTUAL_PATH, filePath);
        intent.putExtra(AppConstant.Extra.SERVER_PATH, url);
        intent.putExtra(AppConstant.Extra.NAME, name);
        // Returns at once; the transfer itself runs later in the service.
        context.startService(intent);
    }
}
