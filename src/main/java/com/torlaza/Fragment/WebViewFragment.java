/*
 * Shows a WebView that loads a URL taken from the fragment arguments or the host activity's
 * intent, with a title, back, forward and close buttons. onViewCreated configures and loads the
 * page, then onPageFinished enables the navigation buttons from the history, hides page headers on
 * portal pages and removes the loading overlay. Load errors are retried from the loading overlay
 * or from a reload dialog, which waits while the fragment is paused. Phone calls and downloads ask
 * for runtime permission first and resume in onRequestPermissionsResult from URLs kept in fields.
 * A hidden-page mode hides the title, buttons and WebView, and destroying such a page returns to
 * FirstActivity.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.WebViewActivity;
import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.DownloadCompleteReceiver;
import com.torlaza.R;
import com.torlaza.ScriptUtil.AccessState;
import com.torlaza.ScriptUtil.SessionMode;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AppUtils;
import com.torlaza.util.DownloadAuthHelper;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.LoadingOverlay;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.ReloadDialogFragment;
import com.torlaza.util.SessionTimer;
import com.torlaza.util.WebUtils;
import com.torlaza.util.WebViewHelper;

import jp.quavalor.popinfo.sdk.CommonUtils;

/**
 * A {@link Fragment} subclass.
 */
public class WebViewFragment extends PauseAwareFragment implements ReloadDialogFragment.ReloadDialogListener,
    LoadingOverlay.OnReloadListener, DownloadCompleteReceiver.DownloadCallback,
    ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * URL kept for the permission callbacks: after a phone (code 0) or location (code 1) grant, it
   * is called or reloaded.
   */
  String currentUrl;
  private ReloadDialogFragment offlineDialog = null;
  protected boolean hasCustomTitle = false;
  protected TextView titleTextView;
  private ImageButton backButton;
  private ImageButton forwardButton;

  /**
   * Set in onViewCreated only when the target fragment implements OnCloseListener, and stays null
   * otherwise.
   */
  WebViewFragment.OnCloseListener listener;
  WebView webView;

  // フラグメントの再生成ではこの値が引き継がれる
  boolean backPressed = false;
  // タイトル・戻る/進むボタン・WebViewを隠すページかどうか
  boolean isHiddenPage = false;
  // True while the hidden page shows the card select page (TP01030101): console messages then
  // hide the loading, and the card is not chosen by script.
  boolean unusedFlag = false;
  /**
   * Download waiting on storage permission; the code-2 permission result retries only when both
   * this and downloadMimeType are non-empty.
   */
  String downloadUrl = "";
  String downloadMimeType = "";
  private LoadingOverlay loader;
  private View loadingView;
  private DownloadCompleteReceiver webHelper;
  private WebViewClient webViewClient = new WebViewFragmentClient(this);
  private WebChromeClient webChromeClient = new WebViewFragmentChromeClient(this);
  private WebViewActivity parentActivity;

  /**
   * Same as newInstance, but also marks the page as top and sets a target fragment, which
   * onViewCreated uses for the close listener and as a fallback source of the title view.
   */
  public static WebViewFragment newInstanceForTarget(final String url,
      final Fragment targetFragment) {
    final Bundle args = new Bundle();
    args.putString("url", url);
    args.putBoolean("is_top", true);
    final WebViewFragment fragment = new WebViewFragment();
    fragment.setTargetFragment(targetFragment, 0);
    fragment.setArguments(args);
    return fragment;
  }

  void callPhone(final Activity activity, final String url) {
    if (url != null && url.length() > 0) {
      // Takes the text after the first colon, so "tel:123" gives "123"; the caller must pass a
      // scheme-prefixed URL.
      final String telephoneNumber = url.split(":")[1];

      if (ContextCompat
          .checkSelfPermission(activity,
              Manifest.permission.CALL_PHONE)
          != PackageManager.PERMISSION_GRANTED) {

        // 呼び出しボタンがクリックされたあとのコールバックは下記メソッドの結果に依存する
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
      } else {
        CommonUtils.callWithDialog(
            activity.getApplicationContext(), telephoneNumber,
            getFragmentManager());
      }
    }
  }

  /**
   * WebViewのセットアップ
   *
   * @param view View to be initialized
   */
  private void setupWebView(final View view) {
    // Find WebView by id
    final WebView webView = (WebView) view.findViewById(R.id.main_web_view);
    if (webView == null) {
      return;
    }

    webView.getSettings().setJavaScriptEnabled(true);
    // The library helper is applied after JavaScript is turned on, and the clients are attached
    // after both.
    WebUtils.configureWebView(webView, getActivity().getApplicationContext());
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);
    webView.setDownloadListener(new WebViewDownloadListener(this));
    // setSavePassword is only called up to API 18.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Disable to store password
      webView.getSettings().setSavePassword(false);
    }
  }

  private void hideToolbarIfMissing(final WebView webView) {
    if (isDetached() || getActivity() == null) {
      return;
    }
    if ((Toolbar) getActivity().findViewById(R.id.toolbar) == null) {
    }
  }

  /**
   * ファイルをダウンロードします。
   *
   * @param url      String : url
   * @param mimeType String : MIMEタイプ
   */
  void download(final String url, final String mimeType) {
    // Without storage permission, the request goes out with code 2 and the download is retried
    // from onRequestPermissionsResult with downloadUrl and downloadMimeType, so those fields must
    // already hold this call's values.
    if (ContextCompat
        .checkSelfPermission(getActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {

      // 許可ダイアログを表示させる
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      return;
    }

    // The overlay shown here is hidden in onDownloadComplete, or when storage permission is
    // denied.
    showLoading();

    final DownloadManager downloadManager =
        (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

    final Request request = new Request(Uri.parse(url));

    DownloadAuthHelper.addAuthorizationHeader(request);

    // The file name is the last path segment, so "a/b/report.pdf" is saved as "report.pdf".
    final String[] url_part = url.split("/");
    final String filename = url_part[url_part.length - 1];
    request.setDestinationUri(Uri.fromFile(AppUtils.getDownloadFile(getContext(), filename)));
    request.setTitle(filename);

    request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setMimeType(mimeType);
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
        | DownloadManager.Request.NETWORK_WIFI);
    // Session cookies for the URL are copied into the request, next to the authorization header,
    // so the system download runs with the WebView's login.
    request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
    // ダウンロードの情報をシステムのダウンロード情報一覧に表示
    request.setVisibleInDownloadsUi(true);

    downloadManager.enqueue(request);
    Logger.logMessage(String.format("mimeType: %s, filename: %s,  url: %s", mimeType, filename, url));
    return;
  }

  /**
   * Goes back to FirstActivity over the existing task (CLEAR_TOP) and finishes the current
   * activity. The "mode" and "title" extras are added only when non-null, while "message" is
   * always added.
   */
  private void startFirstActivity(final String title, final String message, final String dialogName) {
    if (getActivity() == null) {
      throw new RuntimeException("Activity Null");
    }

    final Intent intent = new Intent(getActivity(), FirstActivity.class);

    if (dialogName != null) {
      intent.putExtra("mode", dialogName);
    }

    if (title != null) {
      intent.putExtra("title", title);
    }
    intent.putExtra("message", message);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(intent);
    getActivity().finish();
  }

  /**
   * ターゲットフラグメントが実装するリスナー
   */
  public interface OnCloseListener {

    void onClose();
  }

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @param url Fragmentのargumentに指定されたURL。 webviewで表示される。
   * @return A new instance of fragment WebViewFragment.
   */
  public static WebViewFragment newInstance(final String url) {
    final Bundle args = new Bundle();
    args.putString("url", url);
    final WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Clears history as well as setting the visibility. A null webView (before onViewCreated assigns
   * it, or after onDestroy) is only logged.
   */
  void setWebVisible(final boolean visible) {
    final int visibility = visible ? View.VISIBLE : View.GONE;
    try {
      webView.setVisibility(visibility);
      webView.clearHistory();
    } catch (final NullPointerException e) {
      Logger.logException(e);
    }
  }

  final void showCustomMessage(final String message) {
    startFirstActivity(null, message, FirstActivity.DialogType.CUSTOM.toString());
  }

  /**
   * Returns true only when the current page is on the portal host and the session timer has
   * expired. It then stops loading and leaves for FirstActivity. With auto-login on, the access
   * state, timer and session mode are reset and no dialog mode is sent; otherwise the custom
   * dialog mode is used.
   */
  final boolean handleTimeout() {
    if (webView.getUrl().contains("my.portal.example")) {
      if (SessionTimer.isExpired()){
        webView.stopLoading();
        String dialogName = null;
        final boolean isAutoLogin = PreferenceStore.getAutoLoginFlag(
            getActivity().getApplicationContext());

        final String title = "タイムアウトしました";
        final String message = "ログインしなおしてください";
        if (isAutoLogin) {
          AccessState.lastAccess = AccessState.BeforeLoginAccess;
          SessionTimer.reset();
          SessionMode.lastMode = SessionMode.FOR_TIMEOUT;
        } else {
          dialogName = FirstActivity.DialogType.CUSTOM.toString();
        }
        startFirstActivity(title, message, dialogName);
        return true;
      }
    }
    return false;
  }

  /**
   * A no-op when detached. It hides the overlay and its reload button, then stops the
   * LoadingOverlay animation.
   */
  final void hideLoading() {
    if (isDetached() || getActivity() == null) {
      return;
    }
    View loadingView = getLoadingView();
    final View drawerLoadingView = loadingView.findViewById(
        R.id.loading_webview);
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }

    View reloadLoadingButton = getLoadingView()
        .findViewById(R.id.reload_loading_button);
    if (reloadLoadingButton != null) {
      reloadLoadingButton.setVisibility(View.GONE);
    }
    if (loader != null) {
      loader.stop();
    }
  }

  /**
   * ローディング表示のView
   */
  private View getLoadingView() {
    if (loadingView == null) {
      loadingView = getActivity().findViewById(
          R.id.loading_webview);
    }
    return loadingView;
  }

  /**
   * True when the page title contains the campaign registration text.
   */
  final boolean isCampaignTitle() {
    String title = getWebView().getTitle();
    if (title.contains("キャンペーン登録")) {
      return true;
    }
    return false;
  }

  /**
   * Set when an error dialog is asked for while paused, then shown and cleared in onResume; it is
   * saved in the instance state so it survives recreation.
   */
  private boolean shouldShowErrorDialog = false;

  final void showErrorDialog() {
    if (isDetached() || getActivity() == null) {
      return;
    }
    if (isPaused()) {
      shouldShowErrorDialog = true;
      return;
    }
    final String reloadErrorTag = "DIALOG_LOADING_ERROR";

    // Any dialog already showing under the same tag is removed first, so repeated errors leave
    // only one dialog on screen; the instance itself is created once and reused.
    FragmentDialogs.removeDialog(getFragmentManager(), reloadErrorTag);

    if (offlineDialog == null) {
      offlineDialog = ReloadDialogFragment.newInstance(this,
          R.string.top_dialog_offline_alert_message);
    }
    offlineDialog.show(getFragmentManager(), reloadErrorTag);
  }

  final void showLoading() {
    if (isDetached() || getActivity() == null) {
      return;
    }
    getLoadingView().setVisibility(View.VISIBLE);
    if (loader == null) {
      loader = new LoadingOverlay();
    }
    // Registered as the listener so that the overlay's reload action reaches onRetry; a new
    // Handler is created on each start.
    loader.setListener(this);
    loader.start(getLoadingView(), new Handler());
  }

  @Override
  public void onDownloadComplete(final Uri localUri, final String contentDisposition) {
    hideLoading();
    return;
  }

  protected void onPageFinished(final WebView view, final String url) {

    // Only pages under the portal web app get the injected jQuery that hides their headers.
    final String myBaseUri = "https://my.portal.example/webapp/";
    if (url.startsWith(myBaseUri)) {
      WebViewHelper.injectScript(view,
          "$('.head1, .head2, #global_header').hide();",
          false,
          getActivity().getApplicationContext());
    }

    // Buttons follow the WebView history after every load; a null button is logged instead of
    // stopping the page-finish handling.
    try {
      backButton.setEnabled(view.canGoBack());
      forwardButton.setEnabled(view.canGoForward());
    } catch (final NullPointerException e) {
      Logger.logException(e);
    }
    if (backPressed) {
      hideToolbarIfMissing(view);
    }

    // On a hidden page the loading overlay stays visible after the load.
    if (!isHiddenPage) {
      hideLoading();
    }
  }

  @Override
  public void onRetry() {
    // The WebView is looked up again in the activity rather than taken from the field, hidden,
    // then reloaded.
    final WebView webView = (WebView) getActivity().findViewById(R.id.main_web_view);
    hideLoading();
    webView.reload();
  }

  @Override
  public void onCancelled() {
  }

  /**
   * Positive button of the offline ReloadDialogFragment: reloads the current page.
   */
  @Override
  public void onConfirmed() {
    try {
      final WebView webView = (WebView) getActivity().findViewById(R.id.main_web_view);

      webView.reload();
    } catch (final NullPointerException e) {
      Logger.logException(e);
    }
  }

  public WebView getWebView() {
    return webView;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated, so on recreation the saved "back" and "is_top" values replace
    // those that onViewCreated took from the intent and arguments.
    if (savedInstanceState != null) {
      backPressed = savedInstanceState.getBoolean("back");
      shouldShowErrorDialog = savedInstanceState.getBoolean("is_should_show_error_dialog", false);
      isTop = savedInstanceState.getBoolean(
          "is_top", false);
    }
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);

    if (context instanceof WebViewActivity) {
      parentActivity = (WebViewActivity) context;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_webview, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // webHelper is created in onViewCreated; it is unregistered before the WebView is torn down.
    webHelper.unregister();

    if (webView != null) {
      webView.stopLoading();
      // Clients are removed and the view is taken out of its parent before destroy(), and the
      // field is nulled so later calls that null-check it skip the WebView.
      webView.setWebChromeClient(null);
      webView.destroyDrawingCache();
      webView.setWebViewClient(null);

      unregisterForContextMenu(webView);
      final ViewGroup parent = (ViewGroup) webView.getParent();
      if (parent != null) {
        parent.removeView(webView);
      }
      webView.destroy();
      webView = null;
    }

    // Leaving a hidden page sends the user back to FirstActivity with the sign-in-again message;
    // the flag is cleared afterwards.
    if (isHiddenPage) {
      UrlManager.getInstance().setLoading(true);
      final String signOut = "ログインしなおしてください";
      startFirstActivity(null, signOut, null);
      isHiddenPage = false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    switch (requestCode) {
      // 電話系
      case 0: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (currentUrl != null && !currentUrl.equals("")) {
            callPhone(getActivity(), currentUrl);
          }

        } else {
          Logger.logMessage("WebViewFragment　Call Permission Not Granted");
        }
        // 電話系の結果はラッパーに渡さない
        return;
      }
      // GPS関連
      case 1: {
        // A location grant reloads currentUrl only when it starts with the map page address.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          final String gpsUrl = "https://gps.timesrescue.co.jp/loc_mb/locationMap.html";
          final String url = currentUrl;
          if (url.startsWith(gpsUrl)) {
            if (url != null && URLUtil.isValidUrl(url)) {
              webView.loadUrl(currentUrl);
            }
          }
        } else {
          Logger.logMessage("WebViewFragment　Location Permission Not Granted");
        }
        // ストレージの処理へ続く
      }
      // ストレージ
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (downloadUrl.equals("") || downloadMimeType.equals("")) {
          } else {
            download(downloadUrl, downloadMimeType);
          }
        } else {
          hideLoading();
          Logger.logMessage("WebViewFragment:Write Storage Permission Not Granted");
        }
      }
    }
    // Location and storage results reach the library wrapper; phone results returned early above.
    CommonUtils.onRequestPermissionsResultWrapper(requireActivity(), requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (shouldShowErrorDialog) {
      showErrorDialog();
      shouldShowErrorDialog = false;
    }
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("back", backPressed);
    savedInstanceState.putBoolean("is_should_show_error_dialog", shouldShowErrorDialog);
    savedInstanceState.putBoolean("is_top", isTop);
  }

  boolean isTop = false;

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Created first so that the download receiver exists before any page, and so any download, can
    // start.
    webHelper = new DownloadCompleteReceiver(this, getActivity());

    if (getActivity() != null) {
      if (getActivity().getIntent() != null) {
        if (getActivity().getIntent().getBooleanExtra("back", false)) {
          backPressed = true;
        }
        if (getArguments() != null && getArguments().containsKey("title")) {
          hasCustomTitle = true;
        }
      }
    }
    setupWebView(view);
    String url = null;

    /*
    Case for when an argument is passed in
    eg during `newInstance`
     */
    if (getArguments() != null && getArguments().containsKey("url")) {
      url = getArguments().getString("url");
    } else {
      final Intent intent = getActivity().getIntent();
      url = intent.getStringExtra("url");
    }
    // Reset from the arguments on every view creation: true only when "is_top" is present and
    // true, as newInstanceForTarget sets it.
    isTop = (getArguments() != null && getArguments().containsKey(
        "is_top"))
        ? getArguments().getBoolean("is_top", false)
        : false;
    final Fragment targetFragment = getTargetFragment();
    if (targetFragment != null && targetFragment instanceof OnCloseListener) {
      listener = (OnCloseListener) targetFragment;
    }

    loadingView = view.findViewById(R.id.loading_webview);

    Logger.logMessage("url: " + url);

    titleTextView = (TextView) view.findViewById(R.id.toolbar_title_text_view);
    // When the layout has no title view, the target fragment's toolbar title is used instead.
    if (titleTextView == null && getTargetFragment() != null
        && getTargetFragment().getView() != null) {
      titleTextView = (TextView) getTargetFragment().getView().findViewById(
          R.id.toolbar_title_text_view);
    }

    final String hideToolbarUrl = "my.portal.example/webapp/ToTP01020101";
    // A null URL or the hide-toolbar page turns on hidden-page mode, which then also hides the
    // buttons and WebView below and changes onPageFinished and onDestroy.
    if (url == null || url.contains(hideToolbarUrl)) {
      isHiddenPage = true;
      titleTextView.setVisibility(View.INVISIBLE);
    } else {
      if (titleTextView != null && hasCustomTitle) {
        final Bundle arguments = getArguments();
        final String title = arguments.getString("title");
        titleTextView.setText(title);
      }
    }

    webView = (WebView) view.findViewById(R.id.main_web_view);

    final String userAgentsString = webView.getSettings().getUserAgentString();

    // This news address is always loaded with the cache turned off.
    if (TextUtils.equals(url, "https://app.cardinfo.example:65521/news/")) {
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    } else if (TextUtils.equals(url, "http://ws.newsdev.example/page/brand/news/index.html")) {
    }

    webView.loadUrl(url);

    // Buttons are assigned only after loadUrl, and onPageFinished enables them from the history.
    // Otherwise they start disabled, and on a hidden page they are only made invisible.
    if (isHiddenPage) {
      backButton = (ImageButton) view.findViewById(R.id.web_view_backward_image_button);
      backButton.setVisibility(View.INVISIBLE);
      forwardButton = (ImageButton) view.findViewById(R.id.web_view_forward_image_button);
      forwardButton.setVisibility(View.INVISIBLE);
      setWebVisible(false);
    } else {
      backButton = (ImageButton) view.findViewById(R.id.web_view_backward_image_button);
      backButton.setOnClickListener(new WebViewBackListener(this));
      forwardButton = (ImageButton) view.findViewById(R.id.web_view_forward_image_button);
      forwardButton.setOnClickListener(new WebViewForwardListener(this));
      backButton.setEnabled(false);
      forwardButton.setEnabled(false);
    }

    final ImageButton closeButton = (ImageButton) view.findViewById(R.id.toolbar_close_image_button);
    closeButton.setOnClickListener(new WebViewCloseListener(this));
  }
}
