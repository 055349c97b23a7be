/*
 * Shows a titleless loading dialog on a transparent background, whose content runs a
 * LoadingOverlay from creation until dismissal. Cancelability comes from the "cancel" argument set
 * by newInstance. When a target fragment implements Callback, back-key releases and reload taps
 * are forwarded to it through LoadingKeyListener and LoadingClickListener.
 */
package com.torlaza.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.torlaza.R;

public class LoadingDialogFragment extends DialogFragment {
    /**
     * Started in onCreateDialog and stopped in onDismiss; it is null if the dialog is dismissed
     * before one was built.
     */
    private LoadingOverlay loader;

    private void bindReloadButton(View v) {
        Button reloadButton = v.findViewById(R.id.reload_loading_button);
        // Without a Callback target, the reload button gets no listener and taps on it do nothing.
        if (getTargetFragment() == null || !(
                getTargetFragment() instanceof Callback)) {
            return;
        }
        reloadButton.setOnClickListener(new LoadingClickListener(this));
    }

    public interface Callback {
        void onBackPressed();

        void onReload();
    }

    public static LoadingDialogFragment newInstance(boolean cancelable) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancel", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        LayoutInflater inflater =
                (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(
                R.layout.loading_webview, null);
        loader = new LoadingOverlay();
        loader.start(root, new Handler());
        // Without arguments, the dialog keeps its default cancelability and gets no back-key
        // forwarding; a missing "cancel" flag defaults to true.
        if (getArguments() != null) {
            boolean cancelable = getArguments().getBoolean("cancel", true);
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(cancelable);
            // The fragment's own flag is set too, because DialogFragment reapplies it to the
            // dialog and would otherwise override the value set above.
            setCancelable(cancelable);
            if (getTargetFragment() != null && getTargetFragment() instanceof LoadingDialogFragment.Callback) {
                d.setOnKeyListener(new LoadingKeyListener(this));
            }
        }
        bindReloadButton(root);
        d.setContentView(root);
        return d;
    }

    /**
     * ダイアログが消えたときに呼ばれる
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (loader != null) {
            loader.stop();
        }
    }
}
