/*
 * Logs the JSON from a registry query API call and returns false; the owning SettingFragment is
 * kept but never read here.
 */
package com.torlaza.Fragment;

import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

class RegistryQueryCallback implements ApiClient.JsonCallback {

  final SettingFragment owner;

  RegistryQueryCallback(final SettingFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onJsonResult(final JSONObject json) {
    Logger.logMessage("apiUserRegistryQuery Result:" +
        json.toString());
    return false;
  }
}
