/*
 * Robolectric tests of a push's popup screen. They check that the popup shows its message and that
 * its show button leads to the message screen. The message screen opens at once, or only after the
 * passcode screen closes when the passcode lock is on. receivePush starts the Backend server,
 * delivers a push, runs HostJobs, and sets the card details and the shown flag that the flow
 * reads. nextMessage polls for the message screen's start intent and skips any other starts.
 * tearDown ends the HostJobs process.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.torlaza.PopinfoFirebaseMessagingService;
import com.torlaza.R;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.card.CardDetail;
import jp.quavalor.popinfo.sdk.HostJobs;

/** The popup of a received push: its "show" button leads to the message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class PopinfoPopupExTest {

    @Test
    public void showButtonOpensTheMessage() throws Exception {
        Application app = receivePush();
        // A plain activity is brought up so the app has a resumed activity before the popup is
        // built.
        Robolectric.buildActivity(Activity.class).setup();

        // The popup gets the id as a string extra, but the message screen receives it as a long.
        Intent payload = new Intent(app, PopinfoPopupEx.class).putExtra("id", "20001").putExtra("message", "お知らせです");
        PopinfoPopupEx popup = Robolectric.buildActivity(PopinfoPopupEx.class, payload).setup().get();
        assertEquals("お知らせです", ((TextView) popup.findViewById(R.id.message)).getText().toString());
        popup.findViewById(R.id.show).performClick();
        // The message screen is started asynchronously, so it is polled for up to 100 tries.
        assertEquals(20001L, nextMessage(app, 100).getLongExtra("id", 0));
    }

    /** With the passcode lock on, "show" waits for the passcode screen; its success opens the message. */
    @Test
    public void showWaitsForThePasscode() throws Exception {
        Application app = receivePush();
        PreferenceStore.setPasscodeLockFlag(true, app);
        Robolectric.buildActivity(Activity.class).setup();
        // With the lock flag set, bringing an activity up starts the passcode screen first.
        assertEquals(PasscodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent payload = new Intent(app, PopinfoPopupEx.class).putExtra("id", "20001").putExtra("message", "お知らせです");
        Robolectric.buildActivity(PopinfoPopupEx.class, payload).setup();
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        // Once the passcode screen is up, the next start is the popup's relaunch, and that intent
        // is the one built and clicked below.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        PopinfoPopupEx popup = Robolectric.buildActivity(PopinfoPopupEx.class, relaunch).setup().get();
        popup.findViewById(R.id.show).performClick();
        // While the passcode screen is still open, a short 20-try poll must find no message
        // screen.
        assertNull(nextMessage(app, 20));
        // Closing the passcode screen lets the pending show go ahead, so the message screen then
        // starts.
        passcode.finish();
        assertEquals(20001L, nextMessage(app, 100).getLongExtra("id", 0));
    }

    private static Application receivePush() throws Exception {
        stubserver.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        HostJobs.newProcess(app);
        HostJobs.optIn(app);
        Robolectric.setupService(PopinfoFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("s@fcm")
                .addData("id", "20001").addData("message", "お知らせです").addData("has_detail", "true").build());
        HostJobs.runAll(app);
        // UrlManager is given a card with a customer code and the last four digits as its listener
        // before any message is opened.
        CardDetail card = new CardDetail();
        card.setCustomerCode("C200");
        card.setCardNomberLastFourDigits("5678");
        UrlManager.getInstance().setListener(card);
        PopinfoFlag.getInstance().setShown(true);
        return app;
    }

    /** Waits up to tries × 50 ms for the message screen to be started and returns its intent. */
    private static Intent nextMessage(Application app, int tries) throws Exception {
        Intent next = null;
        // Sleeping lets background work progress, and idling the main looper then runs whatever
        // that work posted.
        for (int i = 0; i < tries && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            // Any other start, such as the passcode screen, is discarded and polling continues;
            // getNextStartedActivity has already removed it from the queue.
            if (next != null && !PopinfoMessageViewEx.class.getName().equals(next.getComponent().getClassName())) next = null;
        }
        return next;
    }

    @After
    public void tearDown() throws Exception {
        HostJobs.endProcess();
    }
}
