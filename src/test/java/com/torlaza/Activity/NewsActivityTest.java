/*
 * Robolectric tests that push messages received by the app's messaging service appear in
 * NewsActivity's list, and that tapping one opens the message screen with its id. setUp starts the
 * Backend server and prepares HostJobs for the application before each test. push delivers a
 * message and then runs the queued HostJobs work. tearDown ends the HostJobs process. The second
 * test moves the system clock between pushes to control the time each push is received.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.torlaza.PopinfoFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.quavalor.popinfo.sdk.HostJobs;

/** The news list shows a received push; tapping it opens the message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class NewsActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        stubserver.Backend.start();
        app = RuntimeEnvironment.getApplication();
        HostJobs.newProcess(app);
        HostJobs.optIn(app);
    }

    @Test
    public void receivedPushIsListedAndOpens() throws Exception {
        push(app, "30001", "新着のお知らせ");

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = news.findViewById(android.R.id.list);
        // Exactly the one push sent above is listed.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(PopinfoMessageViewEx.class.getName(), next.getComponent().getClassName());
        // The push data carries the id as a string, but it arrives on the message screen's intent
        // as a long extra.
        assertEquals(30001L, next.getLongExtra("id", 0));
    }

    /** A push received on the release day itself is not listed; one received the next day is. */
    @Test
    @Config(instrumentedPackages = "jp.quavalor.popinfo.sdk.manager") // its clock is the test's
    public void pushBeforeTheReleaseDateIsNotListed() throws Exception {
        // The receive time is read from SystemClock, so each push is stamped with the time set
        // just before it; at 23:00 the first push stays on the earlier day.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2020, Calendar.JULY, 27, 23, 0).getTimeInMillis());
        push(app, "30002", "リリース前");
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2020, Calendar.JULY, 28, 9, 0).getTimeInMillis());
        push(app, "30003", "リリース後");

        ListView list = Robolectric.buildActivity(NewsActivity.class).setup().get().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The only listed item is 30003, the later push, so the earlier push is the one filtered
        // out.
        assertEquals(30003L, list.getAdapter().getItemId(0));
    }

    /**
     * Sends the push through the service with has_detail set, then runs HostJobs so the message is
     * stored before any screen reads it.
     */
    private static void push(Application app, String id, String message) {
        Robolectric.setupService(PopinfoFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("s@fcm")
                .addData("id", id).addData("message", message).addData("has_detail", "true").build());
        HostJobs.runAll(app);
    }

    @After
    public void tearDown() throws Exception {
        HostJobs.endProcess();
    }
}
