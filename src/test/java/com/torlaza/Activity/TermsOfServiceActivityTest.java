/*
 * Robolectric tests for TermsOfServiceActivity's web view. The agree controls unlock only after
 * the terms page finishes loading. Agreeing saves the flags and opens the first screen. A load
 * error shows the error text. HTTP auth requests are answered only for the host of the loaded
 * page. Each WebViewClient callback is called directly on the client the activity installed, using
 * the last URL it loaded.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {

    @Test
    public void agreeAfterPageLoadSetsFlagsAndOpensFirstScreen() {
        TermsOfServiceActivity terms = Robolectric.setupActivity(TermsOfServiceActivity.class);
        WebView web = terms.findViewById(R.id.web_view);
        CheckBox box = terms.findViewById(R.id.agree_check_box);
        assertFalse(box.isEnabled());
        // Simulates the page finishing: this enables the check box, while the agree button stays
        // disabled until the box is checked.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        View agree = terms.findViewById(R.id.term_agree_button);
        assertFalse(agree.isEnabled());

        assertTrue(box.isEnabled());
        box.performClick();
        agree.performClick();
        // Agreeing also clears the first-launch flag, which is what later makes the splash route
        // to the first screen.
        assertTrue(PreferenceStore.isTermsOfServiceAgreed(terms));
        assertFalse(PreferenceStore.isAppFirstLaunch(terms));
        assertNotNull(StartTests.started(terms, FirstActivity.class));
        assertTrue(terms.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pageErrorShowsErrorText() {
        TermsOfServiceActivity terms = Robolectric.setupActivity(TermsOfServiceActivity.class);
        WebView web = terms.findViewById(R.id.web_view);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // Calls the deprecated four-argument error callback with a host-lookup code and an empty
        // description, hence the warning suppression.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.terms_error_text).getVisibility());
    }

    @Test
    public void theBuiltInLoginGoesOnlyToTheTermsPagesHost() {
        TermsOfServiceActivity terms = Robolectric.setupActivity(TermsOfServiceActivity.class);
        WebView web = terms.findViewById(R.id.web_view);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        List<String> answers = new ArrayList<>();
        // Records each answer in order: the user name on proceed, and the word cancel on cancel.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                answers.add(user);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // An unrelated host is refused, while the terms page's own host gets proceed with the
        // webuser name.
        client.onReceivedHttpAuthRequest(web, handler, "other.example", "");
        client.onReceivedHttpAuthRequest(web, handler, Uri.parse(Shadows.shadowOf(web).getLastLoadedUrl()).getHost(), "");
        // The recorded order shows that each request got exactly one answer, and that the refusal
        // came first.
        assertEquals(Arrays.asList("cancel", "webuser"), answers);
    }
}
