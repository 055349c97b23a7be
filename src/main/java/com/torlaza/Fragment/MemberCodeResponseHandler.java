/*
 * Interprets the JSON reply to the member code registration request sent by
 * SpecialInfoConfirmListener, and reaches the fragment through that listener's fragment field. A
 * code of "200" or "201" counts as success. In edit mode with a parent, success asks the parent to
 * reopen its register screen; in register mode it replaces the registration screens with the
 * settings screen. A "400" reply whose error message reports an invalid member code shows an error
 * dialog, while other codes and other 400 messages do nothing beyond the log. A missing or
 * mistyped JSON key is caught and logged rather than thrown.
 */
package com.torlaza.Fragment;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for the member code registration API call result.
 * Handles response codes and other errors.
 */
class MemberCodeResponseHandler implements ApiClient.JsonCallback {

    final SpecialInfoConfirmListener listener;

    MemberCodeResponseHandler(SpecialInfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onJsonResult(JSONObject jsonObject) {
        Logger.logMessage(jsonObject.toString());
        try{
            if(jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("201")){
                // Edit mode without a parent fragment falls through both branches and does
                // nothing.
                if(this.listener.fragment.mode == SpecialInfoRegisterFragment.Mode.EDIT && this.listener.fragment.mParentFragment != null) {
                    this.listener.fragment.mParentFragment.openRegisterFragment();
                }else if(this.listener.fragment.mode == SpecialInfoRegisterFragment.Mode.REGISTER){
                    Main2Activity main2Activity = (Main2Activity) this.listener.fragment.getActivity();
                    androidx.fragment.app.FragmentManager fm = main2Activity.getCurrentChildFragmentManager();

                    // Both pops are inclusive, so the merit and register entries themselves leave
                    // the back stack before the settings fragment is added on top; a name that
                    // isn't on the stack pops nothing.
                    fm.popBackStack("SpecialInfoMeritFragment",1);
                    fm.popBackStack("SpecialInfoRegisterFragment",1);
                    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                    // The settings fragment is added with an empty tag and an empty back-stack
                    // name, so it can't be found or popped by a distinct name.
                    ft.add(R.id.top_frame_layout, new SpecialInfoSettingsFragment(),"");
                    ft.addToBackStack("");
                    ft.commit();
                }
            }else if(jsonObject.getString("code").equals("400")){
                JSONObject result = jsonObject.getJSONObject("result");
                if(result.getString("error_message").equals("member_code is invalid.")){
                    this.listener.fragment.showMessageDialog(this.listener.fragment.getString(R.string.special_info_error_number_incorrect_title), this.listener.fragment.getString(R.string.special_info_error_number_incorrect));
                }
            }
        }catch (JSONException e){
            Logger.logError(e.getMessage());
        }
        return false;
    }

}
