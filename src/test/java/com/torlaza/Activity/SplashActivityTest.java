/*
 * Robolectric tests for SplashActivity's routing. The first launch goes to how-to-use, and later
 * launches go to the first screen. A maintenance notice from the server goes to the maintenance
 * screen. App-open attribution data either starts account creation or, for a bad login, shows an
 * error dialog whose OK button closes the splash. Each test starts the Backend server first and
 * resets the maintenance response to an empty object afterwards, so a notice set in one test does
 * not reach the next.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torlaza.CreateAccount.activity.CreateAccountInfoActivity;
import com.torlaza.R;
import com.torlaza.deeplink.type.DeepLinkScheme;
import com.torlaza.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() throws Exception {
        Backend.start();
    }

    @After
    public void noMaintenance() throws Exception {
        Backend.set("maintenance", "{}");
    }

    private static SplashActivity splashShown() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Routing happens only after the looper is advanced two seconds of virtual time, so the
        // delayed start runs before the caller checks what was started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstLaunchGoesToHowToUseLaterLaunchToFirstScreen() {
        SplashActivity splash = splashShown();
        assertNotNull(StartTests.started(splash, HowToUseActivity.class));
        assertTrue(splash.isFinishing());

        // how-to-use leads to the terms, whose agreement is kept
        PreferenceStore.setTermsOfServiceAgreeFlag(true, splash);
        // With the terms agreement saved, the same launch routes to the first screen instead.
        splash = splashShown();
        assertNotNull(StartTests.started(splash, FirstActivity.class));
    }

    @Test
    public void pendingMaintenanceOpensMaintenanceScreenFirst() throws Exception {
        Backend.set("maintenance", "{\"title\":\"メンテナンス\",\"message\":\"ただいまメンテナンス中です\"}");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The notice arrives asynchronously, so the test polls until it lands in startupState
        // before advancing the clock.
        StartTests.until(() -> splash.startupState.pendingMaintenance != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = StartTests.started(splash, MaintenanceActivity.class);
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, next).setup().get();
        assertEquals("ただいまメンテナンス中です",
                ((TextView) screen.findViewById(R.id.maintenance_message)).getText().toString());
        // Once the maintenance screen has been started, the pending notice is cleared so it is not
        // shown again.
        assertNull(splash.startupState.pendingMaintenance);
    }

    @Test
    public void appOpenLinkStartsAccountCreation() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A ten-digit login with the LOGIN scheme is accepted; the next test uses nine digits.
        new AttributionListener(splash).onAppOpenAttribution(Map.of(
                "scheme", DeepLinkScheme.LOGIN.getValue(), "login", "1234567890", "key", "k1"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = StartTests.started(splash, CreateAccountInfoActivity.class);
        // The account creation screen is told that it was started from a deep link.
        assertTrue(next.getBooleanExtra("StartUpFromDeepLinkKey", false));
    }

    @Test
    public void badLoginLengthShowsErrorThenSplashCloses() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nine digits, one short of the ten accepted above, is rejected with the invalid-login
        // message.
        new AttributionListener(splash).onAppOpenAttribution(Map.of(
                "scheme", DeepLinkScheme.LOGIN.getValue(), "login", "123456789", "key", "k1"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        DialogFragment error = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("DeepLinkError");
        TextView message = error.getDialog().findViewById(android.R.id.message);
        assertEquals(splash.getString(R.string.deep_link_error_message_invalid_login_app_parameter),
                message.getText().toString());
        // The splash stays open while the error dialog is up and finishes only after the dialog's
        // OK button is pressed.
        assertTrue(!splash.isFinishing());

        ((AlertDialog) error.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }
}
