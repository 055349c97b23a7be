/*
 * Checks UnreadBadge.countUnread over the SDK's message store: two messages are stored and one is
 * marked read, and a third row is written directly with a fixed earlier sent time, so only the
 * unread first message counts.
 */
package com.torlaza.notification;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.quavalor.popinfo.sdk.manager.ItemStore;

@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Test
    public void countsOnlyUnreadMessagesSentAfterTheReleaseDay() {
        Context context = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"1", "2"}) {
            Bundle payload = new Bundle();
            payload.putString("id", id);
            payload.putString("message", "お知らせ" + id);
            ItemStore.putItem(context, payload);
        }
        // Message 2 becomes read, so it no longer counts.
        ItemStore.setRead(context, 2);
        ContentValues onReleaseDay = new ContentValues();
        onReleaseDay.put("_id", 3L);
        onReleaseDay.put("message", "old");
        onReleaseDay.put("sent", new GregorianCalendar(2020, Calendar.JULY, 27, 12, 0).getTimeInMillis());
        // The row goes straight into the messages table so its sent time can be set on that cutoff
        // day, which excludes it from the count.
        ItemStore.getDatabase(context).insert("messages", null, onReleaseDay);

        assertEquals(1, UnreadBadge.countUnread(context));
    }
}
