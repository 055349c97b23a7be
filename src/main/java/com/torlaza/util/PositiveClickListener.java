/*
 * Forwards the dialog's confirm button to the target fragment's onConfirmed. AlertDialog dismisses
 * itself after a button click, so nothing else is done here.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
  final ReloadDialogFragment owner;
  final ReloadDialogFragment.ReloadDialogListener listener;

  PositiveClickListener(ReloadDialogFragment owner, ReloadDialogFragment.ReloadDialogListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    listener.onConfirmed();
  }

}
