/*
 * Forwards the dialog's cancel button to the target fragment's onCancelled. AlertDialog dismisses
 * itself after a button click, so nothing else is done here.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final ReloadDialogFragment owner;
  final ReloadDialogFragment.ReloadDialogListener listener;

  NegativeClickListener(ReloadDialogFragment owner, ReloadDialogFragment.ReloadDialogListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    listener.onCancelled();
  }
}
