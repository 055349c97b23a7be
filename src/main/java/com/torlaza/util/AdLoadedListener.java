/*
 * Receives the floating-banner result from ApiClient. When the load succeeded and the image path
 * is a network URL, it records today's date for its key, shows the banner in an AdDialogFragment
 * and logs a show event.
 */
package com.torlaza.util;

import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.torlaza.api.ApiClient;
import com.torlaza.api.BannerInfo;
import com.torlaza.dialog.AdDialogFragment;

final class AdLoadedListener implements ApiClient.BannerCallback{
    final FragmentActivity activity;
    /**
     * Key suffix for AdPresenter.recordAdShown; AdPresenter passes its methods argument here, not
     * the request tag.
     */
    final String tag;

    AdLoadedListener(FragmentActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onBannerLoaded(BannerInfo bannerInfo) {

        if (bannerInfo.success) {
            String imagePath = bannerInfo.path;
            String webURL = bannerInfo.url;
            String altString = bannerInfo.title;

            // The "ad_dialog" removal runs before the path check, so it happens even when the path
            // is then rejected.
            AppUtils.removeFragmentByTag(activity.getSupportFragmentManager(), "ad_dialog");
            if (URLUtil.isNetworkUrl(bannerInfo.path)) {
                // Recording before showing makes AdPresenter's date check skip further requests
                // for this key for the rest of the day.
                AdPresenter.recordAdShown(activity, tag);
                AdDialogFragment.newInstance(imagePath, webURL, altString).show(activity.getSupportFragmentManager(), "ad_dialog");
                AnalyticsTracker.trackEvent(activity, AnalyticsTracker.EventCategory.FLOATING_BANNER.getLabel(), AnalyticsTracker.EventAction.SHOW.getLabel(), bannerInfo.title);
            }
        }
    }
}
