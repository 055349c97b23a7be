/*
 * Tests the passcode lock screen as it is started from login. startLocked() stores a random UUID,
 * the passcode 1234 and the lock flag, then starts PasscodeActivity with FROM set to LOGIN. type()
 * taps digit keys and advances the main looper one second, so work the screen schedules after an
 * entry has run. The right code opens the main screen. Five wrong entries return to login in reset
 * mode and clear the lock flag.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.PasscodeActivity;
import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PasscodeFragmentTest {
    /**
     * Indexed by digit, so KEYS[d] is the key for d. Only digits 0 to 4 exist here, and
     * RegistPasscodeFragmentTest reuses the array.
     */
    static final int[] KEYS = {R.id.passcode_input_0_button, R.id.passcode_input_1_button,
            R.id.passcode_input_2_button, R.id.passcode_input_3_button, R.id.passcode_input_4_button};

    static void type(Activity a, int... digits) {
        for (int d : digits) a.findViewById(KEYS[d]).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private PasscodeActivity startLocked() {
        Context c = RuntimeEnvironment.getApplication();
        PreferenceStore.setUuid(java.util.UUID.randomUUID().toString(), c); // as FirstActivity does
        PreferenceStore.setPasscode("1234", c);
        PreferenceStore.setPasscodeLockFlag(true, c);
        // as FirstActivity.goToPasscode starts it
        Intent i = new Intent(c, PasscodeActivity.class).putExtra("FROM", "LOGIN");
        return Robolectric.buildActivity(PasscodeActivity.class, i).setup().get();
    }

    @Test
    public void rightPinFromLoginOpensMain() {
        PasscodeActivity a = startLocked();
        type(a, 1, 2, 3, 4);
        assertEquals(Main2Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void fiveWrongPinsResetLogin() {
        PasscodeActivity a = startLocked();
        // Four wrong entries leave the screen open. The fifth is what triggers the reset.
        for (int n = 0; n < 4; n++) type(a, 0, 0, 0, 0);
        assertFalse(a.isFinishing());
        type(a, 0, 0, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PASSCODE_RESET", next.getStringExtra("mode"));
        assertFalse(PreferenceStore.getPasscodeLockFlag(a));
    }
}
