/*
 * Handles the API reply for a favorite request: a "code" of "404" shows an error info dialog, and
 * any other code opens the fragment's web view.
 */
package com.torlaza.Activity;

import com.torlaza.Fragment.SpecialInfoSettingsFragment;
import com.torlaza.R;
import com.torlaza.api.ApiClient;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteResponseListener implements ApiClient.JsonCallback {
    final Main2Activity activity;
    final SpecialInfoSettingsFragment fragment;

    FavoriteResponseListener(Main2Activity activity, SpecialInfoSettingsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean onJsonResult(JSONObject jsonObject) {
        // If the reply has no string "code", getString throws and the error is only logged, so
        // neither the dialog nor the web view appears.
        try {
            if (jsonObject.getString("code").equals("404")) {
                FragmentDialogs.InfoDialog.newInstance(R.string.special_info_favorite_error_title, R.string.special_info_favorite_error_body).show(activity.getSupportFragmentManager(), "");
            } else {
                fragment.openWebView();
            }
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }
        // Returns false on every path.
        return false;
    }
}
