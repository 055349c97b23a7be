/*
 * Finds, removes or dismisses dialog fragments by tag, and defines three ready-made dialogs.
 * showLoadingDialog adds a loading dialog only when no fragment holds the tag yet. The nested
 * DialogFragments build their AlertDialogs from resource strings.
 */
package com.torlaza.util;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.R;

public class FragmentDialogs {
    /**
     * Commits even when no fragment has the tag. A NullPointerException, such as one from a null
     * manager, is logged rather than thrown.
     */
    public static void removeDialog(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.commit();
        }
        catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        // Assumes any fragment under this tag is a DialogFragment whose dialog exists.
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ((DialogFragment)prev).getDialog().dismiss();
        }
    }

    public static void showLoadingDialog(FragmentManager fragmentManager, String tag) {
        Fragment prev;

        // Any fragment already holding the tag, loading or not, blocks a second one, so repeated
        // calls show the dialog once.
        if ((prev = fragmentManager.findFragmentByTag(tag)) != null) {
            return;
        }
        LoadingDialogFragment newFragment = LoadingDialogFragment.newInstance(false);
        newFragment.show(fragmentManager, tag);
    }

    public static class InfoDialog extends DialogFragment {
        /**
         * Stores resource ids, which onCreateDialog resolves to text when the dialog is created.
         */
        public static InfoDialog newInstance(int title, int message) {
            InfoDialog f = new InfoDialog();

            // Supply title and message resource ids as arguments.
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("message", message);
            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            String title = "";
            String message = "";
            if (getArguments() != null) {
                // getString returns null for the int values newInstance stores, so the resource
                // ids are used. A bundle holding strings is shown as is, and message falls back to
                // its id only when title is missing.
                title = getArguments().getString("title");
                message = getArguments().getString("message");
                if (title == null) {
                    title = getResources().getString(getArguments().getInt("title"));
                    message = getResources().getString(getArguments().getInt("message"));
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            // The null listener means Close only dismisses.
            builder.setPositiveButton(R.string.close, null);

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Yes runs FinishClickListener; No only dismisses.
     */
    public static class ExitDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(R.string.dialog_app_finish);
            builder.setPositiveButton(R.string.yes, new FinishClickListener(this));
            builder.setNegativeButton(R.string.no, null);

            // Back press and outside taps can't dismiss it, only a button can.
            this.setCancelable(false);

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Same as ExitDialog, except Yes runs FinishClickListener2.
     */
    public static class FinishDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(R.string.dialog_app_finish);
            builder.setPositiveButton(R.string.yes, new FinishClickListener2(this));
            builder.setNegativeButton(R.string.no, null);

            this.setCancelable(false);

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
