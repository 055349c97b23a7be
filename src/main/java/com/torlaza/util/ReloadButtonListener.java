/*
 * On a click, posts the retry-and-hide step to the handler at once. It then schedules
 * ButtonHideTask on the overlay's current Timer to bring the button back after timeoutMillis.
 */
package com.torlaza.util;

import android.view.View;
import android.widget.Button;

class ReloadButtonListener implements View.OnClickListener {
  final LoadingOverlay overlay;
  final Button button;

  ReloadButtonListener(LoadingOverlay overlay, Button button) {
    this.overlay = overlay;
    this.button = button;
  }

  @Override
  public void onClick(View view) {
    overlay.handler.post(new ButtonHideRunnable(this));
    overlay.timer.schedule(new ButtonHideTask(this), LoadingOverlay.timeoutMillis);
  }
}
