/*
 * Thin wrappers over android.util.Log under one tag. The debug toast helpers always log at debug
 * level and show the toast on screen only when the POPINFO_DEBUG meta-data is true.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * SDK のログ出力。トーストはメタデータ POPINFO_DEBUG が true の時だけ表示する。
 */
public final class PLog {

    private static final String TAG = "popinfo";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // Logs the exception's text as the message, together with its stack trace.
        Log.e(TAG, e.toString(), e);
    }

    public static boolean isDebugSdk(Context context) {
        return MetaDataConfig.getMetaBoolean(context, "POPINFO_DEBUG");
    }

    /**
     * デバッグ用のトーストを表示する(どのスレッドからでも呼べる)
     */
    public static void toast(final Context context, final String msg) {
        d(msg);
        if (!isDebugSdk(context)) {
            return;
        }
        // Toasts must be shown on a looper thread, so showing is posted to the main looper, which
        // lets background threads call this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context is used because it outlives any activity passed in
                // before the post runs.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * インアプリの条件判定結果をトーストで表示する
     */
    public static void eventActionToast(Context context, String msg) {
        toast(context, "[EventAction] " + msg);
    }
}
