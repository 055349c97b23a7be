/*
 * Shows the popinfo SDK's push-message list beside an info WebView, under a bottom tab bar that
 * leads to Main2Activity. View setup waits for the SDK's onInitialized callback, which builds the
 * list adapter, the tabs and the web views. onMessageUpdated and onResume rebuild the list cursor,
 * each time copying only rows newer than ReleaseDateChecker's cutoff. showDetailUrl opens the
 * detail WebView on top of the list, and back closes it again. downloadFile hands files to the
 * system DownloadManager once storage permission is held. The DownloadCompleteReceiver created in
 * onCreate, with this activity as its callback, leads to onDownloadComplete.
 */
package com.torlaza.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torlaza.DownloadCompleteReceiver;
import com.torlaza.R;
import com.torlaza.ScreenType;
import com.torlaza.card.MainTab;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.DownloadAuthHelper;
import com.torlaza.util.Logger;
import com.torlaza.util.ReleaseDateChecker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import jp.quavalor.popinfo.sdk.CommonUtils;
import jp.quavalor.popinfo.sdk.PopinfoList;
import jp.quavalor.popinfo.sdk.PopinfoListAdapter;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtils;

public class NewsActivity extends PopinfoList implements DownloadCompleteReceiver.DownloadCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    WebView infoWebView;
    WebView infoDetailWebView;
    private Cursor mCursor;
    ListView mListView;
    TabLayout tabLayout;
    ImageButton backButton;
    ImageButton closeButton;
    RelativeLayout loadingLayout;
    private DownloadCompleteReceiver controller;

    private View tabsSeparator;

    /**
     * Copies the message cursor into an in-memory MatrixCursor with the columns _id, title, sent
     * and read. Only rows whose sent value passes ReleaseDateChecker.isAfterCutoff are kept.
     * Reading starts at the cursor's current position via moveToNext, so a fresh cursor yields all
     * of its rows. The source stays open here; each caller closes it once the copy is made.
     */
    private Cursor filterRowsByDate(Cursor cursor) {
        String[] cursorSchema = {"_id", "title", "sent", "read"};

        int colId = cursor.getColumnIndex(cursorSchema[0]);
        int colTitle = cursor.getColumnIndex(cursorSchema[1]);
        int colSent = cursor.getColumnIndex(cursorSchema[2]);
        int colRead = cursor.getColumnIndex(cursorSchema[3]);

        MatrixCursor filteredCursor = new MatrixCursor(cursorSchema);

        while (cursor.moveToNext()) {
            long sent = cursor.getLong(colSent);
            // Rows that fail the cutoff are skipped. An empty or fully filtered source therefore
            // gives an empty cursor that still has the same four columns.
            if (ReleaseDateChecker.isAfterCutoff(sent)) {
                long id = cursor.getLong(colId);
                String title = cursor.getString(colTitle);
                long read = cursor.getLong(colRead);
                filteredCursor.addRow(new Object[]{id, title, sent, read});
            }
        }
        return filteredCursor;
    }

    /**
     * Brings Main2Activity forward with the tapped tab index as position. REORDER_TO_FRONT moves
     * an existing instance in the task to the front rather than stacking a new one. The extras
     * name the NEWS screen as the source, with RESULT_OK.
     */
    void openMain2Activity(int position) {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("position", position);
        intent.putExtra("key_request_code", ScreenType.NEWS.getCode());
        intent.putExtra("key_result_code", Activity.RESULT_OK);
        startActivity(intent);
    }

    /**
     * Tints a tab's icon and title with the selected or unselected color. A tab without a custom
     * view is left as it is.
     */
    void updateTabState(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if(view == null)
            return;
        try {
            ImageView tabIconImageView = (ImageView) view.findViewById(R.id.icon_image_view);
            TextView tabTitleTextView = (TextView) view.findViewById(R.id.title_text_view);

            Drawable mainIcon = tabIconImageView.getDrawable();
            int updcolor;
            // Without braces, each else binds to the nearest if. The first else is the
            // pre-Marshmallow branch for the selected color, and the second covers isSelected
            // false. From API 23 the theme-aware getColor overload is used.
            if(isSelected)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    updcolor = this.getResources().getColor(R.color.tab_selected, this.getTheme());
                } else {
                    updcolor = this.getResources().getColor(R.color.tab_selected);
                }
            else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    updcolor = this.getResources().getColor(R.color.tab_unselected, this.getTheme());
                } else {
                    updcolor = this.getResources().getColor(R.color.tab_unselected);
                }
            // SRC_ATOP keeps the icon's shape and alpha but paints it fully in the chosen color.
            // The drawable and view are then set back on the tab.
            mainIcon.setColorFilter(updcolor, PorterDuff.Mode.SRC_ATOP);
            tabIconImageView.setImageDrawable(mainIcon);
            tabTitleTextView.setTextColor(updcolor);
            tab.setCustomView(view);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    /**
     * Target of a download that waits for storage permission. onRequestPermissionsResult retries
     * downloadFile with these only when both are non-empty.
     */
    String pendingUrl = "";
    String pendingMimeType = "";

    /**
     * Without WRITE_EXTERNAL_STORAGE this only asks for it, with request code 1, which
     * onRequestPermissionsResult matches. Nothing is queued, and the url and mimetype are not
     * stored here.
     */
    void downloadFile(String url, String mimetype) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            DownloadAuthHelper.addAuthorizationHeader(request);
            String[] filenameArray = url.split("/");
            String filename = filenameArray[filenameArray.length - 1];
            request.setDestinationUri(Uri.fromFile(AppUtils.getDownloadFile(this, filename)));
            request.setTitle(filename);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(mimetype);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // The WebView's cookies for this url are forwarded, so the request carries the same
            // cookies as the page, next to the authorization header added above.
            String cookie = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("Cookie", cookie);
            request.setVisibleInDownloadsUi(true);
            mgr.enqueue(request);
            Logger.logMessage(String.format("mimeType: %s, filename: %s,  url: %s", mimetype, filename, url));

        }

    }

    /**
     * Overlays the detail WebView and swaps the toolbar to show close instead of back.
     * onBackPressed reverses these same three visibility changes.
     */
    final void showDetailUrl(String url) {
        infoDetailWebView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        infoDetailWebView.loadUrl(url);
    }

    /**
     * Returns the cached list when it is set. Otherwise it looks up the framework list and empty
     * views by name in the android package. The result is not cached here, so callers assign it to
     * mListView.
     */
    final ListView getPopinfoListView() {
        if (mListView != null)
            return mListView;

        ListView list = (ListView) findViewById(getResources().getIdentifier("list", "id", "android"));
        list.setEmptyView(findViewById(getResources().getIdentifier("empty", "id", "android")));
        return list;
    }

    final void setupDetailWebView() {
        infoDetailWebView = (WebView) findViewById(R.id.info_detail_webview);
        infoDetailWebView.setWebViewClient(new NewsDetailWebViewClient(this));
        WebSettings webSettings = infoDetailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled for detail pages, and downloads started in this view go to
        // NewsDownloadListener.
        infoDetailWebView.setDownloadListener(new NewsDownloadListener(this));
    }

    private void setupLoadingView() {
        loadingLayout = findViewById(R.id.info_loading);
        // Starts hidden. onDownloadComplete and the permission result hide it again after it has
        // been shown.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void setupTabRadioButtons() {
        RadioButton leftBtn = findViewById(R.id.leftBtn);
        RadioButton rightBtn = findViewById(R.id.rightBtn);
        leftBtn.setOnClickListener(new NewsPushListClickListener(this));
        rightBtn.setOnClickListener(new NewsInfoListClickListener(this));
    }

    private void setupToolbarButtons() {
        backButton = findViewById(R.id.toolbar_back_image_button);
        closeButton = findViewById(R.id.toolbar_close_image_button);
        backButton.setOnClickListener(new NewsBackClickListener(this));
        closeButton.setOnClickListener(new NewsHomeClickListener(this));
    }

    private void setupInfoWebView() {
        infoWebView = findViewById(R.id.info_webview);
        infoWebView.setWebViewClient(new NewsWebViewClient(this));
        infoWebView.setWebChromeClient(new NewsWebChromeClient(this));
        WebSettings webSettings = infoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Needs the adapter installed by setupDefaultListAdapter, and casts it to CursorAdapter.
     * changeCursor closes the previous filtered cursor, so only the cursor on display stays open.
     */
    private void refreshList() {

        mListView = getPopinfoListView();

        Cursor cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        mCursor = filterRowsByDate(cursor);
        cursor.close();
        CursorAdapter adapter = (CursorAdapter) mListView.getAdapter();
        adapter.changeCursor(mCursor);
    }

    /**
     * Relies on setupDefaultWidgets having set mListView, which is why onInitialized calls the two
     * in that order.
     */
    private void setupDefaultListAdapter() {
        Cursor cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        mCursor = filterRowsByDate(cursor);
        cursor.close();
        PopinfoListAdapter adapter = new PopinfoListAdapter(this, mCursor);
        mListView.setAdapter(adapter);
    }

    private void setupDefaultWidgets() {
        ImageButton btn;
        btn = (ImageButton) findViewById(R.id.popinfo_imgbtn_back);
        btn.setOnClickListener(new NewsGoToMainClickListener(this));
        btn = (ImageButton) findViewById(R.id.popinfo_imgbtn_settings);
        btn.setOnClickListener(new NewsSettingsClickListener(this));
        mListView = getPopinfoListView();
        mListView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    @Override
    public void onDownloadComplete(Uri uri, String savefile) {
        Logger.logMessage(String.format("filename: %s", savefile));
        Snackbar downloadSuccess = Snackbar.make(findViewById(R.id.lineaLayoutWebView), savefile, Snackbar.LENGTH_LONG);
        downloadSuccess.getView().setBackgroundColor(AppUtils.getColorCompat(R.color.base_active, getApplicationContext()));
        downloadSuccess.setActionTextColor(AppUtils.getColorCompat(android.R.color.white, getApplicationContext()));
        downloadSuccess.setAction(R.string.open, new NewsPdfClickListener(this, uri));
        downloadSuccess.show();
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        WebView webView = infoDetailWebView;
        // When the detail view was never created or is hidden, back selects the TOP tab and opens
        // Main2Activity at position 0. Otherwise it only closes the detail overlay.
        if (webView == null || webView.getVisibility() == View.INVISIBLE) {
            tabLayout.getTabAt(MainTab.TOP.getPosition()).select();
            openMain2Activity(0);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
            infoDetailWebView.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // Loading about:blank drops the previous page, so its content does not stay loaded
            // behind the hidden view. The info list screen is then tracked again.
            infoDetailWebView.loadUrl("about:blank");
            AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_info_info_list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the SDK calls onInitialized and unregistered in onDestroy, so it lasts as
        // long as the activity.
        controller = new DownloadCompleteReceiver(this, this);
    }

    @Override
    protected void onDestroy() {
        controller.unregister();
        super.onDestroy();
    }

    /**
     * Called by the popinfo SDK once it is ready. The views exist only after this, which is why
     * onResume checks mListView for null. result is not used.
     */
    @Override
    protected void onInitialized(boolean result) {
        // コンテンツビューを設定します
        setContentView(R.layout.popinfo_list);
        setupDefaultWidgets();
        setupDefaultListAdapter();
        PopinfoUiUtils.clearNotification(this);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabsSeparator = findViewById(R.id.tabsSeparator);

        // Builds one custom tab view for each visible tab, using the first N constants of
        // MainTab.values() in order, where N is visibleTabs().length. With four visible tabs, for
        // example, constants 0 to 3 get tabs. Each tab's tag is its index.
        int visibleTabCount = MainTab.visibleTabs().length;
        for (int i = 0; i < visibleTabCount; i++) {
            MainTab tabEnum = MainTab.values()[i];
            View tabView = getLayoutInflater().inflate(R.layout.tab_indicator, null);
            TextView tabTitleTextView = tabView.findViewById(R.id.title_text_view);
            tabTitleTextView.setText(tabEnum.getTitleRes());
            ImageView tabIconImageView = tabView.findViewById(R.id.icon_image_view);
            tabIconImageView.setImageResource(tabEnum.getIconRes());
            tabView.setSelected(tabEnum == MainTab.TOP);
            tabLayout.addTab(tabLayout.newTab(), i);
            tabLayout.getTabAt(i).setTag(i);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
        // TOP is tinted and selected before the listener is attached, so this first selection does
        // not reach NewsTabListener.
        updateTabState(tabLayout.getTabAt(MainTab.TOP.getPosition()), true);
        tabLayout.getTabAt(MainTab.TOP.getPosition()).select();
        tabLayout.addOnTabSelectedListener(new NewsTabListener(this));
        setupInfoWebView();
        setupTabRadioButtons();
        setupToolbarButtons();
        setupLoadingView();
        tabsSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessageUpdated() {
        refreshList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing 0, 0 turns off the transition animation when an existing instance is reused. The
        // five tabs are then re-tinted with TOP as the selected one, to match the selection made
        // afterwards.
        overridePendingTransition(0, 0);
        updateTabState(tabLayout.getTabAt(MainTab.TOP.getPosition()), true);
        updateTabState(tabLayout.getTabAt(MainTab.ROAD_SERVICE.getPosition()), false);
        updateTabState(tabLayout.getTabAt(MainTab.LOSS_THEFT.getPosition()), false);
        updateTabState(tabLayout.getTabAt(MainTab.USEFUL_NAVI.getPosition()), false);
        updateTabState(tabLayout.getTabAt(MainTab.SETTING.getPosition()), false);
        tabLayout.getTabAt(MainTab.TOP.getPosition()).select();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK's wrapper sees every permission result first and consumes the ones it handles;
        // only the rest reach the switch.
        if (CommonUtils.onRequestPermissionsResultWrapper(this, requestCode, permissions, grantResults)) {
            return;
        }
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both pending values must be non-empty for a retry. With their default empty
                    // strings the download is dropped and only the loading view is hidden.
                    if (!pendingUrl.equals("") && !pendingMimeType.equals(""))
                        downloadFile(pendingUrl, pendingMimeType);
                    else
                        loadingLayout.setVisibility(View.INVISIBLE);

                } else {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    Logger.logMessage("WebViewFragment:Write Storage Permission Not Granted");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_info_push_list);
        // mListView is null until onInitialized, so an early resume skips the refresh. Later
        // resumes rebuild the filtered cursor to pick up message changes.
        if (mListView != null)
            refreshList();
    }
}
