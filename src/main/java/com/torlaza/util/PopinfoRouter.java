/*
 * Decides where a push message leads, based on whether the app has visible activities and whether
 * the Popinfo flag reports shown. updateMessages starts an async refresh whose MessageCallback
 * ends in routeMessage. Every branch except the one that shows the message right away stores its
 * id with setLastPushId.
 */
package com.torlaza.util;

import android.content.Context;
import android.content.Intent;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.PopinfoApplicationEx;
import com.torlaza.notification.PopinfoFlag;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtilsAsync;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

public class PopinfoRouter {
  private static void startAutoLogin(Context context) {
    startFirstActivity(context, FirstActivity.LaunchMode.PUSH_NOTIFICATION_TO_AUTO_LOGIN);
  }

  public static void updateMessages(Context context, long messageId) {
    PopinfoUtilsAsync.updateMessages(
        context,
        new MessageCallback(context, messageId)
    );
  }

  private static void startFirstActivity(Context context, FirstActivity.LaunchMode launchMode) {
      //通知からFirstActivityを開く
      Intent intent = new Intent(context, FirstActivity.class);
      intent.putExtra("mode", launchMode.name());
      // NEW_TASK allows the start from a non-Activity context such as the application. CLEAR_TOP
      // removes activities above an existing FirstActivity.
      intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.putExtra("IS_PASSCODE_LOCK_EXCLUDE", true);
      context.startActivity( intent );
  }

  private static void startMainActivity(Context context) {
      Intent intent = new Intent( context, Main2Activity.class );
      intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
      context.startActivity( intent );
  }

  static void routeMessage(Context context, PopinfoMessage message) {
    // The cast requires the application class to be PopinfoApplicationEx; otherwise it throws
    // ClassCastException.
    PopinfoApplicationEx app = (PopinfoApplicationEx)context.getApplicationContext();

    if (PopinfoApplicationEx.getInstance().hasVisibleActivities()) {
      if (PopinfoFlag.getInstance().isShown()) {
        // With the passcode lock on, the message is not shown here; its id is stored and
        // Main2Activity is brought up instead.
        if (app.isPasscodeLockEnabled()) {
          app.setLastPushId(message.id);
          startMainActivity(context);
        } else {
          AppUtils.bringAppTaskToFront(context);

          PopinfoUiUtils.showMessageView(context, message.id);
        }
      } else {
        AppUtils.bringAppTaskToFront(context);

        app.setLastPushId(message.id);
      }
    } else {
      app.setLastPushId(message.id);

      // When no activity is visible, the auto-login flag chooses between the
      // PUSH_NOTIFICATION_TO_AUTO_LOGIN and PUSH_NOTIFICATION launch modes.
      if (PreferenceStore.getAutoLoginFlag(context)) {
        startAutoLogin(context);
      } else {
        startFirstActivity(context, FirstActivity.LaunchMode.PUSH_NOTIFICATION);
      }
    }
  }
}
