package com.torlaza.util;

import android.webkit.URLUtil;

import androidx.fragment.app.m;

import com.torlaza.api.ApiClient;
import com.torlaza.api.BannerInfo;
import com.torlaza.dialog.AdDialogFragment;

final class AdLoadedListener implements ApiClient.BannerCallback{
    final m activity;
    final String tag;

    AdLoadedListener(m activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onBannerLoaded(BannerInfo bannerInfo) {

        if (bannerInfo.success) {
            String imagePath = bannerInfo.path;
            String webURL = bannerInfo.url;
            String altString = bannerInfo.title;

            AppUtils.removeFragmentByTag(activity.h(), "ad_dialog");
            if (URLUtil.isNetworkUrl(bannerInfo.path)) {
                AdPresenter.recordAdShown(activity, tag);
                AdDialogFragment.newInstance(imagePath, webURL, altString).show(activity.h(), "ad_dialog");
                AnalyticsTracker.trackFragmentEvent(activity, AnalyticsTracker.EventCategory.FLOATING_BANNER.getLabel(), AnalyticsTracker.EventAction.SHOW.getLabel(), bannerInfo.title);
            }
        }
    }
}
