/*
 * Drives WebViewActivity and Main2Activity's top web view under Robolectric, with
 * TopFragmentTest.PageWebView as the WebView shadow so a test can read back the script a finished
 * page was given. Pages are never really loaded: tests either build a WebViewActivity around a
 * "url" extra through open, or call the web view client's onPageFinished and
 * shouldOverrideUrlLoading by hand. They then check which activity was started, what script was
 * injected, or which fragment was added. State lives beyond one screen: PreferenceStore values in
 * the application, ScriptUtil.AccessState.lastAccess, SessionTimer and the stub backend. Each test
 * sets the pieces it depends on before building its first screen.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.StartTests;
import com.torlaza.Activity.WebViewActivity;
import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.SessionTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shadow config replaces Robolectric's WebView shadow, so Shadow.extract on any WebView in
 * these tests returns a PageWebView whose script field can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopFragmentTest.PageWebView.class)
public class WebViewFragmentTest {
    // The member-site login page, as the top page's member-site tile opens it.
    static final String LOGIN = "https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit";

    /**
     * setup() runs the activity through create, start and resume, so the WebViewFragment and its
     * WebView exist by the time a caller looks them up.
     */
    private static WebViewActivity open(String url) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("url", url)).setup().get();
    }

    /**
     * The url passed in, not the web view's own address, is what the client sees as the finished
     * page, which lets a test pretend any page has loaded; the same WebView is returned so its
     * shadow can be extracted.
     */
    private static WebView finishPage(WebViewActivity activity, String url) {
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.web_view_fragment);
        WebView web = fragment.getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return web;
    }

    @Test
    public void theMemberSiteTileOpensTheHiddenLoginPageSignedInWithTheSavedId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FirstActivity's first start makes the UUID the stored credentials are encrypted with.
        PreferenceStore.setUuid(java.util.UUID.randomUUID().toString(), context);
        // These two values are what the injected login script has to carry; they are written after
        // the UUID the comment above speaks of.
        PreferenceStore.setId("taro01", context);
        PreferenceStore.setPassword("pass99", context);
        // Main2Activity's top page talks to the stub backend, so the backend runs before the
        // activity is built.
        stubserver.Backend.start();
        // Reset first so that the only thing starting the session timer in this test is the top
        // page finish below.
        SessionTimer.reset();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        WebView top = main.getCurrentPageFragment().getTopWebView();
        // the top screen's site page has loaded: its session timer runs
        shadowOf(top).getWebViewClient().onPageFinished(top, top.getUrl());
        ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.OtherAccess;
        main.findViewById(R.id.top_member_site_relative_layout).performClick();
        // The tile leads to a separate WebViewActivity, so the test takes the intent Main2Activity
        // started and builds that activity from it, carrying the tile's url extra.
        Intent tile = StartTests.started(main, WebViewActivity.class);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, tile).setup().get();
        // Finishing the page at the tile's own url stands for the login page having loaded inside
        // the new activity.
        WebView web = finishPage(activity, tile.getStringExtra("url"));
        // The variable holds the script text recorded by the shadow, not an address.
        String url = ((TopFragmentTest.PageWebView) Shadow.extract(web)).script;
        // The script is passed as the failure message, so a failed check prints what was actually
        // injected; both the id field and the password field must be filled.
        assertTrue(url, url.contains("('#login').val('taro01');") && url.contains("('#pass').val('pass99');"));
        // The title being INVISIBLE, rather than gone, keeps its place in the toolbar while hiding
        // it on the login page.
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.toolbar_title_text_view).getVisibility());
        // a page of another host whose address merely holds the login path gets no credentials
        web = finishPage(activity, "https://news.portal.example/?next=my.portal.example/webapp/ToTP01020101Action.do");
        // The check reads whatever script the shadow holds after the second finish, which must not
        // mention the saved id.
        assertFalse(((TopFragmentTest.PageWebView) Shadow.extract(web)).script.contains("taro01"));
    }

    @Test
    public void anExpiredSessionLeavesForLoginWithTheTimeoutMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // Auto-login is off for this test.
        PreferenceStore.setAutoLoginFlag(false, context);
        ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.OtherAccess;
        // Unlike the first test, no top page finishes after this reset, so the login page finish
        // meets the expired session of the test's name.
        SessionTimer.reset();
        WebViewActivity activity = open(LOGIN);
        finishPage(activity, LOGIN);
        // The first activity started from the web view activity is the hand-over to the login
        // screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("タイムアウトしました", next.getStringExtra("title"));
        // The mode extra is compared with the enum's toString, so the check follows whatever text
        // the enum gives.
        assertEquals(FirstActivity.DialogType.CUSTOM.toString(), next.getStringExtra("mode"));
        // The web view activity ends itself as part of the hand-over, so pressing back does not
        // return to the expired page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSiteLogoutLinkReturnsToTheFirstScreenWithTheLogoutDialog() throws Exception {
        stubserver.Backend.start();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        WebView top = main.getCurrentPageFragment().getTopWebView();
        // true means the web view does not load the logout address itself; the app handles it
        // instead.
        assertTrue(shadowOf(top).getWebViewClient().shouldOverrideUrlLoading(top, "https://my.portal.example/webapp/ToLogoutAction.do"));
        // The next start is read from the application's shadow, not from main's.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("LOGOUT", next.getStringExtra("mode"));
        // Building FirstActivity from that intent and idling the looper lets it act on the
        // "LOGOUT" mode; the dialog fragment is tagged with that same string.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("LOGOUT") != null);
    }

    @Test
    public void aPhoneLinkStaysOutOfThePageAndAsksForTheCallPermission() {
        WebViewActivity activity = open("https://card.example/guide/");
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.web_view_fragment);
        WebView web = fragment.getWebView();
        // true keeps the tel: address out of the page; what follows is a CALL_PHONE permission
        // request, not a started activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0120-000-000"));
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void anOutsideLinkOfTheTopPageOpensInAWebViewPageWhileSiteActionsStay() throws Exception {
        stubserver.Backend.start();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        WebView top = activity.getCurrentPageFragment().getTopWebView();
        WebViewClient client = shadowOf(top).getWebViewClient();
        // A member-site action address returns false, so the top web view loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(top, "https://my.portal.example/webapp/ToADMC171Action.do"));
        // Any other host returns true and is opened instead in a WebViewFragment tagged "webview";
        // idling the looper lets that fragment transaction run before the lookup.
        assertTrue(client.shouldOverrideUrlLoading(top, "https://www.partner.example/guide/"));
        ShadowLooper.idleMainLooper();
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webview");
        assertEquals("https://www.partner.example/guide/", page.getWebView().getUrl());
        // a member page reached from it closes it, back to the top page
        WebView inner = page.getWebView();
        // Inside that page, a member-site address is taken over (true) and the fragment is
        // removed; after idling, the tag finds nothing.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "https://my.portal.example/webapp/ToTP01030101Action.do"));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("webview"));
    }
}
