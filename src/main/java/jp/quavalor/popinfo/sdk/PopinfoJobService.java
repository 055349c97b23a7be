/*
 * Runs SDK background work through JobIntentService: enqueueWorkStart queues an intent under a job
 * id read from the popinfo_job_id string resource, and onHandleWork logs the intent and passes it
 * to JobWorkHandler on the service's background thread.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.manager.JobWorkHandler;

public final class PopinfoJobService extends JobIntentService {

    public static void enqueueWorkStart(Context context, Intent work) {
        int jobId;

        try {
            // A resource value that does not parse as an integer falls back to job id 9000.
            jobId = Integer.valueOf(AppInfo.getResourceString(context, "popinfo_job_id"));
        } catch (NumberFormatException e) {
            jobId = 9000;
            PLog.d("[PopinfoJobService] JobID value is invalied. Using Default JobID " + jobId + ".");
        }

        PLog.d("[PopinfoJobService] enqueueWork JobID: " + jobId);
        enqueueWork(context, PopinfoJobService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        PLog.d("[PopinfoJobService] onHandleWork()");
        PLog.i("[PopinfoJobService] Intent: " + intent.getAction());

        // Extras are dumped at verbose level only when the SDK debug flag is on.
        if (PLog.isDebugSdk(this) && null != intent.getExtras()) {
            for (String key : intent.getExtras().keySet()) {
                PLog.v(key + ": " + intent.getExtras().get(key));
            }
        }

        JobWorkHandler.handleWork(this, PopinfoJobService.class, intent);
    }
}
