/*
 * Runs the splash screen's next step while the activity is still alive. A pending maintenance
 * notice is shown first and then cleared, so it appears once. Otherwise the splash status picks
 * deep-link account creation, account creation or closing, or the first or how-to-use screen.
 */
package com.torlaza.Activity;

import com.torlaza.PopinfoApplicationEx;

class SplashRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // A splash that is already closing starts no further screens.
        if (splashActivity.isFinishing()) {
            return;
        }
        if (splashActivity.startupState.pendingMaintenance != null) {
            splashActivity.showMaintenance();
            splashActivity.startupState.pendingMaintenance = null;
        } else {
            switch (splashActivity.status) {
                case LOGIN_APP: {
                    splashActivity.startDeepLinkCreateAccount();
                    break;
                }
                case LOGIN_APP_ERROR: {
                    PopinfoApplicationEx app = (PopinfoApplicationEx) splashActivity.getApplication();
                    // After a login error the app goes on to account creation only when the
                    // passcode lock is enabled; otherwise the splash simply closes.
                    if (app.isPasscodeLockEnabled()) {
                        splashActivity.startCreateAccount();
                    } else {
                        splashActivity.finish();
                    }
                    break;
                }
                // Any other status goes to the first screen once the terms are agreed, otherwise
                // to HowToUseActivity, which leads to the terms.
                default:
                    if (!splashActivity.isFirstLaunch) {
                        splashActivity.startFirstActivity();
                    } else {
                        splashActivity.startActivityAndFinish(HowToUseActivity.class);
                    }
            }
        }
    }
}
