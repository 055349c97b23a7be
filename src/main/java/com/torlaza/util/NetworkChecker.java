package com.torlaza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentManager;

import com.torlaza.R;

/**
 * Network state check and the dialog shown when there is no connection.
 */
public class NetworkChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showErrorDialog(Context context, FragmentManager fragmentManager) {
        AlertDialogFragment.builder()
                .setTitle(context.getString(R.string.dialog_network_error_title))
                .setMessage(context.getString(R.string.dialog_network_offline_message))
                .withCloseButton()
                .show(fragmentManager, "NETWORK_ERROR_DIALOG");
    }
}
