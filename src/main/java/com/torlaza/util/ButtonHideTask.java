/*
 * Runs on the Timer thread after a reload tap and posts showLoading to the handler, so the button
 * reappears on the handler's thread.
 */
package com.torlaza.util;

import java.util.TimerTask;

class ButtonHideTask extends TimerTask {
  final ReloadButtonListener owner;

  ButtonHideTask(ReloadButtonListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.overlay.handler.post(owner.overlay.showLoading);
  }
}
