/*
 * Turns PDF downloads started inside the news web views into app downloads, and asks for storage
 * write permission first when it is missing. Other MIME types are only logged.
 */
package com.torlaza.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.DownloadListener;

import androidx.core.content.ContextCompat;

import com.torlaza.util.Logger;

class NewsDownloadListener implements DownloadListener {
    final NewsActivity activity;

    NewsDownloadListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

        Logger.logMessage(mimeType);

        if (mimeType.equals("application/pdf")) {
            // The URL and type are kept on the activity while the permission request, with request
            // code 1, is pending.
            activity.pendingUrl = url;
            activity.pendingMimeType = mimeType;

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                activity.downloadFile(url, mimeType);
            }

            // The loading overlay is shown whether the download starts now or waits for
            // permission.
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
