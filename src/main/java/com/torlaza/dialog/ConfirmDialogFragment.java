/*
 * Builds a yes/no alert dialog around a custom layout and reports the pressed button to the target
 * fragment given to newInstance. PositiveClickListener and NegativeClickListener cast that target
 * to the matching callback, pass along the dialog's tag, and then dismiss the dialog.
 */
package com.torlaza.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torlaza.R;

/**
 * Confirmation dialog for using a one-time coupon.
 * The chosen button is reported to the target fragment.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * The target fragment must implement both interfaces: the listeners cast without checking, so
     * a target lacking one throws ClassCastException when its button is pressed.
     */
    public interface PositiveCallback {
        void onPositiveClick(DialogInterface dialog, int which, String tag);
    }

    public interface NegativeCallback {
        void onNegativeClick(DialogInterface dialog, int which, String tag);
    }

    /**
     * The request code is always 0, so callbacks tell dialogs apart by the tag given when the
     * dialog is shown.
     */
    public static ConfirmDialogFragment newInstance(Fragment target) {
        ConfirmDialogFragment dialogInstance = new ConfirmDialogFragment();
        dialogInstance.setTargetFragment(target, 0);
        return dialogInstance;
    }

    private DialogInterface.OnClickListener createNegativeListener() {
        return new NegativeClickListener(this);
    }

    private DialogInterface.OnClickListener createPositiveListener() {
        return new PositiveClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.use_one_time_coupon_confirm_dialog, null);
        builder.setView(customView)
                .setPositiveButton(R.string.yes, createPositiveListener())
                .setNegativeButton(R.string.no, createNegativeListener());
        return builder.create();
    }
}
