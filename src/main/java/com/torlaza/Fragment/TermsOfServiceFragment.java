/*
 * Shows the terms page in a WebView and lets the user agree; agreeing records the consent, clears
 * the first-launch flag and moves on to FirstActivity. The agree button starts disabled, and
 * setAgreeEnabled, setAgreeButtonEnabled, startLoading, hideLoading and showErrorDialogIfNeeded
 * are entry points for the package's listeners and web clients. An error dialog requested while
 * paused is remembered in showErrorDialog, kept across recreation and shown on the next onResume.
 * Phone links go through callPhone, which first requests CALL_PHONE; the grant is handled under
 * request code 0 using pendingTelUrl.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.TermsOfServiceActivity;
import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.LoadingOverlay;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.ReloadDialogFragment;
import com.torlaza.util.WebUtils;

import jp.quavalor.popinfo.sdk.CommonUtils;

/**
 * 約款説明画面用のFragment.
 */
public class TermsOfServiceFragment extends PauseAwareFragment
        implements ReloadDialogFragment.ReloadDialogListener, LoadingOverlay.OnReloadListener {

    /** The terms page; TermsWebViewClient sends its built-in login only to this page's host. */
    static final String TERMS_URL = "https://app.cardsite.example:65521/terms/";

    /**
     * Set in onViewCreated, forwarded pause and resume, and torn down and nulled in onDestroy.
     */
    private WebView webView;
    /**
     * Created lazily by startLoading and reused for every later load.
     */
    private LoadingOverlay webLoader;
    /**
     * Cached on first lookup by getLoadingView.
     */
    private View loadingView;
    /**
     * Set when an error dialog could not be shown while paused; it is saved under
     * "is_should_show_error_dialog".
     */
    private boolean showErrorDialog = false;


    /**
     * The tel URL to dial once CALL_PHONE is granted, read by onRequestPermissionsResult for
     * request code 0.
     */
    String pendingTelUrl;

    /**
     * Set only when the host is a TermsOfServiceActivity; under any other host it stays null.
     */
    TermsOfServiceActivity activity;

    /**
     * Created once per fragment, attached in onViewCreated and detached in onDestroy.
     */
    private WebChromeClient chromeClient = new TermsChromeClient(this);

    /*---------------------
     * Override fields and methods
     *--------------------*/

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof TermsOfServiceActivity) {
            this.activity = (TermsOfServiceActivity) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_of_service, container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clients are detached so that no callback reaches the fragment afterwards. The WebView is
        // also removed from its parent, because it must be out of the view hierarchy when it is
        // destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.destroyDrawingCache();
            webView.setWebViewClient(null);
            unregisterForContextMenu(webView);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if(parent != null) {
                parent.removeView(webView);
            }

            webView.destroy();
            webView = null;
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
    public void onRequestPermissionsResult(final int requestCode,
            final String[] permissions, final int[] grantResults) {
        // The SDK's wrapper sees the result first; when it handles the request, this fragment does
        // nothing more.
        if (CommonUtils.onRequestPermissionsResultWrapper(requireActivity(),
                requestCode, permissions, grantResults)) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The call is placed only when a tel URL was stored; a denial is just logged.
                    if (pendingTelUrl != null && !pendingTelUrl.equals("")) {
                        callPhone(getActivity(), pendingTelUrl);
                    }
                } else {
                    Logger.logMessage("TermsOfServiceFragment:Call Permission Not Granted");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog deferred while paused, or restored from saved state, is shown now and the flag
        // is cleared.
        if (showErrorDialog) {
            showErrorDialogIfNeeded();
            showErrorDialog = false;
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a deferred dialog survives recreation; onActivityCreated reads it back and
        // treats a missing key as false.
        outState.putBoolean("is_should_show_error_dialog", showErrorDialog);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAgreeCheckBox(view);
        Button termAgreeButton = (Button) view.findViewById(R.id.term_agree_button);
        // Agreement stays blocked until setAgreeButtonEnabled(true) is called.
        termAgreeButton.setEnabled(false);
        termAgreeButton.setOnClickListener(new TermsOfServiceClickListener(this));

        webView = (WebView) view.findViewById(R.id.web_view);
        // The settings are applied before the clients are set and before the first load.
        WebUtils.configureWebView(webView, getActivity().getApplicationContext());

        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(TERMS_URL);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.showErrorDialog = savedInstanceState.getBoolean(
                    "is_should_show_error_dialog", false);
        }
    }

    /*---------------------
     * Methods
     *--------------------*/
    final void callPhone(Activity activity, String url) {
        // Phone
        if (url != null && url.length() > 0) {
            // The number is the second ':'-separated piece, so "tel:123" gives "123".
            String phoneNumber = url.split(":")[1];
            // Without the permission this only requests it under code 0. The call is retried from
            // pendingTelUrl, so callers must store the URL there first.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                CommonUtils.callWithDialog(activity.getApplicationContext(), phoneNumber, getFragmentManager());
            }
        }
    }

    private void setupAgreeCheckBox(View parent) {
        CheckBox checkbox = (CheckBox) parent.findViewById(R.id.agree_check_box);
        checkbox.setOnCheckedChangeListener(new TermsCheckedListener(this));
    }

    final void setAgreeEnabled(boolean enabled) {
        // Found through the activity's views, so this must be called while the fragment's view is
        // in the activity.
        CheckBox checkbox = (CheckBox) getActivity().findViewById(R.id.agree_check_box);
        checkbox.setEnabled(enabled);
    }

    final void setAgreeButtonEnabled(boolean enabled) {
        Button termAgreeButton = (Button) getActivity().findViewById(R.id.term_agree_button);
        termAgreeButton.setEnabled(enabled);
    }

    final void hideLoading() {
        // Guards against loading callbacks that arrive after the fragment has left its activity.
        if (isDetached() || getActivity() == null) {
            return;
        }
        // getLoadingView already returns loading_webview, and findViewById on a view matches the
        // view itself, so this hides the whole overlay.
        View loadingView = getLoadingView().findViewById(R.id.loading_webview);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        View reloadButton = getLoadingView().findViewById(R.id.reload_loading_button);
        if (reloadButton != null) {
            reloadButton.setVisibility(View.GONE);
        }
        if (webLoader != null) {
            webLoader.stop();
        }
    }

    private View getLoadingView() {
        if (loadingView == null) {
            // A null lookup is not cached, so the next call searches again.
            loadingView = getActivity().findViewById(R.id.loading_webview);
        }
        return loadingView;
    }

    final void finishTerms() {
        // Both flags are written before FirstActivity starts; finishing removes the terms screen
        // from the back stack.
        PreferenceStore.setTermsOfServiceAgreeFlag(true, getActivity());
        PreferenceStore.setAppFirstLaunchFlag(false, getActivity());

        Intent intent = new Intent(getActivity(), FirstActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    final void showErrorDialogIfNeeded() {
        if (getActivity() == null) {
            return;
        }

        // Showing a dialog fragment after state is saved would throw, so while paused the request
        // only sets the flag for onResume.
        if (isPaused()) {
            showErrorDialog = true;
            return;
        }

        // Any earlier error dialog with the same tag is removed so that only one is shown.
        FragmentDialogs.removeDialog(getFragmentManager(), "DIALOG_TERM_OF_SERVICE_ERROR");

        ReloadDialogFragment fragment = ReloadDialogFragment.newInstance(this);
        fragment.show(getFragmentManager(), "DIALOG_TERM_OF_SERVICE_ERROR");
    }

    final void startLoading() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        getLoadingView().setVisibility(View.VISIBLE);
        if (webLoader == null) {
            webLoader = new LoadingOverlay();
        }
        // The listener is set on every start so that the overlay's callbacks reach this fragment.
        webLoader.setListener(this);
        webLoader.start(getLoadingView(), new Handler());

    }
    @Override
    public void onRetry() {
        // Looks the WebView up through the activity rather than the field, hides the overlay, then
        // reloads.
        WebView webView = (WebView) getActivity().findViewById(R.id.web_view);
        hideLoading();
        webView.reload();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed() {
        // Reloads without hiding the overlay, unlike onRetry.
        WebView webView = (WebView) getActivity().findViewById(R.id.web_view);
        webView.reload();
    }
}
