/*
 * Builds and immediately shows the SDK's alert and progress dialogs, picked by an integer type in
 * showDialog. Types 0, 1 and 2 form a chain. The init agreement's OK opens type 1, and the push
 * dialog's buttons open type 2. The location dialog's buttons, or its no-dialog branch, end the
 * sequence through ConditionUtil.completeLocationAgreement and SdkManager.onOptInFinished. Answers
 * go to PreferenceStore, while texts and cancelability come from string resources and manifest
 * meta-data. Each returned dialog is already on screen.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.EditText;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.manager.SdkManager;

/**
 * ダイアログを作成・表示するためのファクトリークラス
 */
public final class DialogFactory {

    /**
     * ダイアログを表示します。
     * @param activity 表示元のアクティビティ
     * @param type ダイアログの種別
     * @return 生成されたダイアログ（表示できなかった場合はnull）
     */
    public static AlertDialog showDialog(Activity activity, int type) {
        // Each case catches WindowManager.BadTokenException, which showing a dialog throws when
        // the activity's window is no longer valid, then breaks to the final return null; callers
        // must therefore expect null.
        switch (type) {
        case 0: // 利用許諾
            try {
                return createAgreementDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 1: // Push通知の利用許諾
            try {
                return createPushDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 2: // 位置情報の利用許諾
            try { 
                return createLocationDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 3: // セグメントの初期設定
            try {
                return createSegmentDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 4: // 受信中
            try {
                // Progress dialogs get no title and no buttons, and nothing here closes them, so
                // the caller must keep the returned dialog and dismiss it.
                return ProgressDialog.show(activity, null, AppInfo.getResourceString(activity, "popinfo_receiving"));
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 5: // 接続中
            try {
                return ProgressDialog.show(activity, null, AppInfo.getResourceString(activity, "popinfo_message_connecting"));
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 6: // ネットワークエラー
            try {
                return createNetworkErrorDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 7: // ネットワークエラー（閉じたら終了）
            try {
                return createNetworkErrorFinishDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 8: // not found エラー
            try {
                return createNotFoundDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 9: // 保存中
            try {
                return ProgressDialog.show(activity, null, AppInfo.getResourceString(activity, "popinfo_saving"));
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 10: // 保存失敗
            try {
                return createSaveFailedDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 11: // 未登録
            try {
                return createNotRegisteredDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 12: // トークン表示
            try {
                return createTokenDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 13: // WebViewエラー
            try {
                return createWebViewErrorDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        case 14: // 未初期化
            try {
                return createNotInitializedDialog(activity);
            } catch (WindowManager.BadTokenException e) {
            }
            break;
        default:
            break;
        }
        // Null here means an unknown type or a caught window error; type 2 can also return null
        // from its own case when no location dialog is needed.
        return null;
    }

    /**
     * オプトイン（使用許諾）ダイアログを作成します。
     * @param activity 呼び出し元のアクティビティ
     * @return 生成されたダイアログ
     */
    private static AlertDialog createAgreementDialog(final Activity activity) {
        // prepareInitAgreement runs whether or not the agreement screen appears, so it comes
        // before the branch.
        ConditionUtil.prepareInitAgreement(activity);
        boolean isMsgWithAnalytics = false;
        // The agreement screen appears only when POPINFO_SKIP_INIT_AGREEMENT is explicitly false
        // (it defaults to true when absent) and at least one location source is enabled; otherwise
        // control passes straight to the push step.
        if (!MetaDataConfig.isSkipInitAgreement(activity) && MetaDataConfig.usesLocation(activity)) {
            String messageKey = "popinfo_init_agreement_message";
            isMsgWithAnalytics = MetaDataConfig.getMetaBoolean(activity, "POPINFO_USES_ANALYTICS");
            if(isMsgWithAnalytics){
                // With POPINFO_USES_ANALYTICS true the key becomes
                // popinfo_init_agreement_message_analytics, a separate resource text.
                messageKey += "_analytics";
            }

            return new AlertDialog.Builder(activity)
                    .setTitle(AppInfo.getResourceId(activity, "popinfo_information", "string"))
                    .setMessage(AppInfo.getResourceId(activity, messageKey, "string"))
                    .setCancelable(MetaDataConfig.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DialogFactory.showDialog(activity, 1);
                        }
                    }).show();

        } else {
            // Returns whatever the push step returns, which can itself be null when neither later
            // step shows a dialog.
            return DialogFactory.showDialog(activity, 1);
        }
    }

    /**
     * Push通知の利用許諾ダイアログを作成・表示します。
     * @param activity 呼び出し元アクティビティ
     * @return 生成されたダイアログ
     */
    private static AlertDialog createPushDialog(final Activity activity) {
        // The push question is asked only when PreferenceStore.isPushAgreed is true; otherwise the
        // chain jumps directly to the location step.
        if (!PreferenceStore.isPushAgreed(activity)) {
            return showDialog(activity, 2);

        } else {
            String messageKey ="popinfo_init_push_message";
            // Either the stored popup preference being false or popups being off in meta-data
            // selects the no_popup wording; both checks write the same key, so their order does
            // not matter.
            if (!PreferenceStore.getBoolean(activity , "popinfo_popup_enabled")){
                messageKey ="popinfo_init_push_message_no_popup";
            }

            if(!MetaDataConfig.isPopupEnabled(activity)){
                messageKey = "popinfo_init_push_message_no_popup";
            }

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // One listener serves both buttons: which is BUTTON_POSITIVE only for OK, so
                    // the stored agreement is true only for OK, while popinfo_agreement_push
                    // records that the question was answered either way.
                    PreferenceStore.setPushAgreed(activity, which == DialogInterface.BUTTON_POSITIVE);
                    PreferenceStore.putBoolean(activity, "popinfo_agreement_push", true);
                    // Opening the location step from inside the click keeps the chain going after
                    // this dialog dismisses.
                    showDialog(activity, 2);
                }
            };
            return new AlertDialog.Builder(activity)
                .setTitle(AppInfo.getResourceId(activity, "popinfo_init_push_title", "string"))
                .setMessage(AppInfo.getFormattedResourceString(activity, messageKey, new Object[]{AppInfo.getAppName(activity)}))
                .setCancelable(MetaDataConfig.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(AppInfo.getResourceString(activity, "popinfo_init_dont_allow"), listener).show();
        }
    }
    
    /**
     * 位置情報送信の利用許諾ダイアログを作成・表示します。
     * @param activity 呼び出し元アクティビティ
     * @return 生成したダイアログ
     */
    private static AlertDialog createLocationDialog(final Activity activity) {
        // Here the location dialog is shown only when isLocationAgreed is already true; when it is
        // false, the else branch ends the opt-in with no dialog and a null return.
        if (PreferenceStore.isLocationAgreed(activity)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceStore.setLocationAgreed(activity, which == DialogInterface.BUTTON_POSITIVE);
                    PreferenceStore.putBoolean(activity, "popinfo_agreement_location", true);
                    // The analytics agreement is copied from the POPINFO_USES_ANALYTICS meta-data
                    // rather than asked separately.
                    PreferenceStore.putBoolean(activity, "popinfo_agreement_analytics", MetaDataConfig.getMetaBoolean(activity, "POPINFO_USES_ANALYTICS"));

                    // completeLocationAgreement and onOptInFinished run for both buttons, so
                    // declining still ends the sequence; only OK starts location updates.
                    ConditionUtil.completeLocationAgreement(activity);

                    if(which == DialogInterface.BUTTON_POSITIVE) {
                        LocationHelper.startLocation(activity);
                    }

                    SdkManager.onOptInFinished(activity);
                }
            };
            return new AlertDialog.Builder(activity)
                .setTitle(AppInfo.getResourceId(activity, "popinfo_init_location_title", "string"))
                .setMessage(AppInfo.getFormattedResourceString(activity, "popinfo_init_location_message", new Object[]{AppInfo.getAppName(activity)}))
                .setCancelable(MetaDataConfig.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(AppInfo.getResourceString(activity, "popinfo_init_dont_allow"), listener).show();

        } else {
            // The same completion pair as in the listener, run at once so the opt-in ends even
            // though no question is asked.
            ConditionUtil.completeLocationAgreement(activity);

            SdkManager.onOptInFinished(activity);

            return null;
        }
    }

    /**
     * セグメント利用許諾ダイアログを作成・表示します。
     * @param activity 呼び出し元アクティビティ
     * @return 生成したダイアログ
     */
    private static AlertDialog createSegmentDialog(final Activity activity) {
        // The flag is written before the dialog shows, so the segment prompt counts as done even
        // if the user skips or cancels it, or show throws.
        PreferenceStore.putBoolean(activity, "popinfo_segment_initialized", true);
        return new AlertDialog.Builder(activity)
            .setTitle(AppInfo.getResourceId(activity, "popinfo_init_segment_title", "string"))
            .setMessage(AppInfo.getFormattedResourceString(activity, "popinfo_init_segment_message", new Object[]{AppInfo.getAppName(activity)}))
            .setCancelable(MetaDataConfig.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK hands off to the segment settings screen; the skip button has a null
                    // listener and only dismisses.
                    PopinfoUiUtils.showSegmentSettings(activity);
                }
            }).setNegativeButton(AppInfo.getResourceId(activity, "popinfo_init_skip", "string"), null).show();
    }

    /** ネットワークエラーのダイアログを作成します。*/
    private static AlertDialog createNetworkErrorDialog(Activity activity) {
        // Dismiss-only error dialog; the activity stays open, unlike type 7.
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_error", "string"))
            .setMessage(AppInfo.getResourceId(activity, "popinfo_message_error_network", "string"))
            .setPositiveButton(android.R.string.ok, null).show();
    }

    /** ネットワークエラーのダイアログを作成し、閉じたときにアクティビティを終了させます。*/
    private static AlertDialog createNetworkErrorFinishDialog(final Activity activity) {
        // Not cancelable, so OK is the only way out, and it finishes the calling activity; the
        // not-found and WebView error dialogs follow the same pattern with other messages.
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_error", "string"))
                .setMessage(AppInfo.getResourceId(activity, "popinfo_message_error_network", "string"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
    
    /**
     * not found エラーのダイアログを作成します。
     */
    private static AlertDialog createNotFoundDialog(final Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_error", "string"))
                .setMessage(AppInfo.getResourceId(activity, "popinfo_message_not_found", "string"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
    
    /**
     * 選択データの保存に失敗した場合のダイアログを作成します。
     */
    private static AlertDialog createSaveFailedDialog(Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_error", "string"))
            .setMessage(AppInfo.getResourceId(activity, "popinfo_saving_failed", "string"))
            .setPositiveButton(android.R.string.ok, null).show();
    }

    /** 未登録状態の場合のダイアログを作成します。*/
    private static AlertDialog createNotRegisteredDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
            .setTitle(AppInfo.getResourceId(activity, "popinfo_information", "string"))
            .setMessage(AppInfo.getResourceId(activity, "popinfo_not_registered", "string"))
            .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * アプリ利用者を特定するトークンを表示するダイアログを作成します。
     */
    private static AlertDialog createTokenDialog(Activity activity) {
        // The token sits in an EditText so it can be selected and copied; the hint shows when the
        // stored token is empty. Edits are not saved because OK has no listener.
        final EditText editText = new EditText(activity);
        editText.setText(PreferenceStore.getToken(activity));
        editText.setHint(AppInfo.getResourceId(activity, "popinfo_about_no_token", "string"));
        // create() instead of show() lets the custom view be set before the dialog is displayed.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_about_token_title", "string"))
                .setMessage(AppInfo.getResourceId(activity, "popinfo_about_token_message", "string"))
                .setPositiveButton(android.R.string.ok, null).create();
        // Spacing is left, top, right, bottom in pixels: 8 px side margins and no vertical
        // padding.
        dialog.setView(editText, 8, 0, 8, 0);
        dialog.show();
        return dialog;
    }
    
    /**
     * WebViewエラー時のダイアログを表示します。
     * @param activity 親アクティビティ
     */
    private static AlertDialog createWebViewErrorDialog(final Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_error", "string"))
            .setMessage(AppInfo.getResourceId(activity, "popinfo_webview_error", "string"))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            })
            .show();
    }

    /**
     * 未初期化状態の場合のダイアログを作成します。
     * @param activity 親アクティビティ
     * @return 生成されたアラートダイアログ
     */
    private static AlertDialog createNotInitializedDialog(Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(AppInfo.getResourceId(activity, "popinfo_information", "string"))
                .setMessage(AppInfo.getResourceId(activity, "popinfo_not_initialized", "string"))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
