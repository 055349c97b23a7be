/*
 * Walks from the account guide to the login-code input screen and checks the guide's two links and
 * the input's validation. The Intent the guide starts is reused to build the input activity, so
 * any extras the guide sets reach it. Each Next tap is read through next(). That helper returns
 * the error dialog's title, or null once input passes and the entry form fragment is pushed.
 */
package com.torlaza.CreateAccount.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.torlaza.R;
import com.torlaza.b.enums.PathType;
import com.torlaza.model.CardRegistrationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountLoginInputActivityTest {

    @Test
    public void theGuideOpensItsPagesAndTheNumberSplitsIntoMemberAndLoginCode() {
        CreateAccountInfoActivity guide = Robolectric.buildActivity(CreateAccountInfoActivity.class).setup().get();
        guide.findViewById(R.id.create_account_empty_mail_text_view).performClick();
        assertEquals(CreateAccountEmptyMailSendNoteActivity.class.getName(),
                shadowOf(guide).getNextStartedActivityForResult().intent.getComponent().getClassName());
        guide.findViewById(R.id.create_account_not_launch_from_text_view).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();

        CreateAccountLoginInputActivity input = Robolectric.buildActivity(CreateAccountLoginInputActivity.class, next).setup().get();
        EditText edit = input.findViewById(R.id.create_account_login_input_edit_value_text);
        assertEquals("番号未入力", next(input));
        edit.setText("12345");
        // Appending a letter leaves the text unchanged, so typed non-digits are rejected. setText
        // can still put letters in to reach the character check.
        edit.append("a");
        assertEquals("12345", edit.getText().toString());
        assertEquals("番号の桁数エラー", next(input));
        edit.setText("12345abcde");
        assertEquals("番号の入力エラー", next(input));
        edit.setText("1234567890");
        assertEquals(null, next(input));

        CardRegistrationData item = input.getSupportFragmentManager().findFragmentByTag("CreateAccountEntryWebViewFragment")
                .getArguments().getParcelable("CreateAccountInfoItemKey");
        // A 10-digit number splits into its first four digits, 1234, as the member code and the
        // remaining six, 567890, as the login code.
        assertEquals("1234", item.getMemberCode());
        assertEquals("567890", item.getLoginCode());
        assertEquals(PathType.INPUT, item.getCardType());
    }

    private static String next(CreateAccountLoginInputActivity input) {
        input.findViewById(R.id.create_account_login_input_next_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("");
        if (dialog == null) return null;
        dialog.dismissNow();
        // The dialog carries a string resource id rather than text, so the id is resolved against
        // the activity.
        return input.getString(dialog.getArguments().getInt("title_resource_id"));
    }
}
