package com.torlaza.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlaza.Activity.FirstActivity;

class FinishClickListener2 implements DialogInterface.OnClickListener {
    final FragmentDialogs.FinishDialog fragment;

    FinishClickListener2(FragmentDialogs.FinishDialog fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() == null)
            return;

        Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", "FINISH");
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
