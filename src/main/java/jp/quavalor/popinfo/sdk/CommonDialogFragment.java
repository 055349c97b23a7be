/*
 * Builds a simple AlertDialog inside a DialogFragment whose title, message, button labels and
 * negative-button flag travel in the fragment's argument bundle, written by the newInstance
 * overloads and read back in onCreateDialog. Text comes either as literal strings or as string
 * resource ids, and when both could apply the literal string wins. Button clicks go to an
 * OnButtonClickListener that is either set directly or taken from the target fragment, and each
 * callback receives the dialog's tag so one listener can tell several dialogs apart. The static
 * dismiss helper removes a shown dialog by that same tag.
 */
package jp.quavalor.popinfo.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by the factories and onCreateDialog; string and resource-id forms of
     * title and message sit under separate keys so onCreateDialog can prefer the string.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_RESOURCE_ID = "message_id";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_SHOW_NEGATIVE = "show_negative";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE_RESOURCE_ID = "title_id";
    /**
     * Receives button clicks; it lives only in this field, not in the arguments, and is filled
     * from the target fragment in onCreateDialog when nothing was set.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public static void dismiss(FragmentManager fragmentManager, String dialogName){
        try {
            // The transaction is committed even when no fragment has the tag, so calling this for
            // a dialog that is not showing just commits an empty transaction. A
            // NullPointerException, such as from a null manager, is logged as a warning and
            // swallowed.
            FragmentTransaction fGTranslation = fragmentManager.beginTransaction();
            Fragment prevDialog = fragmentManager.findFragmentByTag(dialogName);
            if (prevDialog != null) {
                fGTranslation.remove(prevDialog);
            }
            fGTranslation.commit();
        } catch(NullPointerException e) {
            Log.w("CommonDialogFragment", e);
        }
    }

    public static CommonDialogFragment newInstance(@StringRes int titleResourceId, @StringRes int messageResourceId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RESOURCE_ID, titleResourceId);
        args.putInt(ARG_MESSAGE_RESOURCE_ID, messageResourceId);
        // Only the two overloads that take a negative resource id store show_negative as true;
        // every other factory, including the target-fragment one, shows a single button.
        args.putBoolean(ARG_SHOW_NEGATIVE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(@StringRes int titleResourceId, @StringRes int messageResourceId, @StringRes int positiveResourceId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RESOURCE_ID, titleResourceId);
        args.putInt(ARG_MESSAGE_RESOURCE_ID, messageResourceId);
        args.putInt(ARG_POSITIVE, positiveResourceId);
        args.putBoolean(ARG_SHOW_NEGATIVE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(@StringRes int titleResourceId, @StringRes int messageResourceId, @StringRes int positiveResourceId, @StringRes int negativeResourceId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        // A zero title id is left out of the bundle; onCreateDialog treats a missing or zero id
        // the same way and shows no title.
        if (titleResourceId != 0) {
            args.putInt(ARG_TITLE_RESOURCE_ID, titleResourceId);
        }
        args.putInt(ARG_MESSAGE_RESOURCE_ID, messageResourceId);
        args.putInt(ARG_POSITIVE, positiveResourceId);
        args.putInt(ARG_NEGATIVE, negativeResourceId);
        args.putBoolean(ARG_SHOW_NEGATIVE, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(String title, String message) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_NEGATIVE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(String title, String message, @StringRes int positiveResourceId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE, positiveResourceId);
        args.putBoolean(ARG_SHOW_NEGATIVE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(String title, String message, @StringRes int positiveResourceId, @StringRes int negativeResourceId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        // An empty or null title is not stored, which leaves the dialog without a title;
        // CommonUtils passes "" here and gets exactly that.
        if (!TextUtils.isEmpty(title))
            args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE, positiveResourceId);
        args.putInt(ARG_NEGATIVE, negativeResourceId);
        args.putBoolean(ARG_SHOW_NEGATIVE, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonDialogFragment newInstance(String title, String message, Fragment target) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_NEGATIVE, false);
        fragment.setArguments(args);
        // The target is stored with request code 0; onCreateDialog later casts it to
        // OnButtonClickListener, so it must implement that interface unless a listener is set
        // explicitly.
        fragment.setTargetFragment(target, 0);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int positive = R.string.yes;
        int negative = R.string.no;
        boolean isShowNegativeButton = false;
        if (null != getArguments()) {
            positive = getArguments().getInt(ARG_POSITIVE, R.string.yes);
            isShowNegativeButton = getArguments().getBoolean(ARG_SHOW_NEGATIVE, false);
            if (getArguments().containsKey(ARG_NEGATIVE)) {
                negative = getArguments().getInt(ARG_NEGATIVE, R.string.no);
            }
        }

        Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Example: newInstance("Hi", "Body") stores the string title "Hi", which is used;
        // newInstance(R.string.x, R.string.y) stores no string title, so get returns null and the
        // nonzero resource id is used instead.
        if (getArguments().get(ARG_TITLE) != null) {
            builder.setTitle(getArguments().getString(ARG_TITLE));
        } else if (getArguments().getInt(ARG_TITLE_RESOURCE_ID, 0) != 0) {
            builder.setTitle(getArguments().getInt(ARG_TITLE_RESOURCE_ID));
        }
        if (getArguments().get(ARG_MESSAGE) != null) {
            builder.setMessage(getArguments().getString(ARG_MESSAGE));
        } else if (getArguments().get(ARG_MESSAGE_RESOURCE_ID) != null) {
            builder.setMessage(getArguments().getInt(ARG_MESSAGE_RESOURCE_ID));
        }
        // The cast throws ClassCastException when the target fragment does not implement
        // OnButtonClickListener; a listener set through setOnButtonClickListener skips this
        // lookup.
        if (null == mOnButtonClickListener && getTargetFragment() != null)
            mOnButtonClickListener = (OnButtonClickListener) getTargetFragment();
        if (null != mOnButtonClickListener) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reports getTag(), the tag given to show(), so callers can route clicks from
                    // several dialogs through one listener.
                    mOnButtonClickListener.onPositiveButtonClick(getTag());
                }
            });
            if (isShowNegativeButton)
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOnButtonClickListener.onNegativeButtonClick(getTag());
                    }
                });
        } else {
            // With no listener the buttons get null click handlers and only close the dialog.
            builder.setPositiveButton(positive, null);
            if (isShowNegativeButton)
                builder.setNegativeButton(negative, null);
        }
        dialog = builder.create();
        return dialog;
    }

    public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

    /**
     * Callback contract for the two buttons; the negative method is called only when the dialog
     * was built with show_negative true.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick(String tag);

        void onNegativeButtonClick(String tag);
    }

}
