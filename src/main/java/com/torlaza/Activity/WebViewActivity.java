/*
 * Hosts a web view screen with a toolbar. Finished downloads are reported through a snackbar whose
 * Open action views the file as a PDF. The back key steps through web history before the screen is
 * left with RESULT_OK.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torlaza.DownloadCompleteReceiver;
import com.torlaza.R;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;
import com.google.android.material.snackbar.Snackbar;

/**
 * Receives download completion callbacks from a DownloadCompleteReceiver that is created in
 * onCreate and unregistered in onDestroy.
 */
public class WebViewActivity extends AppCompatActivity implements DownloadCompleteReceiver.DownloadCallback {

    private DownloadCompleteReceiver downloadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The activity serves as both the context and the callback for the receiver.
        downloadHelper = new DownloadCompleteReceiver(this, this);

        getIntent();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onDownloadComplete(Uri downloadedFileUri, String name) {
        Logger.logMessage(String.format("filename: %s", name));
        Snackbar bar = Snackbar.make(findViewById(R.id.lineaLayoutWebView), name, Snackbar.LENGTH_LONG);
        bar.getView().setBackgroundColor(AppUtils.getColorCompat(R.color.base_active, this.getApplicationContext()));
        bar.setActionTextColor(AppUtils.getColorCompat(android.R.color.white, this.getApplicationContext()));
        // The Open action hands the downloaded file's URI to WebViewPdfClickListener.
        bar.setAction(R.string.open, new WebViewPdfClickListener(this, downloadedFileUri));
        bar.show();
    }

    private WebView getWebView() {
        return (WebView) findViewById(R.id.main_web_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on the key-down event only.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = getWebView();
            // When there is history, back goes to the previous page and the event is consumed;
            // otherwise the default handling ends in onBackPressed.
            if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                webView.goBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base call finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // title is null when the intent or its title extra is absent.
        String title = intent != null && intent.getStringExtra("title") != null ? intent.getStringExtra("title") : null;

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no download callback reaches a destroyed
        // activity.
        this.downloadHelper.unregister();
        super.onDestroy();

    }
}
