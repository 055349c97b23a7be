/*
 * Inflates the intro layout and hands this fragment to three listeners: the toolbar back button,
 * the register button and a touch listener on the root view. The fragment keeps no state of its
 * own.
 */
package com.torlaza.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;

/**
 * Intro to the special info. Its button opens the register form over it, in
 * special_info_merit_frame_layout.
 */
public class SpecialInfoMeritFragment extends PauseAwareFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_info_merit, container, false);
        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new RegisterBackClickListener(this));
        view.findViewById(R.id.special_info_merit_register_button).setOnClickListener(new RegisterFragmentClickListener(this));
        view.setOnTouchListener(new RegisterTouchListener(this));
        return view;
    }
}
