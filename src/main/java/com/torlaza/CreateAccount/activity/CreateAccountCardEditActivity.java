/*
 * Collects a card number and an MM/yy expiry on a form, checks them in a fixed order, and on
 * success stores them in the inherited infoItem and shows a WebEntryFragment built from it. The
 * number can also come from a camera scan: a tap checks the camera permission (asking through
 * CameraPermissionCallback if needed), starts the scanner with request code 1, and
 * onActivityResult merges the scan into infoItem and refills the fields. Dialog tags let
 * onDialogButtonClicked choose between opening app settings and discarding infoItem. The deep-link
 * flag and entryItem survive recreation through the saved-state keys, and both subclasses reuse
 * showCardEntryWebView with their own layouts.
 */
package com.torlaza.CreateAccount.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.R;
import com.torlaza.CreateAccount.activity.base.BaseCreateAccountActivity;
import com.torlaza.b.enums.PathType;
import com.torlaza.b.factory.EntryInfoFactory;
import com.torlaza.b.webentry.CameraPermissionFragment;
import com.torlaza.b.webentry.WebEntryFragment;
import com.torlaza.cardscan.CardScanHelper;
import com.torlaza.model.LoginId;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.EditTextUtil;
import com.torlaza.util.Logger;

import io.card.payment.CreditCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateAccountCardEditActivity extends BaseCreateAccountActivity implements View.OnClickListener, AlertDialogFragment.ClickCallback {
    /**
     * Login id forwarded to FirstActivity by startFirstActivity when non-null; kept across
     * recreation under "EntryCompleteItemKey".
     */
    LoginId entryItem;
    /**
     * True when the launching intent carried StartUpFromDeepLinkKey; CreateAccountInfoActivity
     * reads it to open the entry web view automatically.
     */
    protected boolean startUpFromDeepLink;
    private EditText cardNumberEdit;
    private EditText expireDateEdit;

    /**
     * Compares the raw text length with the resource maximum, so any spaces in the field count
     * toward that maximum.
     */
    private boolean isCardNumberFull() {
        return getCardNumberMaxLength() == getCardNumberText().length();
    }

    /**
     * Both sides go through the same MM/yy format, so today is cut down to the first day of the
     * current month before comparing. An expiry equal to the current month compares as 0 and
     * passes, an earlier month is negative and fails, and text that does not parse also yields
     * false.
     */
    private boolean isExpireDateValid() {
        SimpleDateFormat simpleDateFormatCreateDateFormat = createDateFormat();
        String strFormat = simpleDateFormatCreateDateFormat.format(new Date());
        boolean z = false;
        try {
            if (simpleDateFormatCreateDateFormat.parse(getExpireDateText()).compareTo(simpleDateFormatCreateDateFormat.parse(strFormat)) >= 0) {
                z = true;
            }
        } catch (ParseException unused) {
        }
        return z;
    }

    private boolean isCardNumberNotEmpty() {
        return !TextUtils.isEmpty(getCardNumberText());
    }

    private boolean isExpireDateNotEmpty() {
        return !TextUtils.isEmpty(getExpireDateText());
    }

    private boolean isCardNumberLengthValid() {
        return isCardNumberFull();
    }

    /**
     * Spaces are removed first, so "1234 5678" passes while "1234-5678" fails; text made only of
     * spaces fails because the pattern needs at least one digit.
     */
    private boolean isCardNumberDigits() {
        return getCardNumberText().replaceAll(" ", "").matches("[0-9]+");
    }

    /**
     * Runs only after the length and digit checks, so it catches values those checks accept but
     * the strict format rejects, such as month 00 or 13; the exception is logged and false
     * returned.
     */
    private boolean isExpireDateFormatValid() {
        SimpleDateFormat simpleDateFormatCreateDateFormat = createDateFormat();
        try {
            simpleDateFormatCreateDateFormat.parse(getExpireDateText());
            return true;
        } catch (ParseException e) {
            Logger.logException(e);
            return false;
        }
    }

    private boolean isExpireDateFull() {
        return getExpireDateMaxLength() == getExpireDateText().length();
    }

    /**
     * Slashes are removed before the digit test, so "12/30" becomes "1230" and passes; where the
     * slash sits is not checked here.
     */
    private boolean isExpireDateDigits() {
        return getExpireDateText().replaceAll("/", "").matches("[0-9]+");
    }

    /**
     * Shared by the toolbar back button and onBackPressed.
     */
    final void handleBack() {
        if (findEntryFragment() == null) {
            finish();
        } else {
            removeEntryFragment();
        }
    }

    /**
     * Hides the keyboard first, then either starts the scanner at once or shows the permission
     * fragment, whose CameraPermissionCallback later starts the scanner or the settings dialog.
     */
    private void onCameraClicked() {
        clearInputFocus();
        if (CameraPermissionFragment.hasCameraPermission(this)) {
            startCardScanner();
        } else {
            CameraPermissionFragment.newInstance(new CameraPermissionCallback(this)).show(getSupportFragmentManager());
        }
    }

    /**
     * Stops at the first failing check and shows its dialog. Card-number checks come before expiry
     * checks, and within each field emptiness comes before length before content, so an empty
     * field reports the empty error rather than a length error. Only when every check passes is
     * the entry saved and the web view shown.
     */
    private void validateInput() {
        if (!isCardNumberNotEmpty()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_card_num_empty, R.string.create_account_error_message_card_edit_card_num_empty);
            return;
        }
        if (!isCardNumberLengthValid()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_card_num_invalid_length, R.string.create_account_error_message_card_edit_card_num_invalid);
            return;
        }
        if (!isCardNumberDigits()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_card_num_invalid_value, R.string.create_account_error_message_card_edit_card_num_invalid);
            return;
        }
        if (!isExpireDateNotEmpty()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_expire_date_empty, R.string.create_account_error_message_edit_expire_date_empty);
            return;
        }
        if (!isExpireDateFull()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_expire_date_invalid_length, R.string.create_account_error_message_edit_expire_date_invalid_value);
            return;
        }
        if (!isExpireDateDigits()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_expire_date_invalid_value, R.string.create_account_error_message_edit_expire_date_invalid_value);
            return;
        }
        if (!isExpireDateFormatValid()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_expire_date_invalid_format, R.string.create_account_error_message_edit_expire_date_invalid_format);
            return;
        }
        if (!isExpireDateValid()) {
            showErrorDialog(R.string.create_account_error_title_card_edit_expire_date_disabled_value, R.string.create_account_error_message_edit_expire_date_disabled);
            return;
        }
        // saveCardEntry must run first because showCardEntryWebView hands the current infoItem to
        // the fragment and then clears it.
        saveCardEntry();
        showCardEntryWebView();
    }

    /**
     * A missing extra defaults to false; onNewIntent calls this after setIntent so the new
     * intent's value is the one read.
     */
    private void readDeepLinkFlag() {
        this.startUpFromDeepLink = getIntent().getBooleanExtra("StartUpFromDeepLinkKey", false);
        Logger.logMessage("初回ログイン簡素化：DeepLink処理 " + this.startUpFromDeepLink);
    }

    /**
     * A null infoItem clears both fields; otherwise the number is shown in groups of four, e.g.
     * "1234567812345678" becomes "1234 5678 1234 5678".
     */
    private void restoreFields() {
        if (this.infoItem == null) {
            this.cardNumberEdit.setText("");
            this.expireDateEdit.setText("");
        } else {
            this.cardNumberEdit.setText(formatCardNumber(this.infoItem.getCardNumber()));
            this.expireDateEdit.setText(this.infoItem.getExpiryDate());
        }
    }

    /**
     * Stores the number without spaces; a new item is made through EntryInfoFactory only when none
     * exists, otherwise the existing one is updated in place.
     */
    private void saveCardEntry() {
        String cardNumberDigits = getCardNumberDigits();
        String expireDateText = getExpireDateText();
        if (this.infoItem == null) {
            this.infoItem = new EntryInfoFactory().createForValues(cardNumberDigits, expireDateText);
        } else {
            this.infoItem.setCardNumber(cardNumberDigits);
            this.infoItem.setExpiryDate(expireDateText);
        }
    }

    /**
     * The "CameraSetting" tag is what onDialogButtonClicked matches to open the app settings; the
     * message is formatted with the app label from getAppName.
     */
    final void showCameraSettingDialog() {
        AlertDialogFragment.Builder builderCreateAlertBuilder = createAlertBuilder(getString(R.string.create_account_camera_setting_dialog_title), getString(R.string.create_account_camera_setting_dialog_message, getAppName()));
        builderCreateAlertBuilder.setPositiveButtonResource(R.string.create_account_camera_setting_dialog_positive);
        builderCreateAlertBuilder.setNegativeButtonResource(R.string.create_account_camera_setting_dialog_negative);
        builderCreateAlertBuilder.show(getSupportFragmentManager(), "CameraSetting");
    }

    /**
     * Request code 1 must match the check in onActivityResult.
     */
    final void startCardScanner() {
        AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_card_scan);
        startActivityForResult(new CardScanHelper().createScanIntent(this), 1);
    }

    /**
     * Clears activities above FirstActivity and finishes this one; the id extra is added only when
     * entryItem is set.
     */
    final void startFirstActivity() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.putExtra("mode", FirstActivity.LaunchMode.NORMAL.toString());
        if (this.entryItem != null) {
            intent.putExtra("id", this.entryItem.getLoginId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Every dialog in this class starts from this builder, so all are cancelable and target the
     * activity.
     */
    private AlertDialogFragment.Builder createAlertBuilder(String str, String str2) {
        AlertDialogFragment.Builder builderBuilder = AlertDialogFragment.builder();
        builderBuilder.setTitle(str);
        builderBuilder.setMessage(str2);
        builderBuilder.setActivityTarget(true);
        builderBuilder.setCancelable(true);
        return builderBuilder;
    }

    // Inserts the separator after every group of the given size
    private String insertSeparators(String str, String str2, int i) {
        StringBuilder sb = new StringBuilder();
        int i2 = i;
        int i3 = 0;
        // Trace for "123456789" with size 4: the window (0, 4) appends "1234 ", (4, 8) appends
        // "5678 ", then the end index 12 passes the length and the rest "9" is appended, giving
        // "1234 5678 9". A length that is an exact multiple ends without a trailing separator, an
        // empty string returns "", and the size must be positive for the indexes to advance.
        while (i3 < str.length()) {
            if (i2 >= str.length()) {
                sb.append(str.substring(i3, str.length()));
                break;
            } else {
                sb.append(str.substring(i3, i2));
                sb.append(str2);
                i3 += i;
                i2 += i;
            }
        }
        return sb.toString();
    }

    /**
     * The tag is empty, so onDialogButtonClicked matches neither known tag and the button does
     * nothing extra.
     */
    private void showErrorDialog(int i, int i2) {
        showDialog(i, i2, "");
    }

    private void showDialog(int i, int i2, String str) {
        showDialogWithTag(getString(i), getString(i2), str);
    }

    /**
     * Tabs are stripped from the message; the "EntryWebForceCloseError" tag makes the button click
     * discard infoItem.
     */
    private void showErrorMessage(int i, String messageLink) {
        showDialogWithTag(getString(i), messageLink.replace("\t", ""), "EntryWebForceCloseError");
    }

    /**
     * Captures the focused field before hiding, then requests focus on it again so it stays
     * focused after both fields are processed.
     */
    private void hideKeyboardAndFocus(View view) {
        EditText focusedEditText = getFocusedEditText();
        EditTextUtil.hideKeyboardAndFocus(this.cardNumberEdit, this, view);
        EditTextUtil.hideKeyboardAndFocus(this.expireDateEdit, this, view);
        if (focusedEditText != null) {
            focusedEditText.requestFocus();
        }
    }

    /**
     * Static package-level entry to the private showErrorMessage for other classes in this
     * package.
     */
    static void showForceCloseError(CreateAccountCardEditActivity activity, int i, String message) {
        activity.showErrorMessage(i, message);
    }

    private void showDialogWithTag(String str, String str2, String str3) {
        AlertDialogFragment.Builder builderCreateAlertBuilder = createAlertBuilder(str, str2);
        builderCreateAlertBuilder.setPositiveButtonResource(R.string.create_account_error_positive_button);
        builderCreateAlertBuilder.show(getSupportFragmentManager(), str3);
    }

    private String formatCardNumber(String cardNumbers) {
        return insertSeparators(cardNumbers, " ", 4);
    }

    /**
     * Does nothing when no entry fragment is attached.
     */
    final void removeEntryFragment() {
        WebEntryFragment fragmentFindEntryFragment = findEntryFragment();
        if (fragmentFindEntryFragment != null) {
            FragmentTransaction qB = getSupportFragmentManager().beginTransaction();
            qB.remove(fragmentFindEntryFragment);
            qB.commit();
        }
    }

    /**
     * Falls back to "" if the package lookup fails, so the settings dialog message still formats.
     */
    private String getAppName() {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * A new formatter is built per call. Non-lenient parsing rejects out-of-range months such as
     * 13 instead of rolling them into the next year, and the fixed locale keeps parsing
     * independent of the device language.
     */
    private SimpleDateFormat createDateFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy", Locale.JAPAN);
        simpleDateFormat.setLenient(false);
        return simpleDateFormat;
    }

    /**
     * The tag must match the one showCardEntryWebView uses when adding the fragment;
     * CreateAccountInfoActivity.closeInfo looks it up as well.
     */
    private WebEntryFragment findEntryFragment() {
        return (WebEntryFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountEntryWebViewFragment");
    }

    /**
     * Returns null when neither field has focus; callers then skip restoring focus.
     */
    private EditText getFocusedEditText() {
        if (this.cardNumberEdit.isFocused()) {
            return this.cardNumberEdit;
        }
        if (this.expireDateEdit.isFocused()) {
            return this.expireDateEdit;
        }
        return null;
    }

    private String getCardNumberText() {
        return this.cardNumberEdit.getText().toString();
    }

    /**
     * Removes the spaces that formatCardNumber or the user put in, giving the value that
     * saveCardEntry stores.
     */
    private String getCardNumberDigits() {
        return getCardNumberText().replaceAll(" ", "");
    }

    private String getExpireDateText() {
        return this.expireDateEdit.getText().toString();
    }

    private int getCardNumberMaxLength() {
        return getResources().getInteger(R.integer.create_account_card_edit_card_num_max_length);
    }

    private int getExpireDateMaxLength() {
        return getResources().getInteger(R.integer.create_account_card_edit_expire_date_max_length);
    }

    /**
     * Same focus handling as hideKeyboardAndFocus, but it only hides the keyboard; used before the
     * camera flow.
     */
    private void clearInputFocus() {
        EditText focusedEditText = getFocusedEditText();
        EditTextUtil.hideKeyboard(this.cardNumberEdit, this);
        EditTextUtil.hideKeyboard(this.expireDateEdit, this);
        if (focusedEditText != null) {
            focusedEditText.requestFocus();
        }
    }

    /**
     * Routes by tag: "CameraSetting" opens app settings and "EntryWebForceCloseError" discards the
     * pending infoItem; other tags, including the empty one, do nothing.
     */
    @Override
    public void onDialogButtonClicked(DialogInterface dialog, int i, String tag) {
        if ("CameraSetting".equals(tag)) {
            AppUtils.openAppSettings(this);
        } else if ("EntryWebForceCloseError".equals(tag)) {
            this.infoItem = null;
        }
    }

    /**
     * Reads the same keys that onSaveInstanceState writes, so renaming one means changing both.
     */
    @Override
    protected void restoreInfoState(Bundle bundle) {
        super.restoreInfoState(bundle);
        this.startUpFromDeepLink = bundle.getBoolean("StartUpFromDeepLinkKey");
        this.entryItem = (LoginId) bundle.getParcelable("EntryCompleteItemKey");
    }

    /**
     * With no pending infoItem, a default item on the GUIDE path is created. The item is handed to
     * the fragment and the field cleared, so the next entry starts fresh.
     */
    protected void showCardEntryWebView() {
        CreateAccountWebEntryListener listener = new CreateAccountWebEntryListener(this);
        if (this.infoItem == null) {
            this.infoItem = new EntryInfoFactory().createForValuesAndPath("GqKDNjSIQ4", "njtl2RTCt5", PathType.GUIDE);
        }
        WebEntryFragment entryFragment = WebEntryFragment.newInstance(this.infoItem, listener);
        this.infoItem = null;
        // The info layout's container is preferred and the login-input root is the fallback, which
        // lets both subclass layouts host the fragment; with neither present the error is logged
        // and nothing is added.
        int i = R.id.create_account_info_container;
        if (findViewById(R.id.create_account_info_container) == null) {
            if (findViewById(R.id.create_account_login_input_root_container) == null) {
                Logger.logError("初回ログイン簡素化：NO_ID");
                return;
            }
            i = R.id.create_account_login_input_root_container;
        }
        FragmentTransaction qB = getSupportFragmentManager().beginTransaction();
        qB.add(i, entryFragment, "CreateAccountEntryWebViewFragment");
        qB.commit();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 0 is RESULT_CANCELED, so any other result code for request 1 is treated as a possible
        // scan. CreateAccountInfoActivity also uses request code 1 and calls this method, so
        // hasScanResult alone decides whether such a result is applied.
        if (1 == i && i2 != 0) {
            CardScanHelper cardScanHelper = new CardScanHelper();
            if (cardScanHelper.hasScanResult(intent)) {
                CreditCard card = cardScanHelper.getScanResult(intent);
                this.infoItem = cardScanHelper.applyScanResult(this.infoItem, card);
                restoreFields();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // handleBack closes the entry fragment if it is shown, and otherwise finishes.
        handleBack();
    }

    /**
     * Ids not listed fall through the switch; the listener is reattached to the same view
     * afterwards.
     */
    @Override
    public void onClick(View view) {
        view.setOnClickListener(null);
        switch (view.getId()) {
            case R.id.create_account_card_edit_back_button:
                handleBack();
                break;
            case R.id.create_account_card_edit_card_read_camera_image_view:
                onCameraClicked();
                break;
            case R.id.create_account_card_edit_container_area:
            case R.id.create_account_card_edit_root_container_area:
            case R.id.create_account_card_edit_toolbar_area:
                hideKeyboardAndFocus(view);
                break;
            case R.id.create_account_card_edit_next_area:
                validateInput();
                break;
        }
        view.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readDeepLinkFlag();
        // Subclasses set their own layout after this; the fields then point at detached views.
        setContentView(R.layout.activity_create_account_card_edit);
        this.cardNumberEdit = (EditText) findViewById(R.id.create_account_card_edit_card_num_edit_text);
        this.expireDateEdit = (EditText) findViewById(R.id.create_account_card_edit_expire_date_edit_text);
        for (int id : new int[]{R.id.create_account_card_edit_back_button, R.id.create_account_card_edit_card_read_camera_image_view,
                R.id.create_account_card_edit_container_area, R.id.create_account_card_edit_root_container_area,
                R.id.create_account_card_edit_toolbar_area, R.id.create_account_card_edit_next_area}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readDeepLinkFlag because the flag is read from getIntent.
        setIntent(intent);
        readDeepLinkFlag();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the ones restoreInfoState reads.
        bundle.putBoolean("StartUpFromDeepLinkKey", this.startUpFromDeepLink);
        bundle.putParcelable("EntryCompleteItemKey", this.entryItem);
    }
}
