/*
 * Robolectric tests for FirstActivity's start-up branches. The mode extra decides whether a dialog
 * is shown over the login fragment. The saved auto-login and passcode-lock preferences decide
 * which screen comes next. The back key leads through a finish dialog to a restart in FINISH mode.
 * firstWithMode builds the activity from an intent carrying a mode and a message, while the other
 * tests launch it without extras. StartTests.started drains the started intents and returns the
 * one for the wanted screen.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torlaza.Fragment.LoginFragment;
import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Every mode gets the same message extra, so only the mode decides whether a dialog appears;
     * setup() runs create, start and resume before returning.
     */
    private static FirstActivity firstWithMode(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class)
                .putExtra("mode", mode).putExtra("message", "IDまたはパスワードが違います");
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    @Test
    public void loginErrorModeShowsItsMessageOverLogin() {
        FirstActivity first = firstWithMode("LOGIN_ERROR");
        DialogFragment dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("LOGIN_ERROR");
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals("IDまたはパスワードが違います", message.getText().toString());
        // The error dialog is shown on top of the login fragment, not in place of it.
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.login_fragment) instanceof LoginFragment);
    }

    @Test
    public void modeNamingNoDialogShowsLoginOnly() {
        // Neither mode adds a dialog fragment, so the login fragment stays the only fragment, and
        // an unrecognised mode behaves like NORMAL.
        for (String mode : new String[]{"NORMAL", "UNKNOWN"}) {
            FirstActivity first = firstWithMode(mode);
            assertEquals(1, first.getSupportFragmentManager().getFragments().size());
            assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.login_fragment) instanceof LoginFragment);
        }
    }

    @Test
    public void autoLoginGoesToPasscodeWhenLockedElseMain() {
        // Both flags are stored before launch, so the new activity reads them on start; with both
        // on it starts the passcode screen and marks it as coming from LOGIN.
        PreferenceStore.setAutoLoginFlag(true, RuntimeEnvironment.getApplication());
        PreferenceStore.setPasscodeLockFlag(true, RuntimeEnvironment.getApplication());
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        assertEquals("LOGIN", StartTests.started(first, PasscodeActivity.class).getStringExtra("FROM"));

        // Turning only the lock off sends the same auto-login straight to the main screen.
        PreferenceStore.setPasscodeLockFlag(false, RuntimeEnvironment.getApplication());
        first = Robolectric.setupActivity(FirstActivity.class);
        assertNotNull(StartTests.started(first, Main2Activity.class));
    }

    @Test
    public void backAsksToFinishAndYesRestartsInFinishMode() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The finish dialog is committed asynchronously, so the looper must run before the dialog
        // can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment exit = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("AppFinishDialog");
        ((AlertDialog) exit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent restart = StartTests.started(first, FirstActivity.class);
        assertEquals("FINISH", restart.getStringExtra("mode"));
        assertTrue(first.isFinishing());
        // The activity built from the captured restart intent finishes itself during setup because
        // its mode is FINISH.
        assertTrue(Robolectric.buildActivity(FirstActivity.class, restart).setup().get().isFinishing());
    }
}
