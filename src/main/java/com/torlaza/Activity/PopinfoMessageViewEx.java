/*
 * Adds screen tracking to the popinfo SDK's message detail view. The generic detail screen is
 * tracked in onCreate. Once the message is known, the screen name plus the message title is
 * tracked and then logged to Firebase again on each resume. The toolbar back button is also wired
 * up here.
 */
package com.torlaza.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.FirebaseTracker;

import jp.quavalor.popinfo.sdk.PopinfoMessageView;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

public class PopinfoMessageViewEx extends PopinfoMessageView {

    private String screenTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_info_push_detail);
    }

    @Override
    protected void onInitialized(final PopinfoMessage msg) {
        super.onInitialized(msg);
        screenTitle = getString(R.string.screen_name_info_push_detail) + " " + msg.title;
        AnalyticsTracker.trackScreenOnly(this, screenTitle);

        ImageButton backButton = findViewById(R.id.toolbar_back_image_button);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // screenTitle stays empty until onInitialized, so a resume before that logs nothing to
        // Firebase.
        if(!TextUtils.isEmpty(screenTitle))
            FirebaseTracker.logScreenView(this, screenTitle);
    }
}
