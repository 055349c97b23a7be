/*
 * Reports a push-open event in the background. enqueue serializes a PushOpen to JSON and schedules
 * a one-time WorkManager job that waits for a network connection. doWork then parses the JSON and
 * posts it through PushOpenApiClient on the IO dispatcher, but only while PopinfoFlag reports
 * shown. A non-successful response is only logged as FAILED, and the job still returns success, so
 * WorkManager does not retry it.
 */
package com.torlaza.PushOpen

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torlaza.notification.PopinfoFlag
import com.torlaza.util.GsonHelper
import com.torlaza.util.Logger
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class PushOpenWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val dispatcher = Dispatchers.IO
    /**
     * Runs doWork on Dispatchers.IO because it makes a blocking network call.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = dispatcher

    private fun isMallSessionActive(): Boolean {
        return PopinfoFlag.getInstance().isShown()
    }

    override suspend fun doWork(): Result {

        // Missing "DATA" input ends the work as failure without any request.
        val pushOpenJson = inputData.getString("DATA") ?: return Result.failure()
        val pushOpen: PushOpen = Gson().fromJson(pushOpenJson, PushOpen::class.java)

        postPushOpen(pushOpen)
        return Result.success()
    }

    suspend fun postPushOpen(pushOpen: PushOpen) {

        if (isMallSessionActive()) {
            // app_id is an Int in the payload but is sent as its decimal string; for example, 12
            // becomes "12".
            val response = PushOpenApiClient.api.sendPushOpen(
                appId = Integer.toString(pushOpen.app_id),
                pushId = pushOpen.push_id,
                customerCode = pushOpen.customer_code,
                lastFourCardDigits = pushOpen.last_four_card_digits
            )

            val status = if (response.isSuccessful) "SUCCESS" else "FAILED"
            Logger.logMessage(status)
        }
    }

    companion object {

        fun enqueue(pushOpen: PushOpen) {
            val json = GsonHelper.toJson(pushOpen)

            val data = Data.Builder().run {
                        // The "DATA" key must match the one doWork reads.
                        for ((key, value) in arrayOf("DATA" to json)) {
                            put(key, value)
                        }
                        this
                    }
                    .build()

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val workRequest = OneTimeWorkRequest.Builder(PushOpenWorker::class.java).setInputData(data).setConstraints(constraints).build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
