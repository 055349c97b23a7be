/*
 * Posted runnable that makes the reload button visible on the handler's thread.
 */
package com.torlaza.util;

class LoadingShower implements Runnable {
  final LoadingOverlay overlay;

  LoadingShower(LoadingOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public void run() {
    overlay.setLoadingVisible(true);
  }
}
