/*
 * Once a passcode succeeds, this refreshes messages for the stored member number on the activity
 * the application reports as current.
 */
package com.torlaza;

import com.torlaza.Activity.PasscodeActivity;
import com.torlaza.util.PopinfoRouter;

class PasscodeSuccessHandler implements PasscodeActivity.OnPasscodeSuccessListener {
  final PopinfoCallbackEx    callback;
  final PopinfoApplicationEx application;
  final long memberNo;

  PasscodeSuccessHandler(PopinfoCallbackEx callback, PopinfoApplicationEx application, long memberNo) {
    this.callback    = callback;
    this.application = application;
    this.memberNo = memberNo;
  }

  @Override
  public void onSuccess() {
    PopinfoRouter.updateMessages(application.getCurrentActivity(), memberNo);
  }
}
