/*
 * Starts the empty-mail note screen and checks that its link text view shows the annotation string
 * followed by the link string. It then checks that the close button finishes the activity.
 */
package com.torlaza.CreateAccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountEmptyMailSendNoteActivityTest {

    @Test
    public void showsTheNoteWithItsLinkAndCloses() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the lookups below run.
        ActivityController<CreateAccountEmptyMailSendNoteActivity> controller =
                Robolectric.buildActivity(CreateAccountEmptyMailSendNoteActivity.class).setup();
        CreateAccountEmptyMailSendNoteActivity activity = controller.get();

        TextView note = activity.findViewById(R.id.create_account_empty_mail_annotation_link_text_view);
        assertEquals(activity.getString(R.string.create_account_empty_mail_annotation)
                + activity.getString(R.string.create_account_empty_mail_annotation_link), note.getText().toString());

        activity.findViewById(R.id.create_account_empty_mail_close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
