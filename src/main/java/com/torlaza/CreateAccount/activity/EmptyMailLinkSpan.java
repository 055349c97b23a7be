/*
 * Makes part of the empty-mail note text act as a link that finishes the note activity with
 * success, drawn underlined in the orange link color.
 */
package com.torlaza.CreateAccount.activity;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torlaza.R;

class EmptyMailLinkSpan extends ClickableSpan {

    final CreateAccountEmptyMailSendNoteActivity activity;

    EmptyMailLinkSpan(final CreateAccountEmptyMailSendNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View widget) {
        activity.finishWithSuccess();
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // API 23 and later resolve the color through the two-argument getColor with a null theme,
        // while older releases only have the one-argument form.
        ds.setColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        activity.getResources().getColor(R.color.create_account_info_text_link_orange, null) :
                        activity.getResources().getColor(R.color.create_account_info_text_link_orange)
        );
        ds.setUnderlineText(true);
    }

}
