/*
 * Runs the app's launch. onCreate registers the attribution listener and starts the maintenance
 * check, and each onResume posts SplashRunnable 1.5 seconds later; onPause removes it again.
 * Meanwhile the callbacks fill shared state: a blocking maintenance result in startupState,
 * deep-link login params with status LOGIN_APP, or LOGIN_APP_ERROR with an error dialog whose
 * button posts the runnable again. The start methods then open the chosen next screen and finish
 * this one, so back does not return to the splash.
 */
package com.torlaza.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.torlaza.CreateAccount.activity.CreateAccountInfoActivity;
import com.torlaza.CreateAccount.activity.base.BaseCreateAccountActivity;
import com.torlaza.R;
import com.torlaza.b.enums.PathType;
import com.torlaza.b.factory.EntryInfoFactory;
import com.torlaza.card.ErrorInfo;
import com.torlaza.deeplink.exception.DeepLinkException;
import com.torlaza.deeplink.handler.DeepLinkHandler;
import com.torlaza.deeplink.model.DeepLinkErrorInfo;
import com.torlaza.deeplink.model.LoginDeepLinkParams;
import com.torlaza.deeplink.model.base.DeepLinkParams;
import com.torlaza.deeplink.type.DeepLinkScheme;
import com.torlaza.notification.MaintenanceManager;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;

import java.util.Map;

/**
 * Launcher. Shows the splash while it checks maintenance and waits for an app-open deep link,
 * then SplashRunnable moves on: maintenance, deep-link account creation, the first screen or the
 * how-to-use pages.
 */
public class SplashActivity extends AppCompatActivity implements MaintenanceManager.MaintenanceListener,
        DeepLinkHandler.DeepLinkCallback, AlertDialogFragment.ClickCallback {

    /**
     * Delay in milliseconds from each resume to SplashRunnable; a pause cancels it, so coming back
     * restarts the full wait.
     */
    private static final long SPLASH_DELAY = 1500;

    /** 起動状態 */
    enum Status {
        NORMAL,
        LOGIN_APP,
        LOGIN_APP_ERROR
    }

    /**
     * Holds a blocking maintenance result until the splash moves on; it stays null while the check
     * reports nothing blocking.
     */
    static class StartupState {
        /** 表示待ちのメンテナンス情報 */
        ErrorInfo pendingMaintenance;
    }

    final StartupState startupState = new StartupState();
    Status status = Status.NORMAL;
    boolean isFirstLaunch;

    private LoginDeepLinkParams loginParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable splashRunnable = new SplashRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // a first launch lasts until the terms are agreed
        isFirstLaunch = !PreferenceStore.isTermsOfServiceAgreed(this);
        AppsFlyerLib.getInstance().registerConversionListener(this, new AttributionListener(this));
        // The loader id comes from a resource, and the result arrives in onMaintenanceChecked.
        new MaintenanceManager(this, this, getResources().getInteger(R.integer.maintenance_loader_id_splash)).load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(splashRunnable, SPLASH_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(splashRunnable);
    }

    @Override
    public void onMaintenanceChecked(MaintenanceManager sender, ErrorInfo result) {
        // Only a result the manager reports as blocking is kept; any other result is dropped and
        // leaves the field as it was.
        if (sender.isBlocked(result)) {
            startupState.pendingMaintenance = result;
        }
    }

    /**
     * Needs pendingMaintenance to be set, since MaintenanceActivity.start reads its detail and
     * message.
     */
    void showMaintenance() {
        MaintenanceActivity.start(this, startupState.pendingMaintenance);
    }

    /**
     * Handles the app-open parameters. A bad link shows its error dialog, and the splash goes on
     * once the dialog is closed.
     */
    void startDeepLink(Map<String, String> params) {
        try {
            new DeepLinkHandler().handle(this, params, this);
        } catch (DeepLinkException e) {
            Logger.logMessage(e.getMessage());
            status = Status.LOGIN_APP_ERROR;
            // The pending splash step is cancelled so the splash does not move on while the dialog
            // shows.
            handler.removeCallbacks(splashRunnable);

            DeepLinkErrorInfo info = e.getErrorInfo();
            AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
            if (info.hasTitleResId()) {
                builder.setTitleResource(info.getTitleResId());
            }
            builder.setMessageResource(info.getMessageResId());
            builder.setPositiveButtonResource(info.getButtonResId());
            builder.setActivityTarget(true);
            // The dialog can't be cancelled, so its button is the only way to close it;
            // onDialogButtonClicked then posts the splash step at once, without the delay.
            builder.setCancelable(false);
            builder.show(getSupportFragmentManager(), "DeepLinkError");
        }
    }

    @Override
    public void onDeepLink(DeepLinkScheme scheme, DeepLinkParams params) {
        // The params are taken as login params; startDeepLinkCreateAccount reads their login and
        // key, so this call must come first.
        loginParams = (LoginDeepLinkParams) params;
        status = Status.LOGIN_APP;
    }

    @Override
    public void onDialogButtonClicked(DialogInterface dialog, int which, String tag) {
        // Runs the next splash step right away, whatever the button or tag.
        handler.post(splashRunnable);
    }

    /**
     * Account creation with the deep link's login and key as member code and login code.
     */
    void startDeepLinkCreateAccount() {
        Bundle extras = new Bundle();
        extras.putBoolean("StartUpFromDeepLinkKey", true);
        BaseCreateAccountActivity.newBuilder(this, CreateAccountInfoActivity.class)
                .setExtras(extras)
                .setInfoItem(new EntryInfoFactory().createForValuesAndPath(
                        loginParams.getLogin(), loginParams.getKey(), PathType.GUIDE))
                .start();
        // finish comes after start so that back from the next screen does not return to the
        // splash.
        finish();
    }

    void startCreateAccount() {
        BaseCreateAccountActivity.newBuilder(this, CreateAccountInfoActivity.class).start();
        finish();
    }

    void startFirstActivity() {
        startActivityAndFinish(FirstActivity.class);
    }

    void startActivityAndFinish(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }
}
