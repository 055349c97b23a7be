package com.torlaza.api;

import android.os.Bundle;

import com.torlaza.card.ShopInfo;
import com.torlaza.util.ResponseParser;

import org.json.JSONObject;

/**
 * Loads member info using the alternate password. Each finished load calls exactly one of onError
 * or onSuccess.
 */
class ConfigLoaderCallbacks implements c.m.a.a_2.a_3<JSONObject> {
    final ApiClient2 apiClient2;
    final String url;
    final String method;
    final String params;
    final ApiClient2.ResultCallback callback;

    ConfigLoaderCallbacks(ApiClient2 apiClient2, String url, String method, String params, ApiClient2.ResultCallback callback) {
        this.apiClient2 = apiClient2;
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void a(c.m.b.b_2<JSONObject> loader) {	}

    @Override
    public c.m.b.b_2<JSONObject> onCreateLoader(int id, Bundle args) {
        JsonRequestLoader loader = new JsonRequestLoader(apiClient2.fragmentManager, url, method, params);
        // Makes applyAuth use the alternate password for this loader.
        loader.setTestMode(true);
        loader.e();
        return loader;
    }

    @Override
    public void a(c.m.b.b_2<JSONObject> loader, JSONObject data) {
        // Null covers an IOException or an unparseable body. A 4xx reply with a JSON body still
        // goes to onSuccess.
        if (data == null) {
            this.callback.onError();
        } else {
            ShopInfo shopInfo = ResponseParser.parseMemberInfo(data);
            this.callback.onSuccess(shopInfo);
        }
    }
}
