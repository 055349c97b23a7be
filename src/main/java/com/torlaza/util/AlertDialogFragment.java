/*
 * Shows an alert dialog built entirely from its arguments Bundle. Builder fills that Bundle, and
 * newInstance attaches it together with an optional target fragment. onCreateDialog then reads
 * each known key into an AlertDialog.Builder. Button clicks go through the listener classes to the
 * target's ChoiceCallback or ClickCallback, or to the host activity when set_activity is true. A
 * custom layout swaps the result for a plain themed Dialog, and a full-screen loading layout also
 * starts a LoadingOverlay.
 */
package com.torlaza.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlaza.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Picks which Bundle getter onCreateDialog uses for a key. Any other key yields Object.class,
     * which matches none of the branches there.
     */
    private Class getArgumentType(String key) {
        switch (key) {
            case "title_resource_id":
            case "message_resource_id":
            case "positive_resource_id":
            case "negative_resource_id":
            case "layout_resource_id":
                return int.class;
            case "full_screen":
            case "cancelable":
                return boolean.class;
            case "title":
            case "message":
            case "positive":
            case "negative":
                return String.class;
        }
        return Object.class;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // These are gathered during the loop and used only after it, so where full_screen sits in
        // the key list doesn't matter.
        boolean fullScreen = false, transparent = false;
        int layout = 0;
        View customView = null;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Keys are applied in this fixed order, so a resource id overrides its plain-string
            // twin. With both title and title_resource_id present, the later setTitle(int) call
            // wins.
            for (String key: new String[] {"title","message","positive","negative",
                                "title_resource_id","message_resource_id","positive_resource_id",
                                        "negative_resource_id", "cancelable", "layout_resource_id", "full_screen"}) {
                if (!bundle.containsKey(key))
                    continue;
                Class type = getArgumentType(key);

                if (type == String.class) {
                    String value = bundle.getString(key);
                    switch (key) {
                        case "title":
                            builder.setTitle(value);
                            break;
                        case "message":
                            builder.setMessage(value);
                            break;
                        case "positive":
                            // The listener may be null, in which case the button only dismisses
                            // the dialog, which AlertDialog does by default.
                            builder.setPositiveButton(value, getPositiveButtonListener());
                            break;
                        case "negative":
                            builder.setNegativeButton(value, getNegativeButtonListener());
                            break;
                    }
                } else if (type == int.class) {
                    int value = bundle.getInt(key);
                    switch (key) {
                        case "title_resource_id":
                            builder.setTitle(value);
                            break;
                        case "message_resource_id":
                            builder.setMessage(value);
                            break;
                        case "positive_resource_id":
                            builder.setPositiveButton(value, getPositiveButtonListener());
                            break;
                        case "negative_resource_id":
                            builder.setNegativeButton(value, getNegativeButtonListener());
                            break;
                        case "layout_resource_id":
                            // The target's ViewCallback receives the inflated view before it is
                            // attached. Inflating with a null parent leaves the root's layout
                            // params unapplied. Any custom layout also marks the dialog for
                            // replacement below.
                            View view = LayoutInflater.from(getActivity()).inflate(value, null);
                            if (getTargetFragment() != null && getTargetFragment() instanceof ViewCallback)
                                ((ViewCallback)getTargetFragment()).onCustomViewCreated(view);
                            builder.setView(view);
                            layout = value;
                            customView = view;
                            transparent = true;
                            break;
                    }
                } else if (type == boolean.class) {
                    boolean value = bundle.getBoolean(key);
                    switch (key) {
                        case "cancelable":
                            setCancelable(value);
                            break;
                        case "full_screen":
                            fullScreen = value;
                            break;
                    }
                }
            }
        }

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();

        // Full screen takes effect only with a custom layout. The AlertDialog just built is
        // discarded, so its title, message and buttons are not shown.
        if (fullScreen && layout != 0) {
            dialog = new Dialog(getActivity(), R.style.TransparentAdDialogTheme);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The two loading layouts are inflated a second time, so the view shown is not the one
            // passed to ViewCallback. This copy gets a LoadingOverlay run on a Handler for the
            // current thread, with an OnReloadListener target registered as its listener.
            if (layout == R.layout.loading_full_screen_progress || layout == R.layout.loading_progress) {
                View view = LayoutInflater.from(getActivity()).inflate(layout, null);
                LoadingOverlay overlay = new LoadingOverlay();
                if (getTargetFragment() != null && getTargetFragment() instanceof LoadingOverlay.OnReloadListener)
                    overlay.setListener((LoadingOverlay.OnReloadListener)getTargetFragment());
                overlay.start(view, new Handler());
                dialog.setContentView(view);
            } else {
                dialog.setContentView(customView);
            }
            return dialog;
        }

        // A non-full-screen custom layout also replaces the AlertDialog, with a transparent window
        // background so only the inflated view shows.
        if (transparent) {
            dialog = new Dialog(getActivity(), R.style.TransparentAdDialogTheme);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(customView);
        }
        return dialog;
    }

    /**
     * Negative clicks reach only a ChoiceCallback target. instanceof is false for a null target,
     * so no separate null check is needed.
     */
    private DialogInterface.OnClickListener getNegativeButtonListener() {
        if (getTargetFragment() instanceof ChoiceCallback)
            return new TargetChoiceClickListener(this);

        return null;
    }

    /**
     * A ClickCallback target takes precedence; set_activity is read only when the target doesn't
     * implement ClickCallback.
     */
    private DialogInterface.OnClickListener getPositiveButtonListener() {
        if (getTargetFragment() instanceof ClickCallback)
            return new TargetDialogClickListener(this);
        if (getArguments() != null && getArguments().getBoolean("set_activity", false))
            return new ActivityDialogClickListener(this);

        return null;
    }

    /**
     * Collects arguments in one Bundle that each setter writes into and returns this for chaining;
     * the show methods build the fragment from that Bundle.
     */
    public static class Builder {
        private Bundle args = new Bundle();

        /**
         * args is set at construction and never reassigned, so this check passes for every
         * Builder.
         */
        private boolean checkArgs() {
            if (args == null) {
                throw new RuntimeException("your must call init() ");
            }
            return true;
        }

        public Builder withCloseButton() {
            setPositiveButtonResource(R.string.close);

            return this;
        }

        public Builder setMessageResource(int messageResId) {
            checkArgs();
            args.putInt("message_resource_id", messageResId);
            return this;
        }

        public Builder setMessage(String message) {
            checkArgs();
            args.putString("message", message);
            return this;
        }

        public Builder setActivityTarget(boolean targetActivity) {
            checkArgs();
            args.putBoolean("set_activity", targetActivity);
            return this;
        }

        /**
         * Shows without a target, so a positive click reaches the activity only if set_activity
         * was set; otherwise it just dismisses.
         */
        public void show(FragmentManager fragmentManager, String tag) {
            showWithTarget(null, fragmentManager, tag);
        }

        public void showWithTarget(Fragment target, FragmentManager fragmentManager, String tag) {
            AlertDialogFragment newFragment = newInstance(args, target);
            newFragment.show(fragmentManager, tag);
        }

        /**
         * Uses the target's own fragment manager, so the target must already be attached.
         */
        public void showFromTarget(Fragment target, String tag) {
            showWithTarget(target, target.getFragmentManager(), tag);
        }

        public Builder setNegativeButtonResource(int resId) {
            checkArgs();
            args.putInt("negative_resource_id", resId);
            return this;
        }

        public Builder setTitle(String title) {
            checkArgs();
            args.putString("title", title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            checkArgs();
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder setPositiveButtonResource(int resId) {
            checkArgs();
            args.putInt("positive_resource_id", resId);
            return this;
        }

        public Builder setTitleResource(int resId) {
            checkArgs();
            args.putInt("title_resource_id", resId);
            return this;
        }
    }

    public interface ChoiceCallback {
        void onChoiceSelected(DialogInterface dialog, int which, String tag);
    }

    /**
     * Receives positive-button clicks, on the target fragment or on the host activity; which is
     * the button constant.
     */
    public interface ClickCallback {
        void onDialogButtonClicked(DialogInterface dialog, int which, String tag);
    }

    public interface ViewCallback {
        void onCustomViewCreated(View c);
    }

    /**
     * A null target clears any target fragment, which leaves only the activity path for callbacks.
     */
    public static AlertDialogFragment newInstance(Bundle args, Fragment target) {
        AlertDialogFragment f = new AlertDialogFragment();
        f.setArguments(args);
        f.setTargetFragment(target, 0);
        return f;
    }
}
