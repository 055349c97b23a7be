/*
 * Closes the empty-mail note screen by finishing its activity whenever the attached view is
 * clicked.
 */
package com.torlaza.CreateAccount.activity;

import android.view.View;

class EmptyMailCloseListener implements View.OnClickListener {

    final CreateAccountEmptyMailSendNoteActivity activity;

    EmptyMailCloseListener(final CreateAccountEmptyMailSendNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
