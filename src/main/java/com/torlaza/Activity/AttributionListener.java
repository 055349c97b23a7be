/*
 * Receives attribution callbacks from the AppsFlyer SDK and passes only app-open attribution data
 * to the splash screen, which starts a deep link from that map. Conversion results and failures
 * are ignored.
 */
package com.torlaza.Activity;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

class AttributionListener implements AppsFlyerConversionListener {
    final SplashActivity splashActivity;

    AttributionListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {

    }

    @Override
    public void onConversionDataFail(String s) {


    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        splashActivity.startDeepLink(map);
    }

    @Override
    public void onAttributionFailure(String s) {

    }
}
