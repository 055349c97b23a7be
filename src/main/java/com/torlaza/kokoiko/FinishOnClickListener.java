/*
 * On click, navigates up in the fragment's navigation graph. If navigateUp reports there was
 * nothing to go up to, it finishes the hosting activity instead.
 */
package com.torlaza.kokoiko;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener
{
    final BaseFragment fragment;

    FinishOnClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        if (!androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp()) {
            Activity activity = fragment.getActivity();
            // getActivity returns null when the fragment is not attached, and then nothing is
            // finished.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
