/*
 * Handles TopFragment's JSON reply. It sets the fragment's isReloading flag from the reply code
 * and, when allowed, updates the registration status. In every case it then reloads the fragment's
 * information and its special information.
 */
package com.torlaza.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.card.MemberInfo;
import com.torlaza.util.Logger;

class JsonResponseCallback implements ApiClient.JsonCallback {

    final TopFragment fragment;

    JsonResponseCallback(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsonResult(JSONObject jsonObject) {
        Logger.logMessage(jsonObject.toString());
        // The flag is reset first, so a missing or non-"200" code, or a JSONException, leaves it
        // false.
        fragment.isReloading = false;
        try {
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                fragment.isReloading = true;
            }
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }
        boolean isAllowInput = true;
        if (fragment.userData.getRegistrationStatus() == MemberInfo.RegistrationStatus.ALREADY_REGISTRED){
            isAllowInput = false;
        }

        // The status is updated only for a "200" reply from a user who is not yet
        // ALREADY_REGISTRED; for example, code "500" skips the update.
        if (fragment.isReloading && isAllowInput) {
            fragment.userData.updateRegistrationStatus();
        }

        fragment.loadInformation(false);
        fragment.loadSpecialInformation(fragment.isEligibleForDiscount());
        return false;
    }
}
