/*
 * Feeds data messages to PopinfoFirebaseMessagingService directly, runs the SDK's queued jobs
 * through the HostJobs shadow, and reads posted notifications from Robolectric's
 * NotificationManager shadow. Each test runs between HostJobs.newProcess with the user opted in
 * and HostJobs.endProcess, against a started stub backend. The tests check the notification text
 * and unread count, that a repeated message id adds nothing, and that a tap goes through
 * PopinfoService to PopinfoMessageViewEx. A tap also queues one PushOpenWorker, which posts the
 * open, with the card's customer code and last digits, to the backend.
 */
package com.torlaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torlaza.Activity.PopinfoMessageViewEx;
import com.torlaza.PushOpen.PushOpenWorker;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.notification.UnreadBadge;
import com.torlaza.notification.UrlManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.card.CardDetail;
import jp.quavalor.popinfo.sdk.HostJobs;
import jp.quavalor.popinfo.sdk.PopinfoService;
import stubserver.Backend;

/** A push as Firebase hands it to the app's messaging service, then the user's tap on its notification (the open is queued as PushOpenWorker work). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class PopinfoFirebaseMessagingServiceTest {
    /**
     * The Robolectric application, used as the context for the service, the notification shadow
     * and WorkManager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        HostJobs.newProcess(app);
        HostJobs.optIn(app);
    }

    /**
     * Returns every notification posted so far, not only this push's; the duplicate test compares
     * these totals.
     */
    private List<Notification> push(String id) {
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", id).addData("message", "セール開催中").addData("has_detail", "true").build();
        // onMessageReceived is called by hand on a service Robolectric has created, as Firebase
        // would call it.
        Robolectric.setupService(PopinfoFirebaseMessagingService.class).onMessageReceived(message);
        // Runs the jobs the message queued, so the notification is posted before the list is read.
        HostJobs.runAll(app);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushIsStoredNotifiedAndCountedUnread() {
        List<Notification> shown = push("10001");
        assertTrue(shown.size() > 0);
        assertEquals("セール開催中", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, UnreadBadge.countUnread(app));
    }

    @Test
    public void duplicatePushIsDropped() {
        // If the second push of the same id posted anything, the total would grow; equal sizes and
        // an unread count of 1 mean it was dropped.
        int once = push("10002").size();
        assertEquals(once, push("10002").size());
        assertEquals(1, UnreadBadge.countUnread(app));
    }

    @Test
    public void tapOpensMessageAndReportsOpen() throws Exception {
        // Customer code "C100" and last digits "1234" are what the posted open report must contain
        // at the end.
        CardDetail card = new CardDetail();
        card.setCustomerCode("C100");
        card.setCardNomberLastFourDigits("1234");
        UrlManager.getInstance().setListener(card);
        PopinfoFlag.getInstance().setShown(true);
        Robolectric.buildActivity(Activity.class).setup();

        // contentIntent is the notification's PendingIntent; its saved intent shows the tap is
        // routed to the SDK's PopinfoService rather than straight to a screen.
        Intent tap = shadowOf(push("10003").get(0).contentIntent).getSavedIntent();
        assertEquals(PopinfoService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(PopinfoService.class, tap).create().startCommand(0, 1);
        Intent next = null;
        // Polls up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each time, so
        // a start posted from another thread is picked up.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PopinfoMessageViewEx.class.getName(), next.getComponent().getClassName());
        // The string id "10003" from the message arrives as the long extra 10003.
        assertEquals(10003L, next.getLongExtra("id", 0));
        // Exactly one open is queued for one tap, found by the worker's class name as its tag.
        List<WorkInfo> opens = WorkManager.getInstance(app).getWorkInfosByTag(PushOpenWorker.class.getName()).get();
        assertEquals(1, opens.size());
        // "[]" is what the backend returns while nothing has been posted to "pushopen"; the loop
        // waits up to 100 × 100 ms, about 10 s.
        String posted = "[]";
        for (int i = 0; i < 100 && posted.equals("[]"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            posted = stubserver.Backend.posted("pushopen");
        }
        // The posted body is the failure message, so a miss shows what was sent.
        assertTrue(posted, posted.contains("C100") && posted.contains("1234"));
    }

    @After
    public void tearDown() throws Exception {
        HostJobs.endProcess();
    }
}
