/*
 * Runs on the overlay's handler thread after a reload tap: it asks the listener to retry, then
 * hides the reload button.
 */
package com.torlaza.util;

import android.view.View;

class ButtonHideRunnable implements Runnable {
  final ReloadButtonListener owner;

  ButtonHideRunnable(ReloadButtonListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.overlay.listener.onRetry();
    owner.button.setVisibility(View.GONE);
  }
}
