/*
 * Robolectric test of WebViewActivity's download path. A PDF offered through the web view's
 * download listener is queued with DownloadManager. When the completion broadcast reports that
 * download as successful, a snackbar offers to open it. Its action starts a view intent for the
 * PDF through a content URI.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aFinishedPdfDownloadOffersToOpenIt() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Write permission is granted before the download starts, so the listener enqueues the
        // file instead of asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView web = activity.findViewById(R.id.main_web_view);
        shadowOf(web).getDownloadListener().onDownloadStart("https://a.example/files/meisai.pdf", "", "", "application/pdf", 10);

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        shadowOf(shadow.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download id 0 matches the first request queued in the shadow manager, and setPackage
        // limits the broadcast to this app's receivers.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(activity.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Receivers run on the main looper, so it is idled before the snackbar is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        View bar = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.open), ((TextView) bar).getText().toString());
        bar.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // The file is handed over through a content URI rather than a file path.
        assertEquals("content", open.getData().getScheme());
    }
}
