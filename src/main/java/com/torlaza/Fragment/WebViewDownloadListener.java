/*
 * Reacts to WebView download requests only for the PDF MIME type; any other type is logged and
 * ignored. For a PDF it stores the URL and type on the fragment. It then downloads at once if
 * write-storage permission is already granted, or otherwise requests that permission.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.torlaza.util.Logger;

/**
 * Handles download requests from the WebView.
 * Only PDF downloads are handled.
 */
class WebViewDownloadListener implements android.webkit.DownloadListener {

    final WebViewFragment fragment;

    WebViewDownloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.logMessage(mimetype);
        switch(mimetype) {
            case "application/pdf":
                // Saved on the fragment before branching, so the pending URL and type outlive this
                // callback while the permission request is in flight.
                this.fragment.downloadUrl = url;
                this.fragment.downloadMimeType = mimetype;
                int permissionCheck = ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 is what the fragment's permission result will carry for this
                    // request.
                    this.fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
                } else {
                    this.fragment.download(url, mimetype);
                }
                break;
        }
    }

}
