package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;

/**
 * プッシュ受信時のポップアップ画面の基底クラス。intent の extras はプッシュのペイロード。
 */
public abstract class PopinfoBasePopup extends Activity {

    /**
     * 画面の作成時に呼ばれる
     *
     * @param lockScreen ロック画面の上に表示する場合 true
     * @param id         メッセージID
     * @param message    メッセージ
     * @param icon       アイコン画像の URL
     */
    protected abstract void onInitialized(boolean lockScreen, long id, String message, String icon);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The lock-screen form is used only while the device is locked and the setting allows it.
        boolean lockScreen = km.isKeyguardLocked() && PopinfoSettings.isShowOnLockscreen(this);
        onInitialized(lockScreen, Long.parseLong(intent.getStringExtra("id")),
                AppInfo.formatMessage(intent.getStringExtra("message")), intent.getStringExtra("icon"));
    }
}
