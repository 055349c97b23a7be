/*
 * Fires once after timeoutMillis on the Timer thread and hands the view change to the handler via
 * showLoading.
 */
package com.torlaza.util;

import java.util.TimerTask;

class LoadingTimeoutTask extends TimerTask {
  final LoadingOverlay overlay;

  LoadingTimeoutTask(LoadingOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public void run() {
    overlay.handler.post(overlay.showLoading);
  }
}
