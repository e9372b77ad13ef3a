/*
 * Checks connectivity and shows the no-connection dialog. Callers test isNetworkAvailable before
 * going online and show the dialog when it is false.
 */
package com.selmeria.popkorn.playgroup.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selmeria.popkorn.playgroup.R;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showNetworkDiaqlog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("No internet connection. Please connect to the internet and try again.")
                .setPositiveButton("Ok", null)
                .show();
    }
}
