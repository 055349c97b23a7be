/*
 * Starts phone calls and mail from a URI, showing a confirmation dialog with a hyphenated number
 * before dialing. startCallOrMail either shows that dialog at once or, lacking CALL_PHONE
 * permission, saves the number in a static field and requests the permission; the activity must
 * then pass its permission result to onRequestPermissionsResultWrapper, which reads the saved
 * number and shows the dialog.
 */
package jp.quavalor.popinfo.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

public class CommonUtils {
    private static final int REQUEST_CODE_CALL_PHONE = 1000;
    /**
     * Number waiting for a CALL_PHONE grant; a second startCallOrMail before the grant arrives
     * overwrites it.
     */
    private static String telephoneNumber = "";

    public static void call(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        // NEW_TASK lets the call start from a non-Activity context. Without CALL_PHONE permission
        // the method returns silently and nothing is dialed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            return;
        context.startActivity(intent);
    }

    protected static void callWithDialog(final Context context, final String tel) {
        new AlertDialog.Builder(context)
                .setMessage(getDisplayCallNumber(tel))
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(context, tel);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void callWithDialog(final Context context, final String tel, FragmentManager manager) {
        // The empty title makes the four-argument factory omit the title, so the dialog shows only
        // the formatted number with Call and Cancel; Cancel's callback is empty and the button
        // just closes the dialog.
        CommonDialogFragment fragment = CommonDialogFragment.newInstance("", getDisplayCallNumber(tel), R.string.call, R.string.cancel);
        fragment.setOnButtonClickListener(new CommonDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(String tag) {
                call(context, tel);
            }

            @Override
            public void onNegativeButtonClick(String tag) {

            }
        });
        fragment.show(manager, "DIALOG_CALL");
    }

    protected static String getDisplayCallNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Only all-digit strings of 10 or 11 characters with one of four prefixes are
            // hyphenated; anything else, including null or empty, is returned unchanged. Examples:
            // 0312345678 gives 03-1234-5678, 0521234567 gives 052-123-4567, 0120123456 gives
            // 0120-123-456, 08001234567 gives 0800-123-4567.
            if (number.length() == 10 || number.length() == 11) {
                if (number.matches("^[0-9]+$")) {
                    if (number.length() == 10) {
                        if (number.startsWith("03")) {
                            number = "03-" + number.substring(2, 6) + "-" + number.substring(6, 10);
                        } else if (number.startsWith("052")) {
                            number = "052-" + number.substring(3, 6) + "-" + number.substring(6, 10);
                        } else if(number.startsWith("0120")){
                            number = "0120-" + number.substring(4, 7) + "-" + number.substring(7, 10);
                        }
                    } else if (number.length() == 11) {
                        if (number.startsWith("0800")) {
                            number = "0800-" + number.substring(4, 7) + "-" + number.substring(7, 11);
                        }
                    }
                }
            }
        }
        return number;
    }

    public static boolean onRequestPermissionsResultWrapper(Context context, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
                // Returns true as soon as CALL_PHONE is found for this request code, whether or
                // not it was granted; the dialog appears only on a grant. Other request codes, or
                // results without CALL_PHONE, return false.
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.CALL_PHONE:
                            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                callWithDialog(context, telephoneNumber);
                            }
                            return true;
                    }
                }
        }
        return false;
    }

    public static boolean startCallOrMail(final Activity activity, Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("tel:")) {
            // split with limit -1 keeps empty pieces, and index 1 is the text after the first
            // colon, e.g. tel:0312345678 gives 0312345678.
            String tel = uriString.split(":", -1)[1];
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                callWithDialog(activity, tel);
            } else {
                telephoneNumber = tel;
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
            }
            return true;
        } else if (uriString.startsWith("mailto:")) {
            // mailto: URIs are handed to ACTION_VIEW unchanged; the return value tells the caller
            // whether the URI was handled here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            return true;
        } else {
            return false;
        }
    }
}
