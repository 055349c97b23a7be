/*
 * Reaches WebEntryFragment the way a user does. FirstActivity's login button opens
 * CreateAccountInfoActivity, whose mail area adds the fragment tagged
 * "CreateAccountEntryWebViewFragment". The tests then drive the fragment's web view through
 * Robolectric's ShadowWebView. One test follows a card scan filling the form through a loaded
 * script, and a console message carrying the new login id back to FirstActivity's id field. The
 * other checks that the web view's settings, clients and JavaScript interface are set again after
 * the activity is recreated.
 */
package com.torlaza.b.webentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.widget.TextView;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.CreateAccount.activity.CreateAccountInfoActivity;
import com.torlaza.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebEntryFragmentTest {

    /** Opens the entry form from the login screen's guide, as a user does. */
    private static ActivityController<CreateAccountInfoActivity> openGuideWithEntry() throws Exception {
        // FirstActivity talks to the stub backend, so it starts before the login screen is built.
        stubserver.Backend.start();
        FirstActivity login = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Idling lets FirstActivity's posted start-up work finish before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.first_login_button).performClick();
        ActivityController<CreateAccountInfoActivity> guide = Robolectric.buildActivity(
                CreateAccountInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // CAMERA is granted before the form opens; the test later expects the card-read button to
        // start the scanner activity at once.
        shadowOf(guide.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        guide.get().findViewById(R.id.create_account_start_procedure_mail_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    /**
     * Looked up by tag on every call, so after recreate it returns the new fragment instance, not
     * the destroyed one.
     */
    private static WebEntryFragment entry(CreateAccountInfoActivity guide) {
        return (WebEntryFragment) guide.getSupportFragmentManager()
                .findFragmentByTag("CreateAccountEntryWebViewFragment");
    }

    @Test
    public void aScanFillsTheFormAndTheLoginIdGoesBackToFirstActivity() throws Exception {
        CreateAccountInfoActivity guide = openGuideWithEntry().get();
        WebEntryFragment entry = entry(guide);
        ShadowWebView web = shadowOf(entry.webView);

        // The click starts CardIOActivity; receiveResult then hands back a card with expiry month
        // 7 and year 2031 as if the scan had succeeded.
        entry.performCardReadButtonClick();
        Intent scan = shadowOf(guide).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(guide).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(
                CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 7, 2031, null, null, null)));
        // Month 7 goes into the form's month field as the two digits "07", through a script loaded
        // into the page.
        assertTrue(web.getLastLoadedUrl().contains("vo.cardLimitM').value = '07'"));

        // The form reports the new login id as a console line: a prefix, then JSON with "loginId"
        // "A1234".
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "app:CompleteFirstLoginControl:{\"loginId\":\"A1234\"}", "", 1, ConsoleMessage.MessageLevel.LOG));
        // The id only leaves the form once a page finishes at the member-site login address; then
        // FirstActivity is started.
        web.getWebViewClient().onPageFinished(entry.webView, "https://my.portal.example/webapp/ToTP01020101Action.do");
        Intent back = shadowOf(guide).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());

        // Building FirstActivity from that intent and idling shows "A1234" in its id field.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A1234", ((TextView) first.findViewById(R.id.id_edit_text)).getText().toString());
    }

    @Test
    public void theFormStillTalksToTheAppAfterTheScreenIsRecreated() throws Exception {
        ActivityController<CreateAccountInfoActivity> guide = openGuideWithEntry();
        // recreate destroys the activity and its fragments and builds new ones, so every check
        // below is on the new web view.
        guide.recreate();
        WebEntryFragment entry = entry(guide.get());
        ShadowWebView web = shadowOf(entry.webView);
        assertTrue(entry.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.getWebViewClient() instanceof WebEntryViewClient);
        assertTrue(web.getWebChromeClient() instanceof WebEntryChromeClient);
        // The fragment itself, not a helper object, is the interface the page reaches as
        // "android".
        assertSame(entry, web.getJavascriptInterface("android"));
    }
}
