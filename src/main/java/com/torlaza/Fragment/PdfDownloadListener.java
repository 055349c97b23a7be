/*
 * WebView download listener that handles only PDF responses and ignores every other MIME type. It
 * saves the request details on TopFragment and checks for write-storage permission. If the
 * permission is held, it asks the fragment to download the file; if not, it requests the
 * permission instead.
 */
package com.torlaza.Fragment;

import android.content.pm.PackageManager;
import android.webkit.DownloadListener;

import androidx.core.content.ContextCompat;

import com.torlaza.util.Logger;

class PdfDownloadListener implements DownloadListener {

    final TopFragment fragment;

    PdfDownloadListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Logger.logMessage(mimeType);
        switch (mimeType) {
            case "application/pdf":
                // These values are stored before the permission check, so the URL, disposition and
                // MIME type stay on the fragment while the permission dialog is shown.
                fragment.pendingDownloadUrl = url;
                fragment.pendingDownloadContent = contentDisposition;
                fragment.pendingDownloadMime = mimeType;
                int permissionReadCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permissionReadCheck != PackageManager.PERMISSION_GRANTED) {
                    // Uses request code 0 and returns without starting the download while the
                    // permission is missing.
                    fragment.requestPermissions(
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            0
                    );
                    return;
                }
                fragment.downloadPdf(url, contentDisposition, mimeType);
                break;
        }
    }
}
