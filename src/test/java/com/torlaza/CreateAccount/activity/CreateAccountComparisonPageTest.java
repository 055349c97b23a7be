/*
 * Opens the account guide and taps its comparison link. It checks that the guide's web view loads
 * the comparison URL under the comparison title. It then checks that the back button removes the
 * fragment tagged webViewTag. The shadow below is installed through @Config, so it replaces the
 * default WebView shadow for every WebView in this test class.
 */
package com.torlaza.CreateAccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The guide's comparison link opens the comparison page in the guide; its back button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateAccountComparisonPageTest.DeviceWebView.class)
public class CreateAccountComparisonPageTest {

    /** A device's WebView ignores a null saved state on a fresh start; Robolectric's throws. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @Implementation
        @Override
        protected WebBackForwardList restoreState(Bundle inState) {
            // A null bundle short-circuits to a null result. Any real Bundle still goes through
            // ShadowWebView's own restoreState.
            return inState == null ? null : super.restoreState(inState);
        }
    }

    @Test
    public void comparisonLinkOpensThePageAndBackClosesIt() {
        CreateAccountInfoActivity guide = Robolectric.buildActivity(CreateAccountInfoActivity.class).setup().get();
        guide.findViewById(R.id.create_account_procedure_comparison_text_view).performClick();
        // Runs work the click posted to the main looper, such as a fragment commit, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = guide.findViewById(R.id.create_account_info_web_view);
        assertEquals("https://app.cardportal.example:65521/firstlogin/twosteps.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(guide.getString(R.string.create_account_comparison_title),
                ((TextView) guide.findViewById(R.id.create_account_info_web_view_title_text_view)).getText().toString());

        guide.findViewById(R.id.create_account_info_web_view_back_image_button).performClick();
        // Idling again lets the removal commit, so the tag lookup comes back null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(guide.getSupportFragmentManager().findFragmentByTag("webViewTag"));
    }
}
