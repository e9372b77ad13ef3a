/*
 * Runs one download per intent on IntentService's single worker thread, so queued downloads run
 * one after another. The file streams into its temp path and is then renamed onto the final path,
 * so the final path only ever appears complete. On failure the temp file is deleted, and either
 * way its temp path leaves the static path list.
 */
package com.selmeria.popkorn.playgroup.download;

import android.app.IntentService;
import android.content.Intent;

import com.selmeria.popkorn.playgroup.AppConstant;
import com.selmeria.popkorn.playgroup.util.Applog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one file per intent into its temp path, then moves it to its destination.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    /**
     * Temp paths of the downloads under way.
     */
    public static ArrayList<String> path;

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String tempPath = intent.getStringExtra(AppConstant.Extra.LOCAL_PATH);
        File tempFile = new File(tempPath);
        File file = new File(intent.getStringExtra(AppConstant.Extra.LOCAL_ACTUAL_PATH));
        try {
            // Both parent folders are created first, because FileOutputStream and renameTo fail
            // when the folder is missing.
            tempFile.getParentFile().mkdirs();
            try (InputStream in = new URL(intent.getStringExtra(AppConstant.Extra.SERVER_PATH)).openStream();
                 OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            file.getParentFile().mkdirs();
            // renameTo signals failure only by returning false. It is turned into an IOException
            // so it reaches the same cleanup.
            if (!tempFile.renameTo(file)) {
                throw new IOException("Could not move " + tempFile + " to " + file);
            }
        } catch (IOException e) {
            Applog.d(TAG, "Download failed :: " + e);
            tempFile.delete();
        } finally {
            path.remove(tempPath);
        }
    }
}
