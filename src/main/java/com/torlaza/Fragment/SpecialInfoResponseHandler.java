/*
 * Receives the special-info list reply: a code of "200" passes the result array to the fragment
 * for display and returns true, while any other code, or a JSON error, returns false.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;
import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SpecialInfoResponseHandler implements ApiClient.JsonCallback {
    final SpecialInfoListFragment fragment;
    final View view;

    SpecialInfoResponseHandler(SpecialInfoListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onJsonResult(final JSONObject result) {
        try {
            Logger.logMessage(result.toString());
            if (result.getString("code").equals("200")) {
                final JSONArray items = result.getJSONArray("result");
                fragment.showItems(items);
                return true;
            } else {
                // On any other code the list keeps its rows and only re-points its empty view at
                // the placeholder in the view captured when the request was made.
                fragment.listView.setEmptyView(view.findViewById(R.id.special_info_list_empty));
            }
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }
        return false;
    }
}
