package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.ActivityState;
import jp.quavalor.popinfo.sdk.common.EventDbHelper;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.ConditionDatabase;
import jp.quavalor.popinfo.sdk.database.WhitelistDatabase;
import jp.quavalor.popinfo.sdk.manager.ItemStore;
import jp.quavalor.popinfo.sdk.manager.JobWorkHandler;

/**
 * The host's part of JobIntentService: Robolectric's JobScheduler drops enqueued work, this shadow
 * keeps it and {@link #runAll} hands each Intent to the SDK's job handler as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    public static final List<Intent> queued = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        queued.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /**
     * A new process for the new Application of each test: the SDK's one-per-process objects
     * (activity state, databases, WorkManager as its start-up provider would) are made again, and nothing is queued.
     */
    public static void newProcess(Application app) throws Exception {
        endProcess();
        ActivityState.register(app);
        Field f = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        WorkManagerImpl.setDelegate(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
    }

    /** The end of the process: drops the SDK's one-per-process objects, so the next test's app gets its own. */
    public static void endProcess() throws Exception {
        queued.clear();
        for (Class<?> c : new Class<?>[]{ActivityState.class, EventDbHelper.class, ItemStore.class,
                ConditionDatabase.class, WhitelistDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs queued work, and the work it queues, until none is left; returns the actions run. */
    public static List<String> runAll(Context context) {
        List<String> ran = new ArrayList<>();
        for (int i = 0; !queued.isEmpty() && i < 50; i++) {
            Intent intent = queued.remove(0);
            ran.add(intent.getAction());
            JobWorkHandler.handleWork(context, PopinfoJobService.class, intent);
        }
        return ran;
    }

    /**
     * The SDK's first start as the app makes it, from an activity, each consent dialog answered
     * OK; the activity is then closed and the work queued is run. Returns the actions run.
     */
    public static List<String> optIn(Application app) {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        Popinfo.start(activity.get());
        for (int i = 0; i < 5 && !PreferenceStore.isAuthorized(app); i++) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        activity.destroy();
        return runAll(app);
    }
}
