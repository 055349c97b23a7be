/*
 * Screen that lets the user ask for car-trouble assistance by email. onCreateView inflates the
 * layout, and bindViews wires the back button and the mail button, whose listener calls sendMail.
 * sendMail opens a mail composer with a fixed recipient, subject and body template for the user to
 * complete and send. onAttach records whether the host is Main2Activity, and onResume logs one
 * analytics screen view per fragment instance, choosing the screen name by host activity.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.RoadActivity;
import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

public class HearingImpairmentFragment extends androidx.fragment.app.Fragment {
    private boolean isMainActivity;
    /**
     * Guards onResume so the screen view is sent once per instance, not each time the screen
     * returns to the foreground.
     */
    private boolean screenTracked = false;

    public HearingImpairmentFragment() {
    }

    private void bindViews(View view) {
        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new BackClickListener2(this));
        Button sendMailButton = (Button) view.findViewById(R.id.send_mail_button);
        sendMailButton.setOnClickListener(new MailClickListener(this));

    }

    final void sendMail() {
        Intent mIntent = new Intent();

        // ACTION_SENDTO with a mailto URI targets email apps, and the recipient comes from the URI
        // rather than from EXTRA_EMAIL.
        mIntent.setAction(Intent.ACTION_SENDTO);
        mIntent.setData(Uri.parse("mailto:" + "assistance@helpdesk.example"));

        mIntent.putExtra(Intent.EXTRA_SUBJECT, "車のトラブル救援依頼");
        // The body is a template that asks for the full name, the vehicle registration number and
        // a description of the trouble, and it ends with a safety note about children locked
        // inside the car.
        mIntent.putExtra(Intent.EXTRA_TEXT, "■以下の項目をメールでお伝えください。\n" +
                "① 名前（フルネームでお願いします）\n" +
                "\n" +
                "② 車両番号（地域名から全てお願いします。 例：品川555さ9999）\n" +
                "\n" +
                "③ お車のトラブル状況を記載してください。（例：エンジンかからない）\n" +
                "\n" +
                "上記内容を入力後、メールを送信してください。\n" +
                "メール受信後、ロードサービスコンタクトセンターから返信させて頂きます。\n" +
                "追加で内容をお伺いする場合がございますがご協力お願いします。\n" +
                "\n" +
                "ご注意）万一、車内に幼児などのお子様がいらっしゃる鍵閉じ込みの場合は大変危険です。\n" +
                "その際は警察、消防への連絡も合わせてお願いします。");

        startActivity(mIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later lifecycle callbacks; it is true only when the host is Main2Activity.
        isMainActivity = context instanceof Main2Activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View detailView = inflater.inflate(R.layout.fragment_deaf_only, container, false);
        bindViews(detailView);
        return detailView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!screenTracked) {
            screenTracked = true;

            int messageId;
            // A FirstActivity or RoadActivity host selects the from-login screen name, and any
            // other host gets the regular name.
            if (getActivity() instanceof FirstActivity || getActivity() instanceof RoadActivity) {
                messageId = R.string.screen_name_load_service_hearing_impairment_from_login;
            } else {
                messageId = R.string.screen_name_load_service_hearing_impairment;
            }

            AnalyticsTracker.trackFragmentScreenWithMessage(this, messageId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isMainActivity) {

        }
    }
}
