/*
 * Runs the same opt-in sequence as DialogFactory through fragments, so it survives activity
 * recreation and can use runtime permission requests. A headless fragment tagged DialogV23Fragment
 * starts it from onCreate. The nested OptInDialogFragment picks a step code, shows steps 0 and 1
 * as a dialog tagged popinfo_optin_dialog, and each button calls optInNext to replace it with a
 * fresh fragment. Step 2 requests location permission through the headless fragment, whose result
 * handler records the answer and ends the opt-in. The activity and the requestShowing flag are
 * static and shared by every instance.
 */
package jp.quavalor.popinfo.sdk.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.manager.SdkManager;

public final class OptInFragment extends Fragment {

    /**
     * Each step uses a new instance; the step code travels in its arguments so onCreateDialog can
     * rebuild the right dialog after recreation.
     */
    public static class OptInDialogFragment extends DialogFragment {
        private Bundle createArguments(int requestCode) {
            Bundle args = new Bundle();
            args.putInt("request_code", requestCode);
            return args;
        }

        // 1：Push通知の許諾、2：位置情報の許諾、-1：許諾不要
        private int resolveNextRequestCode() {
            // As in DialogFactory, step 1 is chosen only when isPushAgreed returns true, and only
            // until the push question is answered.
            if (isPushAgreed() && !PreferenceStore.getBoolean(activity, "popinfo_agreement_push")) {
                return 1;
            } else if (isLocationAgreed()) {
                // Step 2 is chosen when isLocationAgreed is true; it shows no dialog of its own
                // but goes to the runtime permission request.
                return 2;
            } else {
                return -1;
            }
        }

        /**
         * Same condition as DialogFactory.createAgreementDialog: POPINFO_SKIP_INIT_AGREEMENT must
         * be false and a location source enabled.
         */
        private boolean needsInitAgreement() {
            return !MetaDataConfig.isSkipInitAgreement(activity)
                   && MetaDataConfig.usesLocation(activity);
        }

        private boolean isPushAgreed() {
            return PreferenceStore.isPushAgreed(activity);
        }

        private boolean isLocationAgreed() {
            return PreferenceStore.isLocationAgreed(activity);
        }

        private Dialog createPushAgreementDialog() {
            String messageKey = "popinfo_init_push_message";
            if (!PreferenceStore.getBoolean(activity, "popinfo_popup_enabled")) {
                messageKey = "popinfo_init_push_message_no_popup";
            }

            if (!MetaDataConfig.isPopupEnabled(activity)) {
                messageKey = "popinfo_init_push_message_no_popup";
            }

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceStore.setPushAgreed(activity, which == DialogInterface.BUTTON_POSITIVE);
                    PreferenceStore.putBoolean(activity, "popinfo_agreement_push", true);
                    // The step is recomputed after the answers are stored, so
                    // popinfo_agreement_push is already true and step 1 cannot be chosen again.
                    optInNext(resolveNextRequestCode());
                }
            };

            // create() is used because the DialogFragment displays the dialog it returns;
            // cancelability is set on the fragment in showOptInDialog, not on the builder.
            return new AlertDialog.Builder(activity)
                .setTitle(AppInfo.getResourceId(activity, "popinfo_init_push_title", "string"))
                .setMessage(AppInfo.getFormattedResourceString(activity,
                                                      messageKey,
                                                      new Object[]{AppInfo.getAppName(activity)}))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(AppInfo.getResourceString(activity,
                                                             "popinfo_init_dont_allow"), listener).create();
        }

        private void requestLocationPermission() {
            requestPermission();
        }

        public void showOptInDialog(int requestCode) {
            PLog.i("[OPTIN] showOptInDialog(): requestCode=" + requestCode);

            // -1 ends the opt-in at once, 2 requests permission without a dialog, and any other
            // code (0 or 1) is shown as this fragment's dialog.
            if (requestCode == -1) {
                ConditionUtil.completeLocationAgreement(activity);
                SdkManager.onOptInFinished(activity);
            } else if (requestCode == 2) {
                requestLocationPermission();
            } else {
                // Arguments are set before show, while the fragment is not yet added;
                // onCreateDialog reads request_code back from them.
                setArguments(createArguments(requestCode));
                OptInDialogFragment fragment = this;
                setCancelable(MetaDataConfig.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"));
                // activity is the outer class's static field, so the dialog goes into whichever
                // activity attached the headless fragment last.
                fragment.show(activity.getFragmentManager(), "popinfo_optin_dialog");
            }
        }

        public void showIfNeeded() {
            // すでにフラグメントがあるなら表示しない
            if (activity.getFragmentManager().findFragmentByTag("popinfo_optin_dialog") != null) {
                return;
            }

            int requestCode = resolveNextRequestCode();

            // The init agreement overrides the computed step; its OK button then recomputes the
            // step through optInNext.
            if (this.needsInitAgreement()) {
                requestCode = 0;
            }

            showOptInDialog(requestCode);
        }

        protected Dialog createInitAgreementDialog() {
            ConditionUtil.prepareInitAgreement(activity);
            String messageKey = "popinfo_init_agreement_message";
            boolean isMsgWithAnalytics = MetaDataConfig.getMetaBoolean(activity, "POPINFO_USES_ANALYTICS");
            if (isMsgWithAnalytics) {
                messageKey += "_analytics";
            }

            return new AlertDialog.Builder(activity)
                .setTitle(AppInfo.getResourceId(activity, "popinfo_information", "string"))
                .setMessage(AppInfo.getResourceId(activity, messageKey, "string"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        optInNext(resolveNextRequestCode());
                    }
                }).create();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            PLog.i("[OPTIN] onAttach():DialogFragment");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            PLog.i("[OPTIN] onCreateDialog():DialogFragment");

            final Bundle bundle = getArguments();
            // Only codes 0 and 1 reach here through showOptInDialog; any other code returns null,
            // which gives no dialog.
            int reqCode = bundle.getInt("request_code");
            switch (reqCode) {
            case -1:
                return null;
            case 0:
                return createInitAgreementDialog();
            case 1:
                return createPushAgreementDialog();
            default:
                return null;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();

            PLog.i("[OPTIN] onDetach():DialogFragment");
        }

   }

    /**
     * Set in onAttach and shared by all instances and the static helpers; removeFragment and
     * detachFragment do nothing while it is null.
     */
    private static Activity activity;
    /**
     * True while a permission prompt is pending; saved and restored across recreation so onCreate
     * does not start the sequence again.
     */
    private static boolean requestShowing;

    public void addFragment(Activity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(
                                                                  "DialogV23Fragment");
        // Adds the headless fragment only if none is registered under the tag, so repeated calls
        // do not start the sequence twice; commit is asynchronous, so onAttach and onCreate run
        // later.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                           .add(this, "DialogV23Fragment")
                           .commit();
        }
        }
    }

    private void clearRequestShowing() {
        requestShowing = false;
    }

    private static void detachFragment(String tag) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment d = fragmentManager.findFragmentByTag(tag);
            if (d != null) {
                fragmentManager.beginTransaction().detach(d).commit();
            }
        }
    }

    private static void optInNext(int requestCode) {
        PLog.i("[OPTIN] optInNext: " + requestCode);
        // Removes the answered step's dialog fragment so the tag popinfo_optin_dialog is free for
        // the next step's fragment.
        removeFragment("popinfo_optin_dialog");
        new OptInDialogFragment().showOptInDialog(requestCode);
    }

    private static void removeFragment(String tag) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment d = fragmentManager.findFragmentByTag(tag);
            if (d != null) {
                fragmentManager.beginTransaction().remove(d).commit();
            }
        }
    }

    public void removeOptInFragments() {
        PLog.i("[OPTIN] endTransaction()");
        // Detaching before removing tears down each fragment's view first; tags with no fragment
        // are skipped.
        detachFragment("popinfo_optin_dialog");
        detachFragment("DialogV23Fragment");

        removeFragment("popinfo_optin_dialog");
        removeFragment("DialogV23Fragment");
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setRequestShowing(boolean requestShowing) {
        this.requestShowing = requestShowing;
    }

    public void showOptIn() {
        new OptInDialogFragment().showIfNeeded();
    }

    @Override
        public void onAttach(Context context) {
        super.onAttach(context);

        PLog.i("[OPTIN] onAttach(Context context)");

        // Resets the shared flag on each attach; onCreate runs after onAttach and restores the
        // saved value. Example: a rotation during the permission prompt saves true, this sets
        // false, onCreate restores true and showOptIn is skipped.
        clearRequestShowing();

        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PLog.i("[OPTIN] onCreate()");

        if (savedInstanceState != null) {
            setRequestShowing(savedInstanceState.getBoolean("request_showing"));
            PLog.d("[OPTIN] restore data: request_showing=" + requestShowing);
        }

        if (!requestShowing) {
            showOptIn();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        PLog.i("[OPTIN] onDetach()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        PLog.i("[OPTIN] onRequestPermissionsResult()");

        boolean granted = false;

        // Only code 1 is handled because requestPermission always uses 1; grantResults[0] is the
        // fine-location result, so any background-location entry is ignored. An empty array, as
        // when the request is interrupted, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }

        PLog.d("[OPTIN] location app permission: " + granted);

        // The answer is stored and marked as answered either way, analytics is copied from
        // meta-data, location starts only when granted, and the opt-in then ends, as in
        // DialogFactory.createLocationDialog.
        PreferenceStore.setLocationAgreed(activity, granted);
        PreferenceStore.putBoolean(activity, "popinfo_agreement_location", true);
        PreferenceStore.putBoolean(activity, "popinfo_agreement_analytics",
                                   MetaDataConfig.getMetaBoolean(activity,
                                                                 "POPINFO_USES_ANALYTICS"));
        if (granted) {
            LocationHelper.startLocation(activity);
        }
        ConditionUtil.completeLocationAgreement(activity);

        SdkManager.onOptInFinished(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        PLog.i("[OPTIN] onSaveInstanceState()");
        PLog.d("[OPTIN] save data: request_showing=" + requestShowing);

        // Persists the flag so onCreate after recreation knows a permission prompt is still
        // pending.
        outState.putBoolean("request_showing", requestShowing);
    }

    private static void requestPermission() {
        PLog.i("[OPTIN] requestPermission");

        // Set before requesting so a recreation while the system prompt is visible does not
        // restart the sequence.
        requestShowing = true;

        List<String> needReqPermission = new ArrayList<String>();
        needReqPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // On API 29, background location is a separate permission that may be requested together
        // with fine location; later versions do not allow the combined request.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            needReqPermission.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        String[] permission = needReqPermission.toArray(new String[needReqPermission.size()]);
        // The request goes through the headless fragment so the result reaches its
        // onRequestPermissionsResult; that fragment must already be added under DialogV23Fragment,
        // as addFragment does.
        Fragment permissionFragment =
            activity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
        permissionFragment.requestPermissions(permission, 1);
    }
}
