/*
 * Inflates the splash layout and returns it, holding no state and wiring no listeners, so any
 * splash timing or navigation is not handled here.
 */
package com.torlaza.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlaza.R;

/**
 * スプラッシュ画面表示用のFragment.
 */
public class SplashFragment extends Fragment {

    /*---------------------
     * Override fields and methods
     *--------------------*/

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

}
