/*
 * Keeps a paused flag that is true from onPause until the end of the next onResume, and saves it
 * across recreation. Each resume with an attached activity logs a screen view when
 * AnalyticsTracker maps this fragment to a screen name, and each start hands the fragment to
 * AnalyticsTracker.
 */
package com.torlaza.Custom;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.FirebaseTracker;

public abstract class PauseAwareFragment extends Fragment {

    private boolean paused = false;

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            paused = savedInstanceState.getBoolean("is_pause", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (AnalyticsTracker.hasFragmentScreenId(this)) {
                FirebaseTracker.logScreenView(
                        getActivity(),
                        getString(AnalyticsTracker.getFragmentScreenId(this))
                );
            }
        }
        // The flag is cleared only after the screen-view logging, so isPaused still reports true
        // while that logging runs.
        paused = false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_pause", paused);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackFragmentScreenOnly(this);
    }

}
