/*
 * Opens a PDF downloaded in the web view screen in an external viewer with read access to its URI,
 * and shows a closable alert when no app on the device can view PDFs.
 */
package com.torlaza.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AlertDialogFragment;

class WebViewPdfClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    final Uri uri;

    WebViewPdfClickListener(WebViewActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The grant lets the chosen viewer read a content URI it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
            builder.setMessageResource(R.string.dialog_message_pdf_viewer_not_found);
            builder.withCloseButton();
            // The "pdf_viewer" tag names the alert in the activity's fragment manager.
            builder.show(activity.getSupportFragmentManager(), "pdf_viewer");
        }
    }
}
