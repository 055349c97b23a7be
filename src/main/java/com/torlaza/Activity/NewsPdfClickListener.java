/*
 * Opens a PDF URI from the news screen in an external viewer with a read grant, and falls back to
 * a plain platform AlertDialog when no viewer app exists.
 */
package com.torlaza.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlaza.R;

class NewsPdfClickListener implements View.OnClickListener {
    final NewsActivity activity;
    final Uri uri;

    NewsPdfClickListener(NewsActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The close button has a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(activity).setMessage(R.string.dialog_message_pdf_viewer_not_found).setPositiveButton(R.string.close, null).show();
        }
    }
}
