/*
 * Popup click handler: it clears the notification bar, then routes by the application's AppStatus.
 * A fresh start, or a return to foreground with no maintenance screen showing, runs a
 * MaintenanceManager check whose result goes to MaintenanceResultListener. Other states finish the
 * popup directly, after opening the passcode or notification where the code calls for it. After
 * the switch, handleAppStartState receives the same status and popupId. When the Application is
 * not a PopinfoApplicationEx, only the notification is cleared.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.PopinfoApplicationEx;
import com.torlaza.R;
import com.torlaza.notification.MaintenanceManager;
import com.torlaza.util.PreferenceStore;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;

class MaintenanceClickListener implements View.OnClickListener {
    final PopinfoPopupEx activity;
    final long popupId;

    MaintenanceClickListener(PopinfoPopupEx activity, long popupId) {
        this.activity = activity;
        this.popupId = popupId;
    }

    @Override
    public void onClick(View view) {
        // 通知バーのお知らせを消す
        PopinfoUiUtils.clearNotification(activity.getApplicationContext());
        boolean isLogin = PreferenceStore.getAutoLoginFlag(activity.getApplicationContext());

        if (activity.getApplication() instanceof PopinfoApplicationEx) {
            PopinfoApplicationEx application = (PopinfoApplicationEx) activity.getApplication();
            PopinfoApplicationEx.AppStatus status = application.getAppStatus();
            int loaderId = activity.getResources().getInteger(R.integer.maintenance_loader_id_popinfo);
            MaintenanceManager maintenanceManager = new MaintenanceManager(
                    activity, new MaintenanceResultListener(this), loaderId);
            switch (status) {
                case START_BEFORE_FORGROUND:
                    // メンテナンス状態のチェックを行う
                    maintenanceManager.load();
                    break;
                case RETURN_TO_FOREGROUND:
                    // メンテナンス表示中の場合は本画面を終了する
                    if (application.isMaintenanceShowing()) {
                        activity.finish();
                        break;
                    } else {
                        // メンテナンス状態のチェックを行う
                        maintenanceManager.load();
                        break;
                    }
                // BACKGROUND with no maintenance screen showing has no break, so it falls through
                // to the FOREGROUND case: it opens the passcode or notification, then finishes.
                case BACKGROUND:
                    // メンテナンス表示中の場合は本画面を終了する
                    if (application.isMaintenanceShowing()) {
                        activity.finish();
                        break;
                    }
                case FOREGROUND:
                    activity.openPasscodeOrNotify(activity, popupId);
                    activity.finish();
                    break;
                default:
                    activity.finish();
                    break;
            }

            activity.handleAppStartState(status, popupId);
        }
    }
}
