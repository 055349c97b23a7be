package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.torlaza.PopinfoFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.quavalor.popinfo.sdk.HostJobs;
import jp.quavalor.popinfo.sdk.Popinfo;

/** The news list shows a received push; tapping it opens the message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class NewsActivityTest {

    @Test
    public void receivedPushIsListedAndOpens() throws Exception {
        stubserver.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        HostJobs.newProcess(app);
        Popinfo.start(app);
        HostJobs.runAll(app);
        Robolectric.setupService(PopinfoFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("s@fcm")
                .addData("id", "30001").addData("message", "新着のお知らせ").addData("has_detail", "true").build());
        HostJobs.runAll(app);

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = news.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(PopinfoMessageViewEx.class.getName(), next.getComponent().getClassName());
        assertEquals(30001L, next.getLongExtra("id", 0));
    }

    @After
    public void tearDown() throws Exception {
        HostJobs.endProcess();
    }
}
