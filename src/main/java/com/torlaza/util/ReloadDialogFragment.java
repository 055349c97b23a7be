/*
 * Reload confirmation dialog that reports the user's choice to its target fragment through
 * ReloadDialogListener. newInstance stores the target and, optionally, a message resource, and
 * onCreateDialog reads them back when the dialog is built. getListener casts the target to decide
 * whether buttons are added.
 */
package com.torlaza.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torlaza.R;

public class ReloadDialogFragment extends DialogFragment {
  public interface ReloadDialogListener {
    void onConfirmed();

    void onCancelled();
  }

  /**
   * With no arguments, onCreateDialog shows no title and no message.
   */
  public static ReloadDialogFragment newInstance(Fragment targetFragment) {
    final ReloadDialogFragment fragment = new ReloadDialogFragment();

    fragment.setTargetFragment(targetFragment, 0);

    return fragment;
  }

  public static ReloadDialogFragment newInstance(Fragment targetFragment, int messageRes) {
    final ReloadDialogFragment fragment = new ReloadDialogFragment();

    final Bundle args = new Bundle();
    // TITLE is always stored as 0, which onCreateDialog treats as no title, so this factory gives
    // a message-only dialog.
    args.putInt("TITLE", 0);
    args.putInt("MESSAGE", messageRes);

    fragment.setArguments(args);

    fragment.setTargetFragment(targetFragment, 0);

    return fragment;
  }

  private ReloadDialogListener getListener() {
    ReloadDialogListener listener;

    try {
      // A null target casts to null without error; a target that does not implement the interface
      // is caught and also yields null.
      listener = (ReloadDialogListener) getTargetFragment();
    } catch (ClassCastException ex) {
      listener = null;
    }

    return listener;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    if (getArguments() != null) {
      final int titleRes = getArguments().getInt("TITLE", -1);
      final int messageRes = getArguments().getInt("MESSAGE", -1);

      // A title of 0 means none; only a nonzero resource id sets one.
      if (titleRes != 0) {
        builder.setTitle(titleRes);
      }
      builder.setMessage(messageRes);
    } else {
      builder.setTitle(null).setMessage(null);
    }

    final ReloadDialogListener listener = getListener();
    // Without a listener the dialog gets no Yes/Cancel buttons and reports nothing back.
    if (null != listener) {
      builder.setPositiveButton(R.string.dialog_reload_yes, new PositiveClickListener(this, listener))
          .setNegativeButton(R.string.dialog_reload_cancel, new NegativeClickListener(this, listener));
    }

    return builder.create();
  }
}
