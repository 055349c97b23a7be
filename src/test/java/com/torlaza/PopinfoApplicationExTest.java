/*
 * Checks two behaviours that run on an ordinary screen start, with SorryActivity as the screen.
 * The passcode lock starts PasscodeActivity when a screen comes back to the foreground. A
 * maintenance check against the stub backend sends the user to MaintenanceActivity, which, once
 * the backend reports no maintenance, closes and opens FirstActivity. The backend's "maintenance"
 * entry outlives a test, so the second test puts it back to an empty object in finally.
 */
package com.torlaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.MaintenanceActivity;
import com.torlaza.Activity.PasscodeActivity;
import com.torlaza.Activity.SorryActivity;
import com.torlaza.Activity.StartTests;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class PopinfoApplicationExTest {

    @Test
    public void lockAsksPasscodeOnReturnToForeground() {
        // A non-null Koin context shows the application's own startup ran before any screen is
        // built.
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        PreferenceStore.setPasscodeLockFlag(true, RuntimeEnvironment.getApplication());
        ActivityController<SorryActivity> screen = Robolectric.buildActivity(SorryActivity.class).setup();
        // The result of this first lookup is ignored; what matters is a passcode screen after the
        // return below.
        StartTests.started(screen.get(), PasscodeActivity.class);

        // Pause, stop, restart and resume stand for leaving the app and coming back to it.
        screen.pause().stop().restart().resume();
        assertNotNull(StartTests.started(screen.get(), PasscodeActivity.class));
    }

    @Test
    public void screenStartChecksMaintenanceAndEndOfItReturnsToFirstScreen() throws Exception {
        Backend.start();
        Backend.set("maintenance", "{\"title\":\"メンテナンス\",\"message\":\"ただいまメンテナンス中です\"}");
        try {
            SorryActivity screen = Robolectric.setupActivity(SorryActivity.class);
            // A one-element array lets the lambda store the intent it finds, since a lambda may
            // capture only effectively final locals.
            Intent[] next = new Intent[1];
            // Once an intent has been found, the first test in the condition short-circuits, so
            // later polls keep it and polling stops.
            StartTests.until(() -> next[0] != null || (next[0] = StartTests.started(screen, MaintenanceActivity.class)) != null);
            ActivityController<MaintenanceActivity> notice = Robolectric.buildActivity(MaintenanceActivity.class, next[0]).setup();
            assertEquals("ただいまメンテナンス中です",
                    ((TextView) notice.get().findViewById(R.id.maintenance_message)).getText().toString());

            // An empty object means no maintenance; the next return to the foreground re-checks,
            // and the notice finishes itself and starts FirstActivity.
            Backend.set("maintenance", "{}");
            notice.pause().stop().restart().resume();
            StartTests.until(notice.get()::isFinishing);
            assertNotNull(StartTests.started(notice.get(), FirstActivity.class));
        } finally {
            // Runs even when an assertion fails, so later tests do not start in maintenance.
            Backend.set("maintenance", "{}");
        }
    }
}
