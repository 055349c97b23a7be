/*
 * Receives the outcome of a push-enable change made from the settings screen. On success it passes
 * the requested state to SettingFragment.sendPushSetting and logs the push state the SDK now
 * reports. On failure it refreshes the settings items and shows a failure dialog.
 */
package com.torlaza.Fragment;

import com.torlaza.R;
import com.torlaza.util.Logger;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

class PushSettingCallback extends PopinfoAsyncCallback<Boolean> {
    final SettingFragment owner;
    /**
     * The state that was requested; it is forwarded only when the change succeeded.
     */
    final boolean enable;

    PushSettingCallback(SettingFragment fragment, boolean enabled) {
        this.owner = fragment;
        this.enable = enabled;
    }

    @Override
    public void onResponse(Boolean result) {
          if(result) {
             owner.sendPushSetting(enable);
             // Reads the SDK's push state after sendPushSetting and logs it as the text "true" or
             // "false".
             Logger.logMessage( PopinfoSettingUtils.isPushEnabled( owner.getActivity().getApplicationContext() ) ? "true" : "false");
          }

         if(!result) {
              owner.refreshItems();
              CommonDialogFragment confirmDialogFragment = CommonDialogFragment.newInstance(
                      R.string.setting_push_notification_change_failed_title,
                      R.string.setting_push_notification_change_failed_description,
                      R.string.close);
              // The failure dialog is shown through the owner's fragment manager under its own
              // tag.
              confirmDialogFragment.show(owner.getFragmentManager(), "dialog_setting_change_failed");
         }
    }
}
