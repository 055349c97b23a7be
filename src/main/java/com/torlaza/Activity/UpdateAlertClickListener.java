/*
 * When a dialog button is pressed, opens the stored update URL with an ACTION_VIEW intent, which
 * lets the system pick an app to handle it.
 */
package com.torlaza.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateAlertClickListener implements DialogInterface.OnClickListener {
    final UpdateAlertActivity activity;
    final String url;

    UpdateAlertClickListener(UpdateAlertActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(this.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
