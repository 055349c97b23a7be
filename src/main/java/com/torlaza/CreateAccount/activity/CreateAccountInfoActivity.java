/*
 * Shows the account-creation guide page on top of the card-edit base class, replacing its layout
 * in onCreate. Taps open the empty-mail note (request code 1, after which an OK result scrolls to
 * the mail step), a comparison web page, the login-input screen, or the card entry web view
 * inherited from the base class. Back and the close button dismiss the comparison page first, then
 * the entry fragment, and only then return to FirstActivity. loadWebEntry runs on create and on
 * each new intent, either reloading an entry WebView that is already shown or, for a deep-link
 * launch, triggering the mail-step tap.
 */
package com.torlaza.CreateAccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.R;
import com.torlaza.CreateAccount.activity.base.BaseCreateAccountActivity;
import com.torlaza.b.enums.PathType;
import com.torlaza.b.factory.EntryInfoFactory;
import com.torlaza.b.webentry.WebEntryFragment;
import com.torlaza.b.webentry.WebInfoFragment;
import com.torlaza.model.CardRegistrationData;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.Logger;

public class CreateAccountInfoActivity extends CreateAccountCardEditActivity implements View.OnClickListener {
    private ScrollView infoScrollView;
    private LinearLayout stepMailArea;

    /**
     * Each press closes one layer, in the order the lookups run.
     */
    private void closeInfo() {
        Fragment webViewFragment = getSupportFragmentManager().findFragmentByTag("webViewTag");
        if (webViewFragment != null) {
            ((WebInfoFragment) webViewFragment).dismiss();
            return;
        }
        Fragment entryFragment = getSupportFragmentManager().findFragmentByTag("CreateAccountEntryWebViewFragment");
        if (entryFragment != null) {
            ((WebEntryFragment) entryFragment).dismiss();
        } else {
            returnToFirstActivity();
        }
    }

    private void scrollToStepMail() {
        this.infoScrollView.smoothScrollTo(0, this.stepMailArea.getTop());
    }

    /**
     * Appends the detail message on a new line and scales only that part. The span starts after
     * the old text plus one for the newline, and the ratio is the target dimension over the view's
     * current size, e.g. 12px over 16px gives 0.75. With 20 existing characters and a 30-character
     * message the span covers 21 to 51.
     */
    private void setupInquiryText() {
        TextView textView = (TextView) findViewById(R.id.create_account_after_register_list_inquiry_message_text_view);
        String string = getString(R.string.create_account_info_after_register_inquiry_detail_message);
        int length = textView.getText().length() + 1;
        int length2 = string.length() + length;
        float dimension = getResources().getDimension(R.dimen.create_account_after_register_list_item_detail_message_text_size) / textView.getTextSize();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textView.getText());
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(string);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(dimension), length, length2, 33);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Unlike startFirstActivity in the base class, no mode or id extras are sent.
     */
    private void returnToFirstActivity() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void loadWebEntry() {
        Logger.logMessage("初回ログイン簡素化：WEB利用登録表示処理 " + this.startUpFromDeepLink);
        WebView webView = (WebView) findViewById(R.id.create_account_web_entry_web_view);
        // infoItem must be non-null here, since its member code, login code and card type code
        // fill the three query values; it is cleared once the URL is built.
        if (webView != null) {
            String strFormat = String.format("https://my.portal.example/webapp/ToTP01020123Action.do?command=doInit&vo.NO=%s&vo.KEY=%s&vo.CHKBN=%s", this.infoItem.getMemberCode(), this.infoItem.getLoginCode(), this.infoItem.getCardType().getCode());
            this.infoItem = null;
            Logger.logMessage("初回ログイン簡素化：既にWebView表示中");
            webView.loadUrl(strFormat);
            return;
        }
        if (this.startUpFromDeepLink) {
            // performClick runs onClick for the mail area, which calls showCardEntryWebView.
            findViewById(R.id.create_account_start_procedure_mail_area).performClick();
        }
    }

    private void openComparisonPage() {
        WebInfoFragment webInfoFragmentNewInstance = WebInfoFragment.newInstance("https://app.cardportal.example:65521/firstlogin/twosteps.html", getString(R.string.create_account_comparison_title));
        FragmentTransaction qB = getSupportFragmentManager().beginTransaction();
        // closeInfo looks for the "webViewTag" tag to dismiss this page first.
        qB.add(R.id.create_account_info_container, webInfoFragmentNewInstance, "webViewTag");
        qB.commit();
    }

    private void openEmptyMailNote() {
        // Request code 1 is shared with the base class's scanner; onActivityResult here scrolls on
        // RESULT_OK after super has run.
        startActivityForResult(new Intent(this, CreateAccountEmptyMailSendNoteActivity.class), 1);
    }

    private void openLoginInput() {
        // Starts the login-input screen with a fresh item on the INPUT path; that screen then
        // fills in its member and login codes.
        CardRegistrationData cardRegistrationDataCreateForPath = new EntryInfoFactory().createForPath(PathType.INPUT);
        BaseCreateAccountActivity.Builder builderNewBuilderFor = newBuilderFor(CreateAccountLoginInputActivity.class);
        builderNewBuilderFor.setInfoItem(cardRegistrationDataCreateForPath);
        builderNewBuilderFor.start();
    }

    private void bindClick(int i) {
        findViewById(i).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (1 == i && -1 == i2) {
            scrollToStepMail();
        }
    }

    @Override
    public void onBackPressed() {
        closeInfo();
    }

    /**
     * Replaces the base class handler; only the five ids bound in onCreate trigger an action.
     */
    @Override
    public void onClick(View view) {
        view.setOnClickListener(null);
        switch (view.getId()) {
            case R.id.create_account_empty_mail_text_view:
                openEmptyMailNote();
                break;
            case R.id.create_account_info_toolbar_close_button:
                closeInfo();
                break;
            case R.id.create_account_not_launch_from_text_view:
                openLoginInput();
                break;
            case R.id.create_account_procedure_comparison_text_view:
                openComparisonPage();
                break;
            case R.id.create_account_start_procedure_mail_area:
                showCardEntryWebView();
                break;
        }
        view.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // super.onCreate sets up the base layout before this one replaces it; setupInquiryText and
        // loadWebEntry need views from the new layout, so they run after setContentView.
        setContentView(R.layout.activity_create_account_info);
        bindClick(R.id.create_account_info_toolbar_close_button);
        bindClick(R.id.create_account_empty_mail_text_view);
        bindClick(R.id.create_account_not_launch_from_text_view);
        bindClick(R.id.create_account_start_procedure_mail_area);
        bindClick(R.id.create_account_procedure_comparison_text_view);
        this.infoScrollView = (ScrollView) findViewById(R.id.create_account_info_scroll_view);
        this.stepMailArea = (LinearLayout) findViewById(R.id.create_account_info_step_mail_area);
        setupInquiryText();
        loadWebEntry();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent already stores the intent and rereads the deep-link flag, so
        // loadWebEntry sees the new value.
        super.onNewIntent(intent);
        loadWebEntry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_first_login);
    }
}
