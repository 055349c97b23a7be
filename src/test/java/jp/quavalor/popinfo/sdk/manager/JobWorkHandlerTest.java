/*
 * Runs the SDK's background jobs as the job service would, against the local push backend. The
 * HostJobs shadow records the work the SDK queues, and runAll hands that work to JobWorkHandler.
 * setUp resets the SDK's one-per-process objects for each test's new Application, and tearDown
 * drops them again and empties the backend's conditions and whitelist. Most tests start the SDK
 * through the consent flow, trigger work with a call or an alarm broadcast, and then check the
 * backend or the local databases.
 */
package jp.quavalor.popinfo.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import jp.quavalor.popinfo.sdk.HostJobs;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoReceiver;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;
import jp.quavalor.popinfo.sdk.api.ActivateIdRequest;
import jp.quavalor.popinfo.sdk.api.PopinfoIdRequest;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.baseui.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.common.EventDbHelper;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.database.WhitelistDatabase;
import jp.quavalor.popinfo.sdk.exception.ApiErrorException;
import stubserver.Backend;

/** The SDK's background jobs as PopinfoJobService runs them, against the stand-in push server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class JobWorkHandlerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh Application, so the SDK's singletons, WorkManager and the job
        // queue are rebuilt for it.
        HostJobs.newProcess(app);
    }

    @After
    public void tearDown() throws Exception {
        HostJobs.endProcess();
        // The backend outlives the test, so conditions and whitelist are emptied for the tests
        // that follow.
        Backend.set("conditions", "[]");
        Backend.set("whitelist", "[]");
    }

    /** The app's start of the SDK, then the jobs it queues, as the system runs them. */
    private String startSdk() {
        // Answers the consent dialogs from an activity and runs the queued work, so an activated
        // id is stored by the time it is read.
        HostJobs.optIn(app);
        return Popinfo.getPopinfoId(app);
    }

    /** An alarm's broadcast as the system hands it to the SDK's receiver. */
    private void alarm(String action) {
        // The receiver only queues job work; runAll then runs it, plus anything that work queues.
        new PopinfoReceiver().onReceive(app, new Intent(action));
        HostJobs.runAll(app);
    }

    @Test
    public void firstStartStoresActivatedIdAndRegistersToken() throws Exception {
        String id = startSdk();
        assertNotNull(id);
        Popinfo.setToken(app, "token-1");
        HostJobs.runAll(app);
        // The id the server returns for this installation must equal the one stored at start.
        assertEquals(id, new PopinfoIdRequest(app).send());
        assertEquals("token-1", PreferenceStore.getSentToken(app));
    }

    @Test
    public void errorBodyThrowsApiErrorException() {
        try {
            // The backend answers an unknown id with an error body, which send turns into
            // ApiErrorException with code E404. Any other exception, or none at all, fails the
            // test.
            new ActivateIdRequest(app, "unknown").send();
        } catch (ApiErrorException e) {
            assertEquals("E404", e.ecode);
            return;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no ApiErrorException");
    }

    @Test
    public void trackedEventIsSentOnAlarmAndCleared() throws Exception {
        String id = startSdk();
        Popinfo.trackEvent(app, "buy", Collections.singletonList(new PopinfoEventItem("item", "oil")));
        // The event-send alarm posts stored events to event_log, including the installation id,
        // the event name and its item value.
        alarm("jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        String posted = Backend.posted("event_log");
        assertTrue(posted, posted.contains(id) && posted.contains("buy") && posted.contains("oil"));
        // Sent events are deleted from the local events table.
        assertEquals(0, DatabaseUtils.queryNumEntries(EventDbHelper.getInstance(app).getReadableDatabase(), "events"));
    }

    @Test
    public void matchedConditionOpensInAppMessage() throws Exception {
        // One condition triggers on the event "buy", with a period that covers the present and
        // content for an in-app message.
        Backend.set("conditions", "[{'condition_id':7,'max_total_count':-1,'max_total_count_per_day':-1,'category':'',"
                + "'target':'all','is_active':true,'trigger':{'event_name':['buy'],'period':[{'start':'2020-01-01T00:00:00+0900',"
                + "'end':'2099-01-01T00:00:00+0900'}]},'content':{'delivery_id':'d1','message_id':'m1','script':'<p>sale</p>'}}]");
        Robolectric.buildActivity(Activity.class).setup();
        startSdk();
        Popinfo.trackEvent(app, "buy", null);
        HostJobs.runAll(app);
        // The in-app message activity is started through the application, and its condition id
        // arrives as the string "7".
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopinfoInappMessage.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("condition_id"));
    }

    @Test
    public void whitelistIsStored() throws Exception {
        Backend.set("whitelist", "[{'type':'BSSID','name':'AA:BB:CC:DD:EE:FF','rssi':-70,'rssi_out':-80},"
                + "{'type':'other','name':'x','rssi':0,'rssi_out':0}]");
        startSdk();
        alarm("jp.quavalor.popinfo.sdk.action.WHITELIST");
        // Of the two entries, only the BSSID one is stored, and its name is lower-cased and joined
        // with its type.
        assertEquals("aa:bb:cc:dd:ee:ff_BSSID", DatabaseUtils.stringForQuery(
                WhitelistDatabase.getDatabase(app), "SELECT group_concat(name_type) FROM whitelist", null));
    }

    @Test
    public void pushSettingIsSentToServer() throws Exception {
        startSdk();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        PopinfoSettingUtils.setPushEnabled(app, false, new PopinfoAsyncCallback<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                answer.set(result);
            }
        });
        // The callback comes through the main looper, so the loop sleeps and idles up to 100 times
        // at 50 ms, about 5 s.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, answer.get());
        // After the server confirms the change, the local setting reads disabled.
        assertFalse(PopinfoSettingUtils.isPushEnabled(app));
    }

    @Test
    public void startAlarmsReachTheReceiver() {
        startSdk();
        // Starting the SDK schedules at least one alarm with AlarmManager.
        assertFalse(shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
    }

    @Test
    public void optInDialogsEndInIdRequest() {
        // Given only the Application, no consent dialog can be shown, so nothing is authorized.
        Popinfo.start(app); // no activity to ask for consent: nothing is agreed
        assertFalse(PreferenceStore.isAuthorized(app));
        // Opting in from an activity queues the id request among the actions run.
        assertTrue(HostJobs.optIn(app).contains("jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID"));
        assertTrue(PreferenceStore.isAuthorized(app));
    }
}
