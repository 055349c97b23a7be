/*
 * Sends analytics data to Firebase Analytics: screen names, user properties for a customer card,
 * and generic category/action/label events. Each method gets the FirebaseAnalytics instance from
 * the given context. The card and event methods also stamp their data with the app's tracker id
 * and the current time, formatted by AppUtils as yyyyMMdd-HHmmss.
 */
package com.torlaza.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.torlaza.PopinfoApplicationEx
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Track event with firebase.
 */
object FirebaseTracker {

    /**
     * getInstance hands back the app-wide instance, so calling it on every use creates no extra
     * trackers.
     */
    private fun getFirebaseAnalytics(context: Context) : FirebaseAnalytics {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return mFirebaseAnalytics
    }

    /**
     * Sets the current screen name for the given activity.
     *
     * @param activity  This is the current activity.
     * @param screenName The name of the current screen.
     */
    @JvmStatic
    fun logScreenView(activity: Activity, screenName: String) {
        val mFirebaseAnalytics = getFirebaseAnalytics(activity)
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    @JvmStatic
    fun logCustomerCardEvent(activity: Activity, customerCode: String, lastFourCardDiigts: String) {

        // This cast throws ClassCastException if the activity's application is not a
        // PopinfoApplicationEx.
        val mApp = activity.application as (PopinfoApplicationEx)
        val timeStamp = AppUtils.formatCurrentTime("yyyyMMdd-HHmmss")
        val clientId = mApp.appTrackerId
        val mFirebaseAnalytics = getFirebaseAnalytics(mApp)
        // User properties stay set and attach to later events, unlike the one-off parameter bundle
        // in logEvent.
        mFirebaseAnalytics.setUserProperty("timestamp", timeStamp)
        mFirebaseAnalytics.setUserProperty("clientId", clientId)
        mFirebaseAnalytics.setUserProperty("customer_code", customerCode)
        mFirebaseAnalytics.setUserProperty("last_four_card_digits", lastFourCardDiigts)
    }

    @JvmStatic
    fun logEvent(application: PopinfoApplicationEx, category: String, action: String, label: String) {
        val timeStamp = AppUtils.formatCurrentTime("yyyyMMdd-HHmmss")
        val clientId = application.appTrackerId
        val mFirebaseAnalytics = getFirebaseAnalytics(application)
        val bundle = Bundle()
        bundle.putString("category", category)
        bundle.putString("action", action)
        bundle.putString("label", label)
        // value is always "1", and every event is logged under the single name sendEvent, with
        // category, action and label passed as parameters.
        bundle.putString("value", "1")
        bundle.putString("timestamp", timeStamp)
        bundle.putString("clientId", clientId)
        mFirebaseAnalytics.logEvent("sendEvent", bundle)
    }

}
