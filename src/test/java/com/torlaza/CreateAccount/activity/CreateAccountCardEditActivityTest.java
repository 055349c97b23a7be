/*
 * Drives the card entry screen through its two fields and its Next button. Each bad input should
 * raise an error dialog whose title names the first check that failed. Valid input should instead
 * push the entry form fragment carrying the parsed card data. A second test feeds a camera scan
 * result back to the screen and checks that both fields are filled in their display format.
 */
package com.torlaza.CreateAccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torlaza.R;
import com.torlaza.model.CardRegistrationData;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountCardEditActivityTest {

    private final CreateAccountCardEditActivity activity =
            Robolectric.buildActivity(CreateAccountCardEditActivity.class).setup().get();

    /**
     * Fills both fields, taps Next and flushes the main looper so any dialog commit has run. The
     * dialog is found under the empty tag and dismissed so the next call finds a fresh one.
     * Returns null when no dialog appeared.
     */
    private String next(String number, String expiry) {
        ((EditText) activity.findViewById(R.id.create_account_card_edit_card_num_edit_text)).setText(number);
        ((EditText) activity.findViewById(R.id.create_account_card_edit_expire_date_edit_text)).setText(expiry);
        activity.findViewById(R.id.create_account_card_edit_next_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        if (dialog == null) return null;
        dialog.dismissNow();
        return dialog.getArguments().getString("title");
    }

    @Test
    public void eachWrongInputGivesItsFirstErrorAndAValidOneOpensTheEntryForm() {
        String card = "4111 1111 1111 1111";
        // Each case breaks one field, so the expected titles trace the check order: number empty,
        // number length, number characters, then expiry empty, expiry length, separator, month
        // range (13 fails) and a past date.
        assertEquals("カード番号未入力", next("", "12/40"));
        assertEquals("カード番号の桁数エラー", next("4111", "12/40"));
        assertEquals("カード番号の入力エラー", next("4111 1111 1111 111a", "12/40"));
        assertEquals("有効期限未入力", next(card, ""));
        assertEquals("有効期限の桁数エラー", next(card, "1/40"));
        assertEquals("有効期限の入力エラー", next(card, "12-40"));
        assertEquals("有効期限の形式エラー", next(card, "13/40"));
        assertEquals("有効期限切れ", next(card, "01/20"));

        assertEquals(null, next(card, "12/40"));
        Fragment entry = activity.getSupportFragmentManager().findFragmentByTag("CreateAccountEntryWebViewFragment");
        CardRegistrationData item = entry.getArguments().getParcelable("CreateAccountInfoItemKey");
        // Spaces are removed from the number before it is stored, while the expiry keeps its
        // slash.
        assertEquals("4111111111111111", item.getCardNumber());
        assertEquals("12/40", item.getExpiryDate());

        // The first Back pops the entry form without closing the screen. Only the second Back
        // finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CreateAccountEntryWebViewFragment"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCameraScanFillsBothFields() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.create_account_card_edit_card_read_camera_image_view).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());

        // A scan of month 7, year 2031 should come back as 07/31, with the number grouped in
        // fours.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(
                CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 7, 2031, null, null, null)));

        assertEquals("4111 1111 1111 1111", ((EditText) activity.findViewById(
                R.id.create_account_card_edit_card_num_edit_text)).getText().toString());
        assertEquals("07/31", ((EditText) activity.findViewById(
                R.id.create_account_card_edit_expire_date_edit_text)).getText().toString());
    }
}
