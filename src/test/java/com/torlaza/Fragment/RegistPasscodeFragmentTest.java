/*
 * Tests the passcode registration screen in new and change modes, and how it handles a dialog. The
 * @Before step stores a random UUID before each test. start() puts mode "change" only when
 * editing. The type() pair taps digit keys and then advances the main looper by a chosen time,
 * 1100 ms by default, so the screen's step after each entry has happened. message() reads the
 * prompt line.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torlaza.Activity.RegistPasscodeActivity;
import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class RegistPasscodeFragmentTest {
    Context c = RuntimeEnvironment.getApplication();

    @Before
    public void uuid() {
        PreferenceStore.setUuid(java.util.UUID.randomUUID().toString(), c); // as FirstActivity does
    }

    static void type(Activity a, int... digits) {
        type(a, 1100L, digits);
    }

    /**
     * The wait length matters. 600 ms lets the mismatch message be read before the screen moves
     * on, and 0 ms lets a test leave before the scheduled step runs.
     */
    static void type(Activity a, long ms, int... digits) {
        for (int d : digits) a.findViewById(PasscodeFragmentTest.KEYS[d]).performClick();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.passcode_message_text_view)).getText().toString();
    }

    /** SettingFragment.startPasscodeRegist(isEdit) */
    private Activity start(boolean isEdit) {
        Intent i = new Intent(c, RegistPasscodeActivity.class);
        if (isEdit) i.putExtra("mode", "change");
        return Robolectric.buildActivity(RegistPasscodeActivity.class, i).setup().get();
    }

    @Test
    public void registerTwiceAfterMismatch() {
        Activity a = start(false);
        type(a, 1, 2, 3, 4);
        // The second entry differs from the first, so the not-match message shows and the lock
        // flag stays off.
        type(a, 600L, 4, 3, 2, 1);
        assertEquals(a.getString(R.string.passcode_input_not_match), message(a));
        assertFalse(PreferenceStore.getPasscodeLockFlag(c));
        // These further 600 ms bring the wait after the mismatch to 1200 ms, past the default,
        // before a fresh pair of entries starts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        type(a, 1, 2, 3, 4);
        type(a, 1, 2, 3, 4);
        assertTrue(a.isFinishing());
        assertTrue(PreferenceStore.getPasscodeLockFlag(c));
        assertEquals("1234", PreferenceStore.getPasscode(c));
    }

    @Test
    public void leavingRightAfterAnEntryEndsQuietly() {
        ActivityController<RegistPasscodeActivity> screen = Robolectric.buildActivity(RegistPasscodeActivity.class,
                new Intent(c, RegistPasscodeActivity.class)).setup();
        // Whatever the entry left scheduled runs only after the screen is paused, stopped and
        // destroyed. Advancing 1100 ms then must not store the lock flag.
        type(screen.get(), 0L, 1, 2, 3, 4);
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(PreferenceStore.getPasscodeLockFlag(c));
    }

    @Test
    public void aDialogTakenAwayByItsTagStaysAwayAfterBack() {
        RegistPasscodeActivity a = Robolectric.buildActivity(RegistPasscodeActivity.class,
                new Intent(c, RegistPasscodeActivity.class)).setup().get();
        FragmentManager manager = a.getSupportFragmentManager();
        CommonDialogFragment.newInstance(0, R.string.passcode_dialog_reseted_message, R.string.close)
                .show(manager, "DIALOG_PASSCODE_RESETED");
        ShadowLooper.idleMainLooper();
        // Removes the dialog through the static tag-based dismiss. The Back press after it must
        // not bring the dialog back.
        CommonDialogFragment.dismiss(manager, "DIALOG_PASSCODE_RESETED");
        ShadowLooper.idleMainLooper();
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(manager.findFragmentByTag("DIALOG_PASSCODE_RESETED"));
    }

    @Test
    public void changeAsksCurrentThenNewTwice() {
        PreferenceStore.setPasscode("1234", c);
        PreferenceStore.setPasscodeLockFlag(true, c);
        Activity a = start(true);
        // In change mode the first entry is checked against the stored 1234. A match moves on to
        // asking for the new code, which is then entered twice.
        type(a, 1, 2, 3, 4);
        assertEquals(a.getString(R.string.passcode_change_please_input_new), message(a));
        type(a, 4, 4, 4, 4);
        type(a, 4, 4, 4, 4);
        assertTrue(a.isFinishing());
        assertEquals("4444", PreferenceStore.getPasscode(c));
    }
}
