package com.torlaza.Activity;

import com.torlaza.card.ErrorInfo;
import com.torlaza.notification.MaintenanceManager;

class MaintenanceResultListener implements MaintenanceManager.MaintenanceListener {
    final MaintenanceClickListener owner;

    MaintenanceResultListener(MaintenanceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMaintenanceChecked(MaintenanceManager maintenanceManager, ErrorInfo errorInfo) {
        // A blocked result opens the maintenance screen; any other result falls back to
        // openPasscodeOrNotify with the owner's popupId.
        if (maintenanceManager.isBlocked(errorInfo)) {
            // ブロック対象の場合はメンテナンス画面を表示する
            MaintenanceActivity.start(owner.activity, errorInfo);
        } else {
            owner.activity.openPasscodeOrNotify(owner.activity, owner.popupId);
        }

        // Runs on both paths, so the popup never stays open after the check.
        owner.activity.finish();
    }
}
