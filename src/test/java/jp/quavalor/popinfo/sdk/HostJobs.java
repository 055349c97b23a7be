package jp.quavalor.popinfo.sdk;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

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
}
