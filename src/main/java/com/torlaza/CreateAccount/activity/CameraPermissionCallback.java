/*
 * Receives the answer from the camera permission prompt shown by CreateAccountCardEditActivity: a
 * grant starts the card scanner, and a refusal shows the dialog that leads to the app settings.
 */
package com.torlaza.CreateAccount.activity;

import com.torlaza.b.webentry.CameraPermissionFragment;

class CameraPermissionCallback implements CameraPermissionFragment.PermissionListener {
    final CreateAccountCardEditActivity activity;

    CameraPermissionCallback(CreateAccountCardEditActivity createAccountCardEditActivity) {
        this.activity = createAccountCardEditActivity;
    }

    @Override
    public void onResult(boolean z) {
        if (z) {
            this.activity.startCardScanner();
        } else {
            this.activity.showCameraSettingDialog();
        }
    }
}
