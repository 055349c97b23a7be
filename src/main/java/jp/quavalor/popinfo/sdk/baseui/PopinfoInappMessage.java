package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * インアプリメッセージの画面。サーバーのスクリプトから作った HTML(extra "inapp_html")を表示する。
 */
public class PopinfoInappMessage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The message body is the server's script, so JavaScript has to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("inapp_html"), "text/html", "utf-8", null);
        setContentView(webView);
    }
}
