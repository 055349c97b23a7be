/*
 * Acts as the launch and login host: it reads a "mode" name from the starting Intent and then
 * stays on the login layout, opens the passcode or main screen, or finishes. It then shows any
 * dialog that the same name asks for. launchMode is the shared state: parseLaunchMode sets it in
 * onCreate, onActivityResult turns it to FINISH when the main screen returns RESULT_OK, onRestart
 * acts on FINISH, and the saved-state methods carry it across recreation. Dialog tags are
 * DialogType names, which onDialogButtonClicked parses back to pick the button action.
 */
package com.torlaza.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.ScreenType;
import com.torlaza.Fragment.LoginFragment;
import com.torlaza.R;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AppUtils;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;

import java.util.UUID;

public class FirstActivity extends AppCompatActivity implements LoginFragment.LoginCallbacks,
        AlertDialogFragment.ClickCallback {

    /**
     * Native method bound to the library loaded in the static initializer below. That block runs
     * when the class is initialized, before any call can reach this method.
     */
    static public native String data(Context c, int i);

    static {
        // Throws UnsatisfiedLinkError during class initialization if the library cannot be found,
        // so the activity cannot be created without it.
        System.loadLibrary("data");
    }

    /**
     * 起動モード
     */
    public enum LaunchMode {
        /** 通常起動 */
        NORMAL,
        /** アプリ終了 */
        FINISH,
        /** ログインエラー */
        LOGIN_ERROR,
        /** ログアウト */
        LOGOUT,
        /** Popinfo */
        POPINFO,
        /** ID変更 */
        FORCE_CHANGE_ID,
        /** カスタムダイアログ表示 */
        CUSTOM,
        /** システムエラー */
        SYSTEM_ERROR,
        /** ID変更エラー */
        FORCE_CHANGE_ID_FROM_COMMON,
        /** プッシュ通知経由 */
        PUSH_NOTIFICATION,
        /** プッシュ通知経由で自動ログイン**/
        PUSH_NOTIFICATION_TO_AUTO_LOGIN,
        /** プッシュ通知経由で自動ログイン（パスコードなし）**/
        PUSH_NOTIFICATION_TO_AUTO_LOGIN_NO_PASSCODE,
        /** パスコードリセット */
        PASSCODE_RESET,
    }

    /**
     * ダイアログタイプ
     */
    public enum DialogType {
        /** パスコードリセット */
        PASSCODE_RESET,
        /** ログアウト */
        LOGOUT,
        /** ログインエラー */
        LOGIN_ERROR,
        /** アプリ終了 */
        FINISH,
        /** ID変更を促す */
        FORCE_CHANGE_ID,
        /** カスタムダイアログ表示 */
        CUSTOM,
        /** システムエラー */
        SYSTEM_ERROR,
        /** ID変更エラー */
        FORCE_CHANGE_ID_FROM_COMMON,
    }

    /** 起動モード */
    private LaunchMode launchMode = LaunchMode.NORMAL;
    /** 自動ログインフラグ */
    private boolean isRegistered = false;
    /** パスコードによるロックフラグ */
    private boolean hasPasscode = false;

    /**
     * 起動モードの判定
     *
     * @param from Intent情報
     * @return 起動モードを返す
     */
    private LaunchMode parseLaunchMode(Intent from) {
        // Without an Intent there is no mode to read, so the activity starts as a normal launch.
        if (from == null) {
            return LaunchMode.NORMAL;
        }

        String name = from.getStringExtra("mode");

        try {
            // valueOf needs an exact, case-sensitive match. "LOGOUT" gives LOGOUT, but "logout" or
            // any name not in LaunchMode throws IllegalArgumentException, which is caught below as
            // NORMAL.
            return name == null ? LaunchMode.NORMAL : LaunchMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return LaunchMode.NORMAL;
        }
    }

    /**
     * メイン画面へ遷移
     */
    private void goToMain() {
        // Every path into the main screen from this activity goes through here, so
        // AppUtils.clearCookies runs before each start of Main2Activity.
        AppUtils.clearCookies(getApplicationContext());
        Intent intent = new Intent(FirstActivity.this, Main2Activity.class);
        // Started for a result keyed by ScreenType.MAIN's code; onActivityResult matches that
        // code, and a RESULT_OK turns launchMode to FINISH.
        startActivityForResult(intent, ScreenType.MAIN.getCode());
    }

    /**
     * パスコード画面へ遷移
     */
    private void goToPasscode() {
        Intent intent = new Intent(this, PasscodeActivity.class);
        // Passes FROM=LOGIN to PasscodeActivity. It is started without a result, so nothing here
        // reacts to its outcome.
        intent.putExtra("FROM", "LOGIN");
        startActivity(intent);
    }

    /**
     * 初期画面へ遷移
     */
    private void goToSplash() {
        // Called only by onRestart once launchMode is FINISH, and followed there by finish().
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    /**
     * 表示予約されているダイアログの表示
     */
    private void showPendingDialog() {

        // 終了ダイアログ指定のインテントのチェック
        if (getIntent() == null || !getIntent().hasExtra("mode")) {
            // This check also covers a second call after the "mode" extra has been removed further
            // down.
            return;
        }

        // ダイアログの表示
        String typeName = getIntent().getStringExtra("mode");
        // An empty name is skipped the same way as a missing one.
        if (typeName != null && !typeName.isEmpty()) {
            // The same "mode" extra is read here as a DialogType. A name that exists only in
            // LaunchMode (or an unknown name) names no dialog.
            DialogType type;
            try {
                type = DialogType.valueOf(typeName);
            } catch (IllegalArgumentException e) {
                return;
            }
            // Each dialog is shown with its DialogType name as the fragment tag.
            // onDialogButtonClicked turns that tag back into a DialogType, so the two must stay in
            // step.
            switch (type) {
                case PASSCODE_RESET: {
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setTitleResource(R.string.dialog_passcode_reset_title);
                    builder.setMessageResource(R.string.dialog_passcode_reset_message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case LOGOUT: {
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setTitleResource(R.string.dialog_logout_title);
                    builder.setMessageResource(R.string.dialog_logout_message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case LOGIN_ERROR: {
                    // LOGIN_ERROR and SYSTEM_ERROR need a non-empty "message" extra. Without one,
                    // the RuntimeException propagates out of onCreate and the "mode" extra is not
                    // removed.
                    String message = getIntent().getStringExtra("message");
                    if (message == null || message.isEmpty()) {
                        throw new RuntimeException("[message] invalid.");
                    }
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setTitle("ログインエラー");
                    builder.setMessage(message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case FORCE_CHANGE_ID: {
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setMessageResource(R.string.login_error_force_change_id_message);
                    builder.setPositiveButtonResource(R.string.yes);
                    // FORCE_CHANGE_ID is the only dialog built with setActivityTarget(true), and
                    // the only type onDialogButtonClicked acts on.
                    builder.setActivityTarget(true);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case FORCE_CHANGE_ID_FROM_COMMON: {
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setTitleResource(R.string.dialog_force_change_id_error_title);
                    builder.setMessageResource(R.string.dialog_force_change_id_error_message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case CUSTOM: {
                    // CUSTOM reads both title and message from the Intent; neither is checked
                    // here.
                    String title = getIntent().getStringExtra("title");
                    String message = getIntent().getStringExtra("message");
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                case SYSTEM_ERROR: {
                    String message = getIntent().getStringExtra("message");
                    if (message == null || message.isEmpty()) {
                        throw new RuntimeException("[message] invalid.");
                    }
                    AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
                    builder.setMessage(message);
                    builder.setPositiveButtonResource(R.string.close);
                    builder.show(getSupportFragmentManager(), type.toString());
                    break;
                }
                // FINISH is a DialogType but has no case here, so it shows nothing and only clears
                // the extra.
                default:
                    break;
            }
            // With "mode" removed, a repeated call on this Intent finds no extra and shows
            // nothing.
            getIntent().removeExtra("mode");
        }
    }

    /**
     * ダイアログボタン押下時の処理
     *
     * @param dialog        ダイアログ
     * @param which         選択ボタン
     * @param dialogActTagName ダイアログ固有タグ名
     */
    @Override
    public void onDialogButtonClicked(DialogInterface dialog, int which, String dialogActTagName) {
        // valueOf throws IllegalArgumentException for a tag that is not a DialogType name, so any
        // dialog routed here must use one as its tag.
        DialogType type = DialogType.valueOf(dialogActTagName);
        switch (type) {
            // The FORCE_CHANGE_ID action opens the external page whatever button index arrives in
            // which; every other type does nothing.
            case FORCE_CHANGE_ID:
                final String url = "https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit";
                AppUtils.openExternalUrl(getApplicationContext(), url);
                break;
            default:
                break;
        }
    }

    /**
     * 画面遷移の処理
     *
     * @param requestCode リクエストコード
     * @param resultCode  結果コード
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the main screen marks the launch as FINISH, after which onRestart
        // sends the user to the splash screen and closes this activity. Other codes or results
        // leave launchMode unchanged.
        if (requestCode == ScreenType.MAIN.getCode() && resultCode == RESULT_OK) {
            launchMode = LaunchMode.FINISH;
        }
    }

    /**
     * 画面生成時の処理
     *
     * @param savedInstanceState インスタンス状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // アプリ初回起動フラグの確認
        if (PreferenceStore.isAppFirstLaunch(this)) {
            // 初回起動フラグをオフにする
            PreferenceStore.setAppFirstLaunchFlag(false, this);
        }

        // UUID生成
        if (!PreferenceStore.hasKey(PreferenceStore.PrefKey.UUID, getApplicationContext())) {
            // A UUID is made only when none is stored, so it is created once and kept. The first
            // launch stores a random value, and later launches skip this block.
            UUID uuid = UUID.randomUUID();
            PreferenceStore.setUuid( uuid.toString(), getApplicationContext() );
            Logger.logMessage( "UUID: " + PreferenceStore.getUuid(getApplicationContext()) );
        }

        // 起動モードの取得
        launchMode = parseLaunchMode(getIntent());

        Logger.logMessage(launchMode.toString());

        // 起動モードごとの処理
        switch (launchMode) {
            // 通常起動
            case NORMAL:
                // Normal launch, unless UrlManager is loading: a user without auto-login stays on
                // this screen, and one with a passcode lock goes to the passcode screen. One
                // without a lock goes to the main screen only if no update alert is shown. While
                // UrlManager is loading, all of these checks are skipped and the main screen
                // opens.
                isRegistered = PreferenceStore.getAutoLoginFlag(this);
                hasPasscode = PreferenceStore.getPasscodeLockFlag(this);
                if (!UrlManager.getInstance().isLoading()) {
                    if (!isRegistered) {
                        break;
                    } else if (hasPasscode) {
                        goToPasscode();
                        break;
                    } else {
                        // onStart starts UpdateAlertActivity only after onCreate returns, so on
                        // first creation this check runs before that start.
                        boolean isUpdateAlertShowed = UpdateAlertActivity.isDialogShown();
                        if (isUpdateAlertShowed) {
                            break;
                        }
                    }
                }
                goToMain();
                break;
            // FINISH in the launch Intent closes the activity at once, but showPendingDialog below
            // still runs on the way out.
            case FINISH:
                finish();
                break;
            case LOGOUT:
                break;
            case POPINFO:
                break;
            // The push-notification modes return before showPendingDialog, so they never show a
            // dialog and keep their "mode" extra.
            case PUSH_NOTIFICATION:
                return;
            case PUSH_NOTIFICATION_TO_AUTO_LOGIN:
                // Unlike NORMAL, this path checks only the passcode lock; the auto-login flag,
                // UrlManager and the update alert are not consulted.
                boolean passcodeLocked = PreferenceStore.getPasscodeLockFlag(
                        getApplicationContext());

                if (passcodeLocked) {
                    goToPasscode();
                    return;
                }

                goToMain();
                return;
            // Goes straight to the main screen without reading any stored flag.
            case PUSH_NOTIFICATION_TO_AUTO_LOGIN_NO_PASSCODE:
                goToMain();
                return;
            default:
                break;
        }

        // LOGOUT breaks out of the switch, and CUSTOM and the error modes fall to default, so all
        // of them reach here to show their dialog.
        showPendingDialog();
    }

    //region OnKeyDown

    /**
     * キーダウン時の処理
     *
     * @param keyCode 押下されたキー
     * @param event   キーの状態
     * @return キー処理の成否
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 端末の戻るボタン
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key opens the exit dialog under the tag "AppFinishDialog" and is not passed
            // to super.onKeyDown; every other key gets the default handling.
            FragmentDialogs.ExitDialog dialog = new FragmentDialogs.ExitDialog();
            dialog.show(getSupportFragmentManager(), "AppFinishDialog");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    //endregion

    /**
     * 画面再表示時の処理
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // アプリ終了
        if (launchMode == LaunchMode.FINISH) {
            // FINISH comes either from the launch Intent or from a RESULT_OK from the main screen.
            // On the next restart the app goes back through the splash screen and this activity
            // finishes.
            goToSplash();
            finish();
        }
    }

    //region SaveInstanceState
    @Override
    protected void onRestoreInstanceState(Bundle saved) {
        super.onRestoreInstanceState(saved);

        if (saved == null) {
            return;
        }

        try {
            // The saved "mode" string comes from onSaveInstanceState. A missing key yields
            // NORMAL's name, and an unknown name falls back to NORMAL in the catch.
            String name = saved.getString("mode", LaunchMode.NORMAL.name());
            launchMode = LaunchMode.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            launchMode = LaunchMode.NORMAL;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle saved) {
        super.onSaveInstanceState(saved);

        // LaunchMode does not override toString, so this stores the constant's name, which valueOf
        // in onRestoreInstanceState reads back.
        saved.putString("mode", launchMode.toString());
    }

    /**
     * 開始時の処理
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including each return from the background, so UpdateAlertActivity
        // is launched each time; the NORMAL branch in onCreate reads
        // UpdateAlertActivity.isDialogShown.
        Intent intent = new Intent(this, UpdateAlertActivity.class);
        startActivity(intent);
    }
}
