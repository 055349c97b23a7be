/*
 * Click handler for FragmentDialogs.ExitDialog. It starts FirstActivity in "FINISH" mode with
 * CLEAR_TOP, then sets RESULT_OK with a FINISH=true extra and finishes the host activity. Nothing
 * happens when the dialog's fragment is no longer attached.
 */
package com.torlaza.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.torlaza.Activity.FirstActivity;

class FinishClickListener implements DialogInterface.OnClickListener {

    final FragmentDialogs.ExitDialog fragment;

    FinishClickListener(FragmentDialogs.ExitDialog fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (fragment.getActivity() != null) {
            Intent firstActivity = new Intent(fragment.getActivity(), FirstActivity.class);
            firstActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            firstActivity.putExtra("mode", "FINISH");
            // FirstActivity is started before the host is finished, so the intent is sent while
            // the fragment still has its activity.
            fragment.startActivity(firstActivity);

            Logger.logMessage("OK: " + fragment.getActivity().getLocalClassName());

            Intent returnIntent = new Intent();
            returnIntent.putExtra("FINISH", true);
            fragment.getActivity().setResult(Activity.RESULT_OK, returnIntent);
            fragment.getActivity().finish();
        }
    }
}
