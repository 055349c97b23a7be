package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.DialogFactory;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * メッセージ画面。extra "id"(long)のメッセージを表示して既読にする。
 * レイアウト popinfo_message_view に popinfo_message_title, popinfo_message_date, popinfo_message_body が必要。
 */
public class PopinfoMessageView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopinfoMessage msg = PopinfoUtils.getPopinfoMessage(this, getIntent().getLongExtra("id", 0));
        if (msg == null) {
            // Closing the not-found dialog finishes this screen.
            DialogFactory.showDialog(this, 8);
            return;
        }
        PopinfoUtils.updateReadFlag(this, msg.id);
        onInitialized(msg);
    }

    /**
     * 表示するメッセージが決まった時に呼ばれる
     */
    protected void onInitialized(PopinfoMessage msg) {
        setContentView(AppInfo.getResourceId(this, "popinfo_message_view", "layout"));
        setText("popinfo_message_title", msg.title);
        setText("popinfo_message_date", DateFormat.format("yyyy/MM/dd kk:mm", msg.sentTime));
        setText("popinfo_message_body", msg.message);
    }

    private void setText(String idName, CharSequence text) {
        ((TextView) findViewById(AppInfo.getResourceId(this, idName, "id"))).setText(text);
    }
}
