/*
 * Tests how TopFragment reads the member site: the fragment injects scripts into its WebView,
 * those scripts report back through console messages prefixed "app:", and the fragment turns each
 * message into screen content, a card selector, further scripts or activity starts. PageWebView,
 * also used by SpecialInfoTest, keeps the last javascript: URL instead of running it and lets a
 * test set the page title. start brings up the backend, auto-login, the session cookie and
 * Main2Activity; feed then loads a site path and delivers one console message, and script reads
 * what the fragment injected in answer.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The sign-in site's stand-in: feeds TopFragment's WebView the console messages its injected
 * scripts log ("app:" + result) on the page the WebView shows, and reads what the app computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopFragmentTest.PageWebView.class)
public class TopFragmentTest {
    /** A real WebView runs a "javascript:" URL in the page it shows; Robolectric's goes to it. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Overwritten by each javascript: load, so tests only see the newest script.
         */
        String script = "";
        /**
         * Null leaves the stock shadow title in place.
         */
        String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Other URLs go to the stock shadow so getUrl reports the page path that feed loaded.
            if (url.startsWith("javascript:")) script = url; else super.loadUrl(url);
        }
    }

    /**
     * Base that feed prepends to each page path.
     */
    static final String SITE = "https://my.portal.example/webapp/";

    static TopFragment start() throws Exception {
        stubserver.Backend.start();
        PreferenceStore.setAutoLoginFlag(true, RuntimeEnvironment.getApplication());
        // the host creates manifest providers; the site sets its session cookie at sign-in
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The value is URL-encoded, %2C for a comma and %3D for equals; its card digits 1234 show
        // up later in the card number text.
        CookieManager.getInstance().setCookie("https://my.portal.example", "MYTS3DISP=s%2CCrdKndCd%3D02%2CcardMemberNo4F%3D1234");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Drains work the activity posted during setup before the top page is read.
        ShadowLooper.idleMainLooper();
        return activity.getCurrentPageFragment();
    }

    /** The page at path logs message; returns the app's console-message answer. */
    static boolean feed(TopFragment top, String path, String message) {
        WebView webView = top.getTopWebView();
        // A null path keeps the current page, for messages answering a script already injected
        // there.
        if (path != null) webView.loadUrl(SITE + path);
        // Delivered as a log-level console line to the fragment's chrome client, whose return
        // value says whether the message was handled.
        boolean handled = shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("app:" + message, "", 0, ConsoleMessage.MessageLevel.LOG));
        ShadowLooper.idleMainLooper();
        return handled;
    }

    static String script(TopFragment top) {
        return ((PageWebView) Shadow.extract(top.getTopWebView())).script;
    }

    /** The member site's own page reply; pageId "json" carries the member's data. */
    static String page(String pageId, String contents) {
        // contents goes in unquoted, so it must already be JSON; the form and error fields are
        // left empty.
        return "{\"pageId\":\"" + pageId + "\",\"formName\":\"\",\"errorTitle\":\"\",\"errorMessage\":\"\",\"contents\":" + contents + "}";
    }

    /**
     * HIKIYMD 2026/04/25 feeds the fuel test's date match, and uniqueID u1 the doAction URL.
     */
    static final String MEMBER = page("json", "{\"json\":{\"cardname\":\"ＡＣＭＥカード\",\"ZkgCd\":\"0\",\"uniqueID\":\"u1\","
            + "\"CrdTupComCd1\":\"001\",\"CARDMEMBERNO4F\":\"5678\",\"HIKIGAKU\":\"12,000\",\"souHoyuPt\":\"1,234\",\"discount_period\":\"\",\"WEBMEISAI_STS\":\"0\",\"HIKIYMD\":\"2026/04/25\","
            + "\"tmcScrambleTopsKanriNo\":\"t0\",\"topsKanriNo\":\"t1\",\"kizokukizokuDaihyoKmtId\":\"d1\",\"kizokuKmtId\":\"s1\","
            + "\"topsKanriNoErrCd\":\"\",\"kizokuOkiniiriErrCd\":\"\",\"tbSykFlg\":\"0\",\"tbGdsNm\":\"\",\"okiniiriKmtList\":[]}}");

    static String text(TopFragment top, int id) {
        return ((TextView) top.getActivity().findViewById(id)).getText().toString();
    }

    @Test
    public void theMemberPagesJsonPutsTheMemberOnScreen() throws Exception {
        TopFragment top = start();
        // each finished site page is asked, with jQuery, which page it is
        WebView web = top.getTopWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // The injected script bundles jQuery and the app_log helper that reports page ids.
        assertTrue(script(top).contains("jQuery v2.1.4") && script(top).contains("var app_log = (function() {\n\tvar ids"));
        feed(top, "TP01030101Action.do", MEMBER);
        assertEquals("ＡＣＭＥカード", top.userData.getCardKind());
        assertTrue(top.userData.isPersonMember());
        assertEquals(View.VISIBLE, top.getActivity().findViewById(R.id.top_point_root_relative_layout).getVisibility());
        assertEquals("1,234", text(top, R.id.point_value_text_view));
        // the card cookie the login writes is the one read back
        assertTrue(text(top, R.id.card_number_text_view).contains("5678"));
        assertEquals("12,000", text(top, R.id.billing_amount_text_view));
    }

    @Test
    public void theMemberTopsAnswerPutsTheMemberOnScreen() throws Exception {
        TopFragment top = start();
        // A tops status makes the fragment inject a script whose answer is prefixed "tops:".
        feed(top, "ToTPMyPageAction.do?command=doInit", "page_state:{\"status\":\"tops,TS3_honnin\"}");
        assertTrue(script(top).contains("return \"tops:\""));
        feed(top, null, "tops:{\"cardCode\":\"001\",\"cardName\":\"ＥＸＡＭＰＬＥカード\",\"billingAmount\":\"8,000\","
                + "\"billingDate\":\"2026/05/27\",\"point\":\"321\",\"honnin\":true,\"kazoku\":false}");
        assertEquals("ＥＸＡＭＰＬＥカード", text(top, R.id.card_name_text_view));
        // The reply has no card number, so the digits come from the cookie set in start.
        assertTrue(text(top, R.id.card_number_text_view).contains("1234"));
        assertEquals("8,000", text(top, R.id.billing_amount_text_view));
        assertEquals("321", text(top, R.id.point_value_text_view));
    }

    @Test
    public void aCardListOpensTheSelectorAndTheChosenCardIsClickedOnThePage() throws Exception {
        TopFragment top = start();
        feed(top, "TP01030101Action.do", "card_list:[{\"index\":0,\"cardName\":\"ＥＸＡＭＰＬＥカード\",\"cardNumber\":\"1111\"},"
                + "{\"index\":3,\"cardName\":\"他社カード\",\"cardNumber\":\"2222\"},"
                + "{\"index\":5,\"cardName\":\"ＥＸＡＭＰＬＥカード ゴールド\",\"cardNumber\":\"3333\"}]");
        CardSelectFragment select = (CardSelectFragment) top.getFragmentManager()
                .findFragmentByTag(top.getString(R.string.top_card_select));
        ListView list = select.getListView();
        // Selector position 1 has to end as eq(5) and the gold card, so the selector's positions
        // differ from the page indexes: the index 3 card is left out.
        list.setItemChecked(1, true);
        select.returnSelection();
        ShadowLooper.idleMainLooper();
        assertTrue(script(top).contains("eq(5).click()"));
        assertEquals("ＥＸＡＭＰＬＥカード ゴールド", text(top, R.id.card_name_text_view));
    }

    @Test
    public void aDeepLinkOpensTheSavedCardAlsoWhenItIsNotListedForSelection() throws Exception {
        TopFragment top = start();
        // The saved digits 2222 match the second card in the page's list.
        PreferenceStore.setCardDigits("2222", top.getContext());
        // Sets UrlManager's loading flag, the state this test treats as a deep link.
        com.torlaza.notification.UrlManager.getInstance().setLoading(true);
        feed(top, "TP01030101Action.do", page("chooseCardJSON", "{\"json\":{\"cardkapListSize\":\"2\",\"uniqueID\":\"u1\",\"cardkapList\":["
                + "{\"index\":\"0\",\"cardkapkykKbn\":\"0\",\"cardkapkykName\":\"ＥＸＡＭＰＬＥカード<BR>1111\",\"cardImage\":\"a.png\",\"cardAccidentCode\":\"\"},"
                + "{\"index\":\"1\",\"cardkapkykKbn\":\"0\",\"cardkapkykName\":\"他社カード<BR>2222\",\"cardImage\":\"b.png\",\"cardAccidentCode\":\"\"}]}}"));
        assertEquals("他社カード", text(top, R.id.card_name_text_view));
        // '1' is the page index of the card ending 2222, selected even though it is not offered in
        // the selector.
        assertTrue(script(top), script(top).contains("'doSelect', '1'"));
    }

    @Test
    public void maintenanceOpensTheSorryScreenAndASystemErrorSignsInAgain() throws Exception {
        TopFragment top = start();
        feed(top, "TP01030101Action.do", "page_state:{\"status\":\"sorry1\",\"data\":{\"title\":\"メンテナンス中\",\"message\":\"https://example.com/m\"}}");
        android.content.Intent sorry;
        // Skips any other started activity until the sorry screen's intent.
        do {
            sorry = shadowOf(top.getActivity()).getNextStartedActivity();
        } while (!sorry.getComponent().getClassName().endsWith("SorryActivity"));
        assertEquals("メンテナンス中", sorry.getStringExtra("SORRY_TITLE"));
        assertEquals("https://example.com/m", sorry.getStringExtra("SORRY_CONTENT"));

        feed(top, "TP01030101Action.do", "page_state:{\"status\":\"errorSystem\"}");
        // A system error sends the WebView back to the sign-in entry page and records the
        // before-login access state.
        assertTrue(top.getTopWebView().getUrl().endsWith("ToTP01020101Action.do?command=doInit"));
        assertEquals(com.torlaza.ScriptUtil.AccessState.BeforeLoginAccess, com.torlaza.ScriptUtil.AccessState.lastAccess);
    }

    @Test
    public void theFuelTileOpensTheDiscountPageWhoseBillingDayRowShowsTheDiscount() throws Exception {
        TopFragment top = start();
        feed(top, "TP01030101Action.do", MEMBER);
        top.getActivity().findViewById(R.id.top_fuel_relative_layout).performClick();
        // The fuel tile injects a doAction to the discount page carrying the member's UNIQUEID.
        assertTrue(script(top).contains("doAction('/webapp/ToADME151Action.do?UNIQUEID="));
        feed(top, "ToADME151Action.do", page("fuelDiscount", "{}"));
        // The billing day row is found from HIKIYMD 2026/04/25: month and day without leading
        // zeros give 4月25日.
        assertTrue(script(top).contains("match(/4月25日/)"));
        feed(top, null, "fuel:{\"period\":\"4/21～4/27\",\"discount\":\"3\"}");
        assertEquals("3", text(top, R.id.top_discount_fuel_value_text_view));
        assertEquals("4/21～4/27", text(top, R.id.top_fuel_period_text_view));
    }

    @Test
    public void theStatementButtonOpensTheSignupWhoseCompletionIsLogged() throws Exception {
        TopFragment top = start();
        feed(top, "TP01030101Action.do", MEMBER);
        top.getActivity().findViewById(R.id.top_detail_here_button).performClick();
        assertTrue(script(top).contains("/webapp/ToADMC491Action.do"));
        // A cookie with CusNo 123456789012, the value expected as customer_code in the logged
        // post.
        CookieManager.getInstance().setCookie("https://my.portal.example", "MYTS3DISP=s%2CCusNo%3D123456789012%2CcardMemberNo4F%3D1234");
        ((PageWebView) Shadow.extract(top.getTopWebView())).title = "明細WEB確認サービス - 登録完了【MYTS3】";
        // With the completion title set, this page marks the member registered and triggers the
        // log post.
        feed(top, "ADMC493Action.do", page("", "{}"));
        assertEquals(com.torlaza.card.MemberInfo.RegistrationStatus.ALREADY_REGISTRED, top.userData.getRegistrationStatus());
        String posted = "[]";
        // The log is posted off the main thread: up to 100 × 100 ms = 10 s of polling until
        // something arrives.
        for (int i = 0; i < 100 && posted.equals("[]"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            posted = stubserver.Backend.posted("web_detail_logs");
        }
        // The log must carry the cookie's customer code and extract_data "2"; the message shows
        // what was posted if not.
        assertTrue(posted, posted.contains("\"customer_code\":\"123456789012\"") && posted.contains("\"extract_data\":\"2\""));
    }
}
