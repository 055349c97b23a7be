package com.torlaza.kokoiko;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final BaseFragment fragment;

    CloseClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Closes the whole feature: the activity finishes. A detached fragment has no activity, so
     * nothing happens.
     */
    @Override
    public final void onClick(View v)
    {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
