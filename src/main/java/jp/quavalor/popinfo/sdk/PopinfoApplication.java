package jp.quavalor.popinfo.sdk;

import android.app.Application;

/**
 * SDK を初期化する Application。アプリの Application はこれを継承する。
 */
public class PopinfoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Popinfo.init(this);
    }
}
