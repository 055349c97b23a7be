/*
 * Decides whether to request a floating banner and starts the request. showAdIfNeeded compares the
 * date stored under the methods key with today's date in yyyy/MM/dd form, and asks ApiClient for a
 * banner only when they differ. On success, AdLoadedListener calls recordAdShown, which stores
 * today's date under that same key.
 */
package com.torlaza.util;

import androidx.fragment.app.FragmentActivity;

import com.torlaza.api.ApiClient;

public class AdPresenter {

    public static void showAdIfNeeded(FragmentActivity activity, String url, String tag, String methods){

        if (shouldShowAd(activity, methods)) {
            showAd(activity, url, tag, methods);
        }

    }

    private static void showAd(FragmentActivity activity, String url, String tag, String methods) {
        ApiClient apiClient = new ApiClient(activity);
        // methods becomes the listener's preference key, while url and tag go only to the API
        // call.
        apiClient.loadFloatingBanner(new AdLoadedListener(activity, methods), url, tag);
    }

    private static boolean shouldShowAd(FragmentActivity activity, String methods) {

        String date_saved = PreferenceStore.getLastDateShowAd(activity, methods);
        Logger.logMessage(PreferenceStore.getLastDateShowAd(activity, methods));
        String pattern = "yyyy/MM/dd";
        return !AppUtils.matchesFormattedNow(pattern, date_saved);
    }

    static void recordAdShown(FragmentActivity activity, String methods) {
        String pattern = "yyyy/MM/dd";
        String date_now = AppUtils.formatCurrentTime(pattern);
        PreferenceStore.setLastDateShowAd(activity, date_now, methods);
        Logger.logMessage(PreferenceStore.getLastDateShowAd(activity, methods));
    }
}
