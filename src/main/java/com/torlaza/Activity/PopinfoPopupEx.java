/*
 * Shows the popinfo SDK's push popup, either normally or over the lock screen, with the app name,
 * icon, message and buttons to close it or show the message. handleAppStartState stores the push
 * id on the application while the app is starting with auto-login on, and otherwise may send a
 * push-open event. openPasscodeOrNotify updates messages at once, or defers the update to the open
 * passcode screen.
 */
package com.torlaza.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaza.PopinfoApplicationEx;
import com.torlaza.PopinfoCallbackEx;
import com.torlaza.R;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.util.PopinfoRouter;
import com.torlaza.util.PreferenceStore;

import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;

public class PopinfoPopupEx extends PopinfoBasePopup {

    /**
     * With no passcode screen open, the messages are updated right away for this notification id.
     * Otherwise a PasscodeSuccessListener carrying the context and id is registered, and
     * PasscodeActivity calls it from finish.
     */
    void openPasscodeOrNotify(Context context, long notificationId) {
        PasscodeActivity passcodeActivity = PopinfoApplicationEx.getInstance().getPasscodeActivity();
        if (passcodeActivity == null) {
            PopinfoRouter.updateMessages(context, notificationId);
        } else {
            passcodeActivity.setOnSuccessListener(new PasscodeSuccessListener(this, context, notificationId));
        }
    }

    /**
     * In START_BEFORE_FORGROUND with auto-login on, the push is stored on the application as
     * pendingPush and pendingPushId. Without auto-login it returns and nothing happens. In any
     * other state the push-open event is sent only when PopinfoFlag reports shown.
     */
    void handleAppStartState(PopinfoApplicationEx.AppStatus start, long pushid) {
        switch (start) {
            case START_BEFORE_FORGROUND:
                if (PreferenceStore.getAutoLoginFlag(this)) {
                    // If the application object is some other type, the push is not stored.
                    if (getApplication() instanceof PopinfoApplicationEx) {
                        PopinfoApplicationEx app = (PopinfoApplicationEx) getApplication();
                        app.pendingPush = true;
                        app.pendingPushId = pushid;
                    }
                } else {
                    return;
                }
                break;
            default:
                if (PopinfoFlag.getInstance().isShown()) {
                    PopinfoCallbackEx.sendPushOpen(pushid);
                }
        }
    }

    private void setupDefaultWidgets(long id, String message, String icon) {
        TextView textView;
        ImageView imageView;
        Button button;

        // アプリの名前を設定
        textView = (TextView) findViewById(R.id.app_name);
        textView.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));

        // アイコン画像を設定
        imageView = (ImageView) findViewById(R.id.icon);
        PopinfoUtils.setIcon(this, imageView, icon);

        // メッセージを設定
        textView = (TextView) findViewById(R.id.message);
        textView.setText(message);

        button = (Button) findViewById(R.id.finish);
        button.setOnClickListener(new PopupFinishListener(this));

        button = (Button) findViewById(R.id.show);
        // The show button's listener gets the message id of this popup.
        button.setOnClickListener(new MaintenanceClickListener(this, id));
    }

    private void setupDefautLayout() {
        setContentView(R.layout.popinfo_popup);
    }

    private void setupDefautLockScreenPopupLayout() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        // ロックスクリーン中でも Activity を前に表示する
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                // ロックスクリーン中に画面をオンにする
        );

        setContentView(R.layout.popinfo_popup_lockscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * requestWindowFeature runs before either setContentView call, as Android requires. lockScreen
     * chooses the lock-screen layout and its window flags.
     */
    @Override
    protected void onInitialized(boolean lockScreen, long id, String message, String icon) {
        // タイトルを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(lockScreen) {
            setupDefautLockScreenPopupLayout();
        } else {
            setupDefautLayout();
        }

        setupDefaultWidgets(id, message, icon);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
