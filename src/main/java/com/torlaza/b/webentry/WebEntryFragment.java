/*
 * Shows the entry web form in a WebView and links it to native card scanning and camera permission
 * handling. On a fresh start it loads the form with the member code, login code and path code from
 * its CardRegistrationData argument. WebEntryViewClient and WebEntryChromeClient then drive the
 * loading overlay and react to what the page reports. The page can call performCardReadButtonClick
 * through the JavaScript name "android"; once the camera is allowed, this leads to a scan whose
 * result is written back into the form. Progress reaches the host through WebEntryListener, and
 * card data and WebView state survive recreation through the saved bundle.
 */
package com.torlaza.b.webentry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;
import com.torlaza.cardscan.CardScanHelper;
import com.torlaza.model.CardRegistrationData;
import com.torlaza.model.FormResult;
import com.torlaza.model.LoginId;
import com.torlaza.webscript.WebViewScriptHelper;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.LoadingOverlay;
import com.torlaza.util.Logger;

import io.card.payment.CreditCard;

import java.util.Arrays;
import java.util.List;

import jp.quavalor.popinfo.sdk.CommonUtils;

public class WebEntryFragment extends PauseAwareFragment implements View.OnClickListener {

    /**
     * Callbacks that the clients and this fragment use to report progress; each call is skipped
     * when no listener is set.
     */
    public interface WebEntryListener {
        void onAuthSuccess();

        void onMessage(LoginId loginId);

        void onConsoleResult(FormResult formResult);

        void onForceClose();

        void onBack();
    }

    private static final String TARGET_URL = "https://my.portal.example/webapp/ToTP01020123Action.do";

    private static final String CAMERA_SETTING_FRAGMENT_TAG = "CameraSetting";
    /**
     * Key used both for the argument and for the saved state, so a fresh start and restoreState
     * read cardInfo the same way.
     */
    private static final String CREATE_ACCOUNT_INFO_ITEM_KEY = "CreateAccountInfoItemKey";

    /**
     * Holds the values for the first URL and receives merged card scan results; it is saved and
     * restored with the instance state.
     */
    private CardRegistrationData cardInfo;

    private LoadingOverlay loadingIndicator = new LoadingOverlay();

    /**
     * Both clients are created with the fragment and attached in onViewCreated; they reach back
     * into it through package-private members.
     */
    private WebViewClient webViewClient = new WebEntryViewClient(this);

    private WebChromeClient chromeClient = new WebEntryChromeClient(this);

    /**
     * Set only through newInstance; package-private so the web clients can call it directly.
     */
    WebEntryListener listener;


    /**
     * ダイアログ組み立てデフォルト
     */
    private AlertDialogFragment.Builder buildCameraDialog(String title, String message) {
        // Gives a cancelable, activity-targeted builder with no buttons; callers add them.
        AlertDialogFragment.Builder dialog = AlertDialogFragment.builder();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setActivityTarget(true);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Overlay container shown by showLoading and hidden by hideLoading; assigned in onViewCreated.
     */
    private View loadingView;

    WebView webView;

    public static WebEntryFragment newInstance(CardRegistrationData cardInfo, WebEntryListener listener) {
        WebEntryFragment fragment = new WebEntryFragment();
        Bundle args = new Bundle();
        args.putParcelable("CreateAccountInfoItemKey", cardInfo);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void restoreState(Bundle savedInstanceState) {
        // Reads cardInfo from the saved bundle, so card data merged from scans outlives
        // recreation.
        this.cardInfo = savedInstanceState.getParcelable(CREATE_ACCOUNT_INFO_ITEM_KEY);
        this.webView.restoreState(savedInstanceState);
    }

    private void setListener(WebEntryListener listener) {
        this.listener = listener;
    }

    /**
     * Exact match against three fixed codes: "041" returns true, while "41" or null return false.
     */
    final boolean isErrorCode(String errorCode) {
        List<String> errors = Arrays.asList("040", "041", "042");
        return errors.contains(errorCode);
    }

    /**
     * Requires the view from onViewCreated, since loadingView is assigned there.
     */
    final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
        this.loadingIndicator.stop();
    }

    /**
     * Supplies the label for the camera settings message; an empty string is returned for any
     * failure to find it.
     */
    private String getAppName() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return "";
        }

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * 戻るボタンクリック
     */
    private void handleBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * 認証成功をリスナーで通知
     */
    final void notifyAuthSuccess() {
        if (listener != null) {
            listener.onAuthSuccess();
        }
    }

    /**
     * Splits the expiry around its third character: "12/25" gives "12" and "25", and an empty
     * expiry gives two empty strings. A non-empty expiry must have at least three characters, or
     * substring(3) throws.
     */
    private void updateCardInfo() {
        WebViewScriptHelper helper = new WebViewScriptHelper(this.webView);
        String expireDate = cardInfo.getExpiryDate();
        helper.fillCardNumber(
                cardInfo.getCardNumber(),
                expireDate.length() == 0 ? "" : expireDate.substring(0, 2),
                expireDate.length() == 0 ? "" : expireDate.substring(3)
        );
    }

    /**
     * Shown from the permission callback when the camera was not granted, with the app label
     * filled into the message.
     */
    private void showCameraSettingDialog() {
        AlertDialogFragment.Builder dialog = buildCameraDialog(
                getString(R.string.create_account_camera_setting_dialog_title),
                getString(R.string.create_account_camera_setting_dialog_message, getAppName())
        );

        dialog.setPositiveButtonResource(R.string.create_account_camera_setting_dialog_positive);
        dialog.setNegativeButtonResource(R.string.create_account_camera_setting_dialog_negative);

        dialog.show(getChildFragmentManager(), CAMERA_SETTING_FRAGMENT_TAG);
    }

    /**
     * Reached from JsValueCallback when the code read from the page is not in the isErrorCode
     * list.
     */
    final void showUnsupportedCardError() {
        AlertDialogFragment.Builder dialog = AlertDialogFragment.builder();
        dialog.setTitle("");
        dialog.setMessageResource(R.string.create_account_error_message_not_eneos_card);
        dialog.setActivityTarget(true);
        dialog.setCancelable(true);
        dialog.setPositiveButtonResource(R.string.create_account_error_positive_button);
        dialog.showFromTarget(this, "EntryWebForceCloseError");
    }

    final void showLoading() {
        // Loading表示
        hideLoading();
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.start(loadingView, new Handler());
    }

    /**
     * Request code 1 is the one onActivityResult checks for scan results.
     */
    private void startCardScan() {
        AnalyticsTracker.trackFragmentScreenWithMessage(this, R.string.screen_name_card_scan);
        Intent scanIntent = new CardScanHelper().createScanIntent(this.getActivity());
        startActivityForResult(scanIntent, 1);
    }

    public void dismiss() {
        FragmentTransaction trans = this.getParentFragmentManager().beginTransaction();
        trans.remove(this);
        trans.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one without a result, leaves cardInfo and the form untouched, but
        // the WebView still scrolls back to the top.
        if (1 == requestCode) {
            if (Activity.RESULT_CANCELED != resultCode) {
                CardScanHelper helper = new CardScanHelper();
                if (helper.hasScanResult(data)) {
                    CreditCard scanResult = helper.getScanResult(data);
                    // applyScanResult returns the card data used from here on, including for the
                    // saved state.
                    cardInfo = helper.applyScanResult(cardInfo, scanResult);
                    updateCardInfo();
                }
            }
            this.webView.setScrollY(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_account_web_entry_back_button) {
            handleBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account_web_entry, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the clients stops page and console callbacks from reaching this fragment after
        // its views are gone, since those callbacks touch loadingView and webView.
        this.webView.setWebViewClient(null);
        this.webView.setWebChromeClient(null);
        this.webView.stopLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The helper gets the first chance at the result; when it reports that it consumed it, the
        // default handling is skipped.
        if (CommonUtils.onRequestPermissionsResultWrapper(requireActivity(), requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView state and cardInfo are saved together and read back together in restoreState.
        this.webView.saveState(outState);
        outState.putParcelable(CREATE_ACCOUNT_INFO_ITEM_KEY, this.cardInfo);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.create_account_web_entry_back_button).setOnClickListener(this);

        this.loadingView = view.findViewById(R.id.create_account_web_entry_loading);
        this.webView = view.findViewById(R.id.create_account_web_entry_web_view);

        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on for the injected scripts and for the page's calls into this
        // fragment.
        webSettings.setJavaScriptEnabled(true);

        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);

        // Exposes this fragment to page scripts as "android"; performCardReadButtonClick is the
        // method marked for that.
        this.webView.addJavascriptInterface(this, "android");

        // A restored fragment resumes from the saved WebView state instead of loading the first
        // URL again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle arguments = getArguments();
            this.cardInfo = arguments.getParcelable(CREATE_ACCOUNT_INFO_ITEM_KEY);

            // With path type INPUT the CHKBN value is "01"; the member code and the login code
            // fill NO and KEY.
            String url = String.format("%s?command=doInit&vo.NO=%s&vo.KEY=%s&vo.CHKBN=%s",
                    TARGET_URL,
                    this.cardInfo.getMemberCode(),
                    this.cardInfo.getLoginCode(),
                    this.cardInfo.getCardType().getCode()
            );
            // クエリにキーを含むためURLのみ出力
            Logger.logMessage("初回ログイン簡素化：" + "url=" + TARGET_URL);
            this.webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void performCardReadButtonClick() {
        Logger.logMessage("初回ログイン簡素化：" );

        // With no attached activity the call does nothing.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // An existing permission goes straight to scanning; otherwise the permission fragment
        // reports back once it is removed, leading to a scan or to the settings dialog.
        if (CameraPermissionFragment.hasCameraPermission(activity)) {
            startCardScan();
        } else {
            CameraPermissionFragment permissionFragment =
                    CameraPermissionFragment.newInstance((boolean permission) -> {
                        if (permission) {
                            startCardScan();
                        } else {
                            showCameraSettingDialog();
                        }
                    });
            permissionFragment.show(this.getParentFragmentManager());
        }
    }
}
