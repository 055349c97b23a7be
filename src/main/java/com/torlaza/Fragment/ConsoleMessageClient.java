/*
 * Turns JavaScript console output from the top fragment's WebView into app navigation, and copies
 * the page title into a header view. Each console message is reduced by WebViewHelper.parseAppLog
 * and then handled in three phases. First, topController.parseResponse classifies it and error,
 * login, card-choice or page-specific branches run. Next, the static ScriptUtil.AccessState and
 * SessionMode values are updated. Last, prefixed payloads such as "page_state:", "tops:",
 * "card_list:", "point:" and "fuel:" are handled. Injected scripts return strings with these
 * prefixes, so one page load can take several rounds through this client. The state they share is
 * the fragment's userData, cardList, loginType and webViewMode fields.
 */
package com.torlaza.Fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.LoaderImageView;
import com.torlaza.PopinfoApplicationEx;
import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.card.CardInfo;
import com.torlaza.card.PageStatus;
import com.torlaza.card.StringPair;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AdPresenter;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.CookieUtils;
import com.torlaza.util.Logger;
import com.torlaza.util.PicassoFactory;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.ResponseParser;
import com.torlaza.util.WebUtils;
import com.torlaza.util.WebViewHelper;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

import app.card.CardDetail;

/**
 * Reaches every view through fragment.getActivity().findViewById, so these callbacks assume the
 * fragment is still attached to its activity when the WebView reports a message or title.
 */
class ConsoleMessageClient extends WebChromeClient {

        /**
         * The fragment whose fields this client reads and writes (userData, cardList, loginType,
         * webViewMode, hideBanner), and through which every dialog, navigation and script
         * injection goes.
         */
        final TopFragment fragment;

        /**
         * Keeps a reference to the fragment only; nothing else is set up, so the client is ready
         * as soon as it is built.
         */
        ConsoleMessageClient(TopFragment topFragment) {
            super();
            fragment = topFragment;
        }

        /**
         * For WebChromeClient, returning true marks the message as handled by the app and
         * returning false leaves it to the WebView's default handling. Here, the first-phase
         * branches that hand off to errorNavigator or afterLogin return false, and every exit
         * after the AccessState update returns true. A message can therefore pass through the
         * pageResponse phase, the page_state/tops phase and the route switch in one call, unless
         * an earlier branch returns.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = WebViewHelper.parseAppLog(consoleMessage);
            // An empty result from parseAppLog means there is nothing for the app, so the message
            // is consumed at once. No state is touched, and AccessState stays as it was.
            if (message.equals("")) {
                return true;
            }
            Logger.logMessage("[JSON]console message: " + message);
            Logger.logMessage("[JSON]page title & URL: " + fragment.getTopWebView().getTitle() + " - " + fragment.getTopWebView().getUrl());
            // parseResponse has to run before anything below, because every pageResponse check and
            // topController.scrapeResult (read in the card-choice branch) reflect the message it
            // was last given.
            fragment.topController.parseResponse(message);
            // The error checks run in a fixed order and the first match wins. For example, a
            // response that is both an auth error and a system error gets only the login error.
            // Each match returns false, except an unsubscribed-member response outside
            // AfterLoginAccess, which falls through to the later phases.
            if (fragment.topController.pageResponse.isError()) {
                if (fragment.topController.pageResponse.isAuthError()) {
                    Logger.logMessage("[JSON]detect auth error | message: " + message);
                    // The server's own error text is passed on to the login error screen, unlike
                    // the access-control and page-transition cases, which use a fixed resource
                    // string.
                    fragment.topController.errorNavigator.showLoginError(fragment.topController.pageResponse.getErrorMessage(), fragment);
                    return false;
                } else if (fragment.topController.pageResponse.isAccessControlError()) {
                    Logger.logMessage("[JSON]detect access control error | message: " + message);
                    // Access-control and page-transition errors show the same fixed message and
                    // dialog type, but they go through different navigator methods
                    // (navigateWithMode here, navigateWithMessage below).
                    fragment.topController.errorNavigator.navigateWithMode(fragment,
                            fragment.getString(R.string.dialog_error_message),
                            FirstActivity.DialogType.SYSTEM_ERROR);
                    return false;
                } else if (fragment.topController.pageResponse.isPageTransitionError()) {
                    Logger.logMessage("[JSON]detect page trangition error | message: " + message);
                    fragment.topController.errorNavigator.navigateWithMessage(fragment,
                            fragment.getString(R.string.dialog_error_message),
                            FirstActivity.DialogType.SYSTEM_ERROR);
                    return false;
                } else if (fragment.topController.pageResponse.isSystemError()) {
                    Logger.logMessage("[JSON]detect system error | message: " + message);
                    String errorMessage = fragment.topController.pageResponse.getErrorMessage();
                    // System errors carry the server message and are given to reloadOrNavigate,
                    // which chooses between reloading and navigating away.
                    fragment.topController.errorNavigator.reloadOrNavigate(fragment, errorMessage, FirstActivity.DialogType.SYSTEM_ERROR);
                    return false;
                } else if (fragment.topController.pageResponse.isSorry1()) {
                    Logger.logMessage("[JSON]detect sorry 1 | message: " + message);
                    String title = fragment.topController.pageResponse.getErrorTitle();
                    String commonMessage = fragment.topController.pageResponse.getErrorMessage();
                    // The two "sorry" kinds both pass the server's title and message. They differ
                    // only in the navigator method: openSorry here, showSorry in the next branch.
                    fragment.topController.errorNavigator.openSorry(title, commonMessage, fragment);
                    return false;
                } else if (fragment.topController.pageResponse.isSorry2()) {
                    Logger.logMessage("[JSON]detect sorry 2 | message: " + message);
                    String title = fragment.topController.pageResponse.getErrorTitle();
                    String commonMessage = fragment.topController.pageResponse.getErrorMessage();
                    fragment.topController.errorNavigator.showSorry(title, commonMessage, fragment);
                    return false;
                } else if (fragment.topController.pageResponse.isPageIdChange()) {
                    Logger.logMessage("[JSON]detect page id change error | message: " + message);
                    // A page id change is handled by clearAndReload with no message at all.
                    fragment.topController.errorNavigator.clearAndReload(fragment);
                    return false;
                } else if (fragment.topController.pageResponse.isUnsubscribedMembers()) {
                    Logger.logMessage("[JSON]detect unsubscribe member error | message: " + message);
                    // An unsubscribed member is reported only on the message that directly follows
                    // a login, while lastAccess is AfterLoginAccess. At any other time the check
                    // does nothing and processing continues with the AccessState update.
                    if (ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.AfterLoginAccess) {
                        fragment.topController.errorNavigator.showNoMemberError(fragment);
                        return false;
                    }
                } else if (fragment.topController.pageResponse.isCommonError()) {
                    Logger.logMessage("[JSON]detect unsubscribe member error | message: " + message);
                    // Unlike the other error branches, this one passes the whole raw console
                    // message rather than an extracted error text.
                    fragment.topController.errorNavigator.handleLoginError(fragment, message);
                    return false;
                }
            } else if (fragment.topController.pageResponse.isSuccess()) {
                // A login response is acted on only while lastAccess is BeforeLoginAccess, meaning
                // a login was started and no later message has arrived yet. afterLogin then takes
                // over, and this call returns false without updating AccessState.
                if (fragment.topController.pageResponse.isLogin()) {
                    if (ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.BeforeLoginAccess) {
                        fragment.topController.afterLogin();
                        return false;
                    }
                } else if (fragment.topController.pageResponse.isJson()) {
                    // The userData null check makes this load run once per session of the
                    // fragment. Later JSON responses, when userData is already set, skip loading,
                    // the popup flag and the banner fetch.
                    if (fragment.userData == null) {
                        fragment.topController.loadCardDetail();

                        // When isValidCard() reports true, the stored auto-login flag is cleared
                        // and the card-not-found login error is shown. loadUserData, the popup
                        // flag and the banner fetch are then all skipped.
                        if (fragment.topController.isValidCard()) {
                            PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
                            fragment.navigateToLoginErrorMessage(fragment.getString(R.string.login_error_eneos_card_not_found));
                            return false;
                        }

                        fragment.loadUserData();
                        // The global flag is only ever raised here, never lowered, so later JSON
                        // responses leave it set.
                        if (!PopinfoFlag.getInstance().isShown()) {
                            PopinfoFlag.getInstance().setShown(true);
                        }

                        fragment.bannerRepository.getValue().fetchBanner();
                    }
                } else if (fragment.topController.pageResponse.isChooseCardJson()) {
                    // This check runs before either list is parsed from scrapeResult. cardList
                    // keeps only the entries AppUtils.parseItemListFiltered accepts, while
                    // allCards keeps every parsed entry.
                    fragment.topController.checkCardOrLaunchError();
                    fragment.cardList = AppUtils.parseItemListFiltered(fragment.topController.scrapeResult);
                    ArrayList<CardInfo> allCards = AppUtils.parseItemList(fragment.topController.scrapeResult);

                    // The deep-link flag is read before setLoading(false) clears it. The deep-link
                    // route is therefore taken at most once per pending link, even when no card
                    // matches.
                    boolean deepLink = UrlManager.getInstance().isLoading();
                    // Both lookups return an index, with -1 meaning no match. Selection uses the
                    // index in the full list, and so does display on the deep-link path.
                    int cardNoList = fragment.findCardIndex(fragment.cardList);
                    int allCardsNo = fragment.findCardIndex(allCards);
                    UrlManager.getInstance().setLoading(false);

                    // An empty filtered list always ends with the card-not-found error, even on a
                    // pending deep link with a match in allCards.
                    if (fragment.cardList.size() == 0) {
                        fragment.navigateToLoginErrorMessage(fragment.getString(R.string.login_error_eneos_card_not_found));
                    } else if (deepLink && allCardsNo != -1) {
                        fragment.topController.startDetailAction(fragment, allCardsNo);
                        fragment.showLoading();
                        CardInfo cardInfo = allCards.get(allCardsNo);

                        LoaderImageView cardImage = (LoaderImageView) fragment.getActivity().findViewById(R.id.top_card_image_view);
                        // The image view is blanked before Picasso starts, so the previous card's
                        // image is not left on screen while the new one loads.
                        cardImage.setImageResource(android.R.color.transparent);

                        // The image URL comes from getGradeCode(). fit() scales it to the view's
                        // measured size; the texts use getCardNumber() for the name view and
                        // getExpiryYear() between the two title strings.
                        RequestCreator requestCreator = PicassoFactory.createPicasso(cardImage.getContext())
                                .load(cardInfo.getGradeCode());
                        requestCreator.fit();
                        requestCreator.into(cardImage);

                        ((TextView) fragment.getActivity().findViewById(R.id.card_name_text_view))
                                .setText(cardInfo.getCardNumber());

                        ((TextView) fragment.getActivity().findViewById(R.id.card_number_text_view))
                                .setText(fragment.getString(R.string.top_lastfournumber_title)
                                        + cardInfo.getExpiryYear()
                                        + fragment.getString(R.string.top_lastfournumber_title_end));

                        // Even after opening the linked card, the select button appears when
                        // countZeroItems counts more than one, so the user can still switch. A
                        // count of 1 or 0 leaves it as it was.
                        if ((AppUtils.countZeroItems(fragment.cardList)) > 1) {
                            fragment.cardSelectButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // Without a usable deep link, the countZeroItems count on the filtered
                        // list decides: 0 shows the no-member error, 1 opens a card directly, and
                        // any larger count opens the card selection screen.
                        switch (AppUtils.countZeroItems(fragment.cardList)) {
                            case 0:
                                fragment.topController.errorNavigator.showNoMemberError(fragment);

                                break;
                            case 1:
                                // The detail action gets the value from getFirstZeroCodeValue,
                                // while the image and texts below are filled from the first entry
                                // of cardList.
                                fragment.topController.startDetailAction(fragment, AppUtils.getFirstZeroCodeValue(fragment.cardList));

                                fragment.showLoading();
                                CardInfo cardInfo = fragment.cardList.get(0);
                                LoaderImageView cardImage = (LoaderImageView) fragment.getActivity().findViewById(R.id.top_card_image_view);
                                cardImage.setImageResource(android.R.color.transparent);

                                RequestCreator requestCreator = PicassoFactory.createPicasso(cardImage.getContext())
                                        .load(cardInfo.getGradeCode());
                                requestCreator.fit();
                                requestCreator.into(cardImage);

                                ((TextView) fragment.getActivity().findViewById(R.id.card_name_text_view))
                                        .setText(cardInfo.getCardNumber());

                                ((TextView) fragment.getActivity().findViewById(R.id.card_number_text_view))
                                        .setText(fragment.getString(R.string.top_lastfournumber_title)
                                                + cardInfo.getExpiryYear()
                                                + fragment.getString(R.string.top_lastfournumber_title_end));

                                break;
                            // With several cards, the stored last push id is reset to 0 and the
                            // passcode lock is switched on before the selection screen is shown.
                            // hideBanner also keeps the banner hidden.
                            default:
                                ((PopinfoApplicationEx) fragment.getActivity().getApplication()).setLastPushId(0L);

                                ((PopinfoApplicationEx) fragment.getActivity().getApplication()).setPasscodeLockEnabled(true);

                                fragment.hideBanner = true;
                                fragment.showCardSelectFragment(fragment.cardList);
                                break;
                        }
                    }
                } else if (fragment.topController.pageResponse.isChooseCard()) {
                    // The injected script visits each div.card_area. For every card whose link
                    // text exists, it splits that text at "<br>" into name and number, takes the
                    // first card image's src, and returns the array as JSON after a "card_list:"
                    // prefix, which is the prefix the route switch parses.
                    WebView webView = fragment.getTopWebView();
                    String js = "(function() {\n" +
                            "    var cardData = [];\n" +
                            "    $('div.card_area').each(function(i){\n" +
                            "        var $this = $(this),\n" +
                            "            cardText = $this.find('div.card_text a').html();\n" +
                            "            if (cardText != null) {\n" +
                            "                cardText = cardText.split('<br>');\n" +
                            "                cardData.push({\n" +
                            "                    index: i,\n" +
                            "                    cardName: cardText[0],\n" +
                            "                    cardNumber: cardText[1],\n" +
                            "                    img: $this.find('div.card_image img').eq(0).prop(\"src\")\n" +
                            "        })};\n" +
                            "    });\n" +
                            "    return \"card_list:\" + JSON.stringify(cardData);\n" +
                            "}());";
                    // The script goes through the fragment's loadUrlWithGuard rather than a bare
                    // WebView call. The same helper, with the same true argument, is used for
                    // every scraping script in this method.
                    fragment.loadUrlWithGuard(webView, js, true, fragment.getActivity().getApplicationContext());
                    // The multiple-card analytics event is sent only on the message right after a
                    // login.
                    if (ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.AfterLoginAccess) {
                        AnalyticsTracker.trackEvent(fragment,
                                AnalyticsTracker.EventCategory.MULTIPLE_JSON,
                                AnalyticsTracker.EventAction.LOGIN_PC_CARD,
                                AnalyticsTracker.EventLabel.MULTIPLE_JSON);
                    }
                    // Every card-choice script injection resets webViewMode to NORMAL, here and in
                    // the CHOOSE_CARD page state below.
                    fragment.webViewMode = TopFragment.WebViewMode.NORMAL;
                } else if (fragment.topController.pageResponse.isMyPageTop()) {
                    WebView webView = fragment.getTopWebView();
                    // The script calls the page's window.onload first, then builds one of two
                    // objects depending on whether #TS3_honnin exists. The first carries point
                    // fields and a billing date matched as four digits, slash, one or two digits,
                    // slash, one or two digits. The second carries current and next billing
                    // amounts and dates. Both are returned as JSON after "tops:".
                    String js =
                            "(function(){\n" +
                                    "\twindow.onload();\n" +
                                    "\tvar $card = $('#CardName').find('dd p'),\n" +
                                    "\t\tcardName = $card.contents().eq(0).text(),\n" +
                                    "\t\tcardImage = $('#CardImage img').eq(0).prop('src'),\n" +
                                    "\t\tbillingDate = $('#MeisaiDetail')\n" +
                                    "\t\t.find('p')\n" +
                                    "\t\t.eq(0)\n" +
                                    "\t\t.text()\n" +
                                    "\t\t.match(/(\\d{4}\\/\\d{1,2}\\/\\d{1,2})/);\n" +
                                    "\tvar data;\n" +
                                    "\tif ($('#TS3_honnin').length > 0) {\n" +
                                    "\t\tdata = {\n" +
                                    "\t\t\tcardCode: $('#cardCode').text(),\n" +
                                    "\t\t\tmailAddress: $('#Mailaddress span').text(),\n" +
                                    "\t\t\tcardName: cardName,\n" +
                                    "\t\t\tcardImage: cardImage,\n" +
                                    "\t\t\tbillingAmount: $('#Amount').text().replace(/\u5186/, \"\"),\n" +
                                    "\t\t\tbillingDate: (billingDate && billingDate.length >= 1) ? billingDate[1] : \"\",\n" +
                                    "\t\t\tpointDate: $('#PointDetail .point_u').text().replace(/(.+)?([(])|[|)]/g,\"\"),\n" +
                                    "\t\t\tpoint: $('#PointDetail #Amount_p').text(),\n" +
                                    "\t\t\tpointErrorMessage: $('#PointDetail .pointErrorMessage').text(),\n" +
                                    "\t\t\twebDetail: ($('#Meisai .regist').length > 0),\n" +
                                    "\t\t\thonnin: ($('#TS3_honnin').length > 0),\n" +
                                    "\t\t\tkazoku: ($('#TS3_kazoku').length > 0)\n" +
                                    "\t\t};\n" +
                                    "\t} else {\n" +
                                    "\t\tvar billingDate = $('#MeisaiDetail .smTxt').text();\n" +
                                    "\t\tvar nextBillingDate = $('#MeisaiDetail2 .smTxt').text();\n" +
                                    "\t\tdata = {\n" +
                                    "\t\t\tcardCode: $('#cardCode').text(),\n" +
                                    "\t\t\tmailAddress: $('#Mailaddress span').text(),\n" +
                                    "\t\t\tcardName: cardName,\n" +
                                    "\t\t\tcardImage: cardImage,\n" +
                                    "\t\t\tbillingAmount: $('#Amount').text().replace(/\u5186/, \"\"),\n" +
                                    "\t\t\tbillingDate: billingDate,\n" +
                                    "\t\t\tnextBillingAmount: $('#Amount2').text().replace(/\u5186/, \"\"),\n" +
                                    "\t\t\tnextBillingDate: nextBillingDate,\n" +
                                    "\t\t\twebDetail: ($('#Meisai .regist').length > 0),\n" +
                                    "\t\t\thonnin: ($('#TS3_honnin').length > 0),\n" +
                                    "\t\t\tkazoku: ($('#TS3_kazoku').length > 0)\n" +
                                    "\t\t};\n" +
                                    "\t}\n" +
                                    "\treturn \"tops:\" + JSON.stringify(data);\n" +
                                    "}());";
                    // Unlike the card-choice branch, the my-page analytics event is sent on every
                    // match, whatever the value of lastAccess.
                    fragment.loadUrlWithGuard(webView, js, true, fragment.getActivity().getApplicationContext());
                    AnalyticsTracker.trackEvent(fragment,
                            AnalyticsTracker.EventCategory.MULTIPLE_JSON,
                            AnalyticsTracker.EventAction.WEBVIEW_PC_MY,
                            AnalyticsTracker.EventLabel.MULTIPLE_JSON);
                    // The banner fetch here runs for every my-page response, with no userData
                    // check like the one in the JSON branch.
                    fragment.bannerRepository.getValue().fetchBanner();
                } else if (fragment.topController.pageResponse.isFuelDiscount()) {
                    // An exception thrown while building the fuel discount script from userData's
                    // card label, or while loading it, is only printed. Processing then carries on
                    // to the AccessState update and the later phases.
                    try {
                        String js = fragment.buildDiscountFuelScript(fragment.userData.getCardLabel());
                        fragment.loadUrlWithGuard(fragment.getTopWebView(), js, true, fragment.getActivity().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (fragment.topController.pageResponse.isUndefined()) {
                // A response that parseResponse could not classify is treated as a finished page
                // load for the WebView's current URL.
                fragment.doLoadingFinishedAction(fragment.getTopWebView(), fragment.getTopWebView().getUrl());
            }
            // AccessState advances once per message. BeforeLoginAccess on a LOGIN route becomes
            // AfterLoginAccess, and every other combination becomes OtherAccess and resets
            // SessionMode. So AfterLoginAccess lasts until the next console message only. A second
            // LOGIN message, for example, finds AfterLoginAccess, not BeforeLoginAccess, and drops
            // to OtherAccess.
            if (ScriptUtil.PageRoute.fromUrl(fragment.getTopWebView().getUrl()) == ScriptUtil.PageRoute.LOGIN &&
                    ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.BeforeLoginAccess) {
                ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.AfterLoginAccess;
            } else {
                ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.OtherAccess;
                ScriptUtil.SessionMode.lastMode = ScriptUtil.SessionMode.FOR_NORMAL;
            }
            WebView webView = fragment.getTopWebView();
            // Only from here on is the top WebView checked for null. If it is missing, the message
            // is consumed with no payload handling.
            if (webView == null) {
                return true;
            }
            Logger.logMessage(String.format(Locale.US, "message: %s, url: %s", message, webView.getUrl()));
            // A "page_state:" payload is reduced to a PageStatus stored in loginType. Cases that
            // break, rather than return, continue to the system_error check and the route switch
            // with the prefix already stripped.
            if (message.startsWith("page_state:")) {
                message = message.replace("page_state:", "");
                fragment.loginType = ResponseParser.parseStatus(message);

                switch (fragment.loginType) {
                    case ERROR_MEMBER_KIND:
                        // Only after the release date does this end with the member error dialog.
                        // Otherwise there is no break, so the reassigned loginType and the whole
                        // TOPS_HONNIN case run at once.
                        if (AppUtils.isAfterReleaseDate()) {
                            fragment.navigateCustomMessage(fragment.getString(R.string.dialog_member_error_title),
                                    fragment.getString(R.string.dialog_member_error_message));
                            return true;
                        }

                        // before the release date such members are treated as the card holder
                        fragment.loginType = PageStatus.TOPS_HONNIN;
                    // The card-holder layout is shown. When userData is already known,
                    // AppUtils.isCode040 on the member id chooses between the fuel panel with the
                    // no-point footer and the point panel without it.
                    case TOPS_HONNIN:
                        fragment.getActivity().findViewById(R.id.top_detail_root_relative_layout).setVisibility(View.VISIBLE);
                        if (fragment.userData != null) {
                            if (AppUtils.isCode040(fragment.userData.getMemberId())) {
                                fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.GONE);
                                fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(View.VISIBLE);
                                fragment.getActivity().findViewById(R.id.top_bottom_1_nopoint).setVisibility(View.VISIBLE);
                            } else {
                                fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.VISIBLE);
                                fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(View.GONE);
                                fragment.getActivity().findViewById(R.id.top_bottom_1_nopoint).setVisibility(View.GONE);
                            }
                        }

                        // The holder and family states both show the menu button and caption. They
                        // differ in spacer_4 and spacer_5, hidden here and shown for the family
                        // state, and in which panels are visible.
                        fragment.getActivity().findViewById(R.id.top_hamburger_image_button).setVisibility(View.VISIBLE);
                        fragment.getActivity().findViewById(R.id.top_hamburger_menu_caption_textview).setVisibility(View.VISIBLE);
                        fragment.getActivity().findViewById(R.id.spacer_4).setVisibility(View.GONE);
                        fragment.getActivity().findViewById(R.id.spacer_5).setVisibility(View.GONE);

                        // With no userData yet, the screen view is tracked and the same two-shape
                        // "tops:" script as the my-page branch is injected. With userData known,
                        // the WebView's back/forward list is cleared and the WebView and loading
                        // views are hidden instead.
                        if (fragment.userData == null) {
                            AnalyticsTracker.trackFragmentScreenWithMessage(fragment,
                                    fragment.getString(R.string.screen_name_top));
                            String js =
                                    "(function(){\n" +
                                            "\twindow.onload();\n" +
                                            "\tvar $card = $('#CardName').find('dd p'),\n" +
                                            "\t\tcardName = $card.contents().eq(0).text(),\n" +
                                            "\t\tcardImage = $('#CardImage img').eq(0).prop('src'),\n" +
                                            "\t\tbillingDate = $('#MeisaiDetail')\n" +
                                            "\t\t.find('p')\n" +
                                            "\t\t.eq(0)\n" +
                                            "\t\t.text()\n" +
                                            "\t\t.match(/(\\d{4}\\/\\d{1,2}\\/\\d{1,2})/);\n" +
                                            "\tvar data;\n" +
                                            "\tif ($('#TS3_honnin').length > 0) {\n" +
                                            "\t\tdata = {\n" +
                                            "\t\t\tcardCode: $('#cardCode').text(),\n" +
                                            "\t\t\tmailAddress: $('#Mailaddress span').text(),\n" +
                                            "\t\t\tcardName: cardName,\n" +
                                            "\t\t\tcardImage: cardImage,\n" +
                                            "\t\t\tbillingAmount: $('#Amount').text().replace(/\u5186/, \"\"),\n" +
                                            "\t\t\tbillingDate: (billingDate && billingDate.length >= 1) ? billingDate[1] : \"\",\n" +
                                            "\t\t\tpointDate: $('#PointDetail .point_u').text().replace(/(.+)?([(])|[|)]/g,\"\"),\n" +
                                            "\t\t\tpoint: $('#PointDetail #Amount_p').text(),\n" +
                                            "\t\t\tpointErrorMessage: $('#PointDetail .pointErrorMessage').text(),\n" +
                                            "\t\t\twebDetail: ($('#Meisai .regist').length > 0),\n" +
                                            "\t\t\thonnin: ($('#TS3_honnin').length > 0),\n" +
                                            "\t\t\tkazoku: ($('#TS3_kazoku').length > 0)\n" +
                                            "\t\t};\n" +
                                            "\t} else {\n" +
                                            "\t\tvar billingDate = $('#MeisaiDetail .smTxt').text();\n" +
                                            "\t\tvar nextBillingDate = $('#MeisaiDetail2 .smTxt').text();\n" +
                                            "\t\tdata = {\n" +
                                            "\t\t\tcardCode: $('#cardCode').text(),\n" +
                                            "\t\t\tmailAddress: $('#Mailaddress span').text(),\n" +
                                            "\t\t\tcardName: cardName,\n" +
                                            "\t\t\tcardImage: cardImage,\n" +
                                            "\t\t\tbillingAmount: $('#Amount').text().replace(/\u5186/, \"\"),\n" +
                                            "\t\t\tbillingDate: billingDate,\n" +
                                            "\t\t\tnextBillingAmount: $('#Amount2').text().replace(/\u5186/, \"\"),\n" +
                                            "\t\t\tnextBillingDate: nextBillingDate,\n" +
                                            "\t\t\twebDetail: ($('#Meisai .regist').length > 0),\n" +
                                            "\t\t\thonnin: ($('#TS3_honnin').length > 0),\n" +
                                            "\t\t\tkazoku: ($('#TS3_kazoku').length > 0)\n" +
                                            "\t\t};\n" +
                                            "\t}\n" +
                                            "\treturn \"tops:\" + JSON.stringify(data);\n" +
                                            "}());";
                            fragment.loadUrlWithGuard(webView, js, true, fragment.getActivity().getApplicationContext());
                        } else {
                            fragment.getTopWebView().clearHistory();
                            fragment.setWebViewVisible(false);
                            fragment.hideLoadingViews();
                        }
                        return true;
                    // The family state hides the detail, point and fuel panels. When no userData
                    // exists, its script builds one object shape only: billing and next billing
                    // fields, with no point, date-regex or webDetail entries.
                    case TOPS_KAZOKU:
                        fragment.getActivity().findViewById(R.id.top_detail_root_relative_layout).setVisibility(View.GONE);
                        fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.GONE);
                        fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(View.GONE);
                        fragment.getActivity().findViewById(R.id.top_hamburger_image_button).setVisibility(View.VISIBLE);
                        fragment.getActivity().findViewById(R.id.top_hamburger_menu_caption_textview).setVisibility(View.VISIBLE);
                        fragment.getActivity().findViewById(R.id.spacer_4).setVisibility(View.VISIBLE);
                        fragment.getActivity().findViewById(R.id.spacer_5).setVisibility(View.VISIBLE);

                        if (fragment.userData == null) {
                            AnalyticsTracker.trackFragmentScreenWithMessage(fragment,
                                    fragment.getString(R.string.screen_name_top));
                            String js =
                                    "(function(){\n" +
                                            "\twindow.onload();\n" +
                                            "\tvar $card = $('#CardName').find('dd p'),\n" +
                                            "\t\tcardName = $card.contents().eq(0).text(),\n" +
                                            "\t\tcardImage = $('#CardImage img').eq(0).prop('src'),\n" +
                                            "\t\tbillingDate = $('#MeisaiDetail .smTxt').text(),\n" +
                                            "\t\tnextBillingDate = $('#MeisaiDetail2 .smTxt').text();\n" +
                                            "\tvar data = {\n" +
                                            "\t\tcardCode: $('#cardCode').text(),\n" +
                                            "\t\tmailAddress: $('#Mailaddress span').text(),\n" +
                                            "\t\tcardName: cardName,\n" +
                                            "\t\tcardImage: cardImage,\n" +
                                            "\t\tbillingAmount: $('#Amount').text().replace(/\u5186/, \"\"),\n" +
                                            "\t\tbillingDate: billingDate,\n" +
                                            "\t\tnextBillingAmount: $('#Amount2').text().replace(/\u5186/, \"\"),\n" +
                                            "\t\tnextBillingDate: nextBillingDate,\n" +
                                            "\t\thonnin: ($('#TS3_honnin').length > 0),\n" +
                                            "\t\tkazoku: ($('#TS3_kazoku').length > 0)\n" +
                                            "\t};\n" +
                                            "\treturn \"tops:\" + JSON.stringify(data);\n" +
                                            "}());";
                            fragment.loadUrlWithGuard(webView, js, true, fragment.getActivity().getApplicationContext());
                        } else {
                            fragment.getTopWebView().clearHistory();
                            fragment.setWebViewVisible(false);
                            fragment.hideLoadingViews();
                        }
                        return true;
                    // Both maintenance states open the sorry screen with the message and target
                    // URL that the PageStatus carries, then fall through to the route switch.
                    case SYSTEM_MAINTENANCE_PLAN:
                    case SYSTEM_MAINTENANCE_SERVICE_STOP:
                        WebUtils.openSorryScreen(fragment.loginType.getErrorMessage(), fragment.loginType.getTargetUrl(), fragment.getActivity());
                        break;
                    case SYSTEM_ERROR:
                        // If auto-login is stored as on, lastAccess is reset to BeforeLoginAccess
                        // before the login action page is reloaded, so the Login success branch
                        // runs afterLogin again. If not, navigateWithError receives the state's
                        // target URL.
                        if (PreferenceStore.getAutoLoginFlag(fragment.getActivity().getApplicationContext())) {
                            ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
                            fragment.getTopWebView().loadUrl("https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
                        } else {
                            fragment.navigateWithError(fragment.loginType.getTargetUrl(), FirstActivity.DialogType.SYSTEM_ERROR);
                        }
                        return true;
                    // Injects the same card-list script as the card-choice response branch above,
                    // then breaks, so the route switch also runs for this message.
                    case CHOOSE_CARD:
                        String js = "(function() {\n" +
                                "    var cardData = [];\n" +
                                "    $('div.card_area').each(function(i){\n" +
                                "        var $this = $(this),\n" +
                                "            cardText = $this.find('div.card_text a').html();\n" +
                                "            if (cardText != null) {\n" +
                                "                cardText = cardText.split('<br>');\n" +
                                "                cardData.push({\n" +
                                "                    index: i,\n" +
                                "                    cardName: cardText[0],\n" +
                                "                    cardNumber: cardText[1],\n" +
                                "                    img: $this.find('div.card_image img').eq(0).prop(\"src\")\n" +
                                "        })};\n" +
                                "    });\n" +
                                "    return \"card_list:\" + JSON.stringify(cardData);\n" +
                                "}());";
                        fragment.loadUrlWithGuard(webView, js, true, fragment.getActivity().getApplicationContext());
                        fragment.webViewMode = TopFragment.WebViewMode.NORMAL;
                        break;
                    case ACCESS_CONTROLL_ERROR:
                    case PAGE_TRANSITION_ERROR:
                        fragment.navigateWithError(fragment.getString(R.string.dialog_error_message),
                                FirstActivity.DialogType.SYSTEM_ERROR);
                        return true;
                    // For a forced login-id change, the WebView is made visible and the loading
                    // views are hidden, leaving the user to work in the page itself.
                    case LOGIN_ID_FORCE_CHANGE:
                        webView.clearHistory();
                        fragment.setWebViewVisible(true);
                        fragment.hideLoadingViews();
                        return true;
                    default:
                        // Any other page state is treated as a finished load of the current URL,
                        // and the route switch runs afterwards.
                        fragment.doLoadingFinishedAction(webView, webView.getUrl());
                        break;
                }
            } else if (message.startsWith("tops:") || fragment.topController.pageResponse.isJson()) {
                if (!fragment.topController.pageResponse.isJson()) {
                    AnalyticsTracker.trackEvent(fragment,
                            AnalyticsTracker.EventCategory.MULTIPLE_JSON,
                            AnalyticsTracker.EventAction.SCRAPING_PC_MY,
                            AnalyticsTracker.EventLabel.MULTIPLE_JSON);

                    // A repeated "tops:" result when userData already exists only hides the
                    // WebView. It never overwrites the parsed data.
                    if (fragment.userData != null) {
                        fragment.getTopWebView().clearHistory();
                        fragment.setWebViewVisible(false);
                        fragment.hideLoadingViews();
                        return true;
                    } else {
                        // The parsed detail is always marked personal, and its registration type
                        // is taken from AppUtils.getCardKind() rather than from the scraped text.
                        message = message.replace("tops:", "");
                        fragment.userData = ResponseParser.parseCardDetail(message);
                        fragment.userData.setPersonalFlag(true);
                        fragment.userData.setRegistrationType(CardDetail.CardKind.fromCode(AppUtils.getCardKind()));
                    }
                }

                // This is the same rule as the ERROR_MEMBER_KIND page state. Before the release
                // date, data flagged as neither family nor person is treated as a person member.
                if (!AppUtils.isAfterReleaseDate() && !fragment.userData.isFamilyMember() && !fragment.userData.isPersonMember()) {
                    fragment.userData.setPersonMember(true);
                }

                // The card kind check applies only to scraped data. A failure clears auto-login
                // and ends with the card-not-found error before any layout changes are made.
                if (!fragment.topController.pageResponse.isJson() && !AppUtils.isTorlaZaName(fragment.userData.getCardKind())) {
                    PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
                    fragment.navigateWithError(fragment.getString(R.string.login_error_eneos_card_not_found),
                            FirstActivity.DialogType.SYSTEM_ERROR);
                    return true;
                }

                // This flag comes from the member id here. In the member_top route below, the flag
                // of the same name is computed from the card kind instead.
                boolean isCode040 = AppUtils.isCode040(fragment.userData.getMemberId());

                if (!fragment.topController.pageResponse.isJson()) {
                    // Only a scraped code-040 person gets the discount fuel script. It is loaded
                    // with false as the third argument, unlike the scraping scripts above.
                    if (isCode040 && fragment.userData.isPersonMember()) {
                        String js = ScriptUtil.buildDiscountFuelScript();
                        fragment.loadUrlWithGuard(fragment.getTopWebView(), js, false, fragment.getActivity().getApplicationContext());
                    }
                }

                fragment.updateRebinoStatus(isCode040);

                // A person member gets the point layout with the drawer closed, and the point and
                // fuel panels are toggled by the code-040 flag. A family member gets the detail
                // and point panels, the no-point layout and an open drawer. Data flagged as
                // neither changes no layout.
                if (fragment.userData.isPersonMember()) {
                    fragment.showPointLayout();
                    fragment.closeNavigationDrawer();

                    fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(isCode040 ? View.GONE : View.VISIBLE);
                    fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(isCode040 ? View.VISIBLE : View.GONE);
                } else if (fragment.userData.isFamilyMember()) {
                    fragment.getActivity().findViewById(R.id.top_detail_root_relative_layout).setVisibility(View.VISIBLE);
                    fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.VISIBLE);
                    fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(View.GONE);
                    fragment.showNoPointLayout();
                    fragment.openNavigationDrawer();
                }

                // The member number only has to contain four consecutive digits somewhere, since
                // find() searches the whole string. "AB1234" passes, but "12-34" shows the
                // loss-card dialog and returns before the user info is displayed or registered.
                String memberNo = AppUtils.getCardMemberNo();
                Pattern PATTERN_LOSS_CARD = Pattern.compile("[0-9]{4}");
                Matcher matcher = PATTERN_LOSS_CARD.matcher(memberNo);
                if (!matcher.find()) {
                    fragment.navigateCustomMessage(fragment.getString(R.string.dialog_loss_card_suffix_title),
                            fragment.getString(R.string.dialog_loss_card_suffix_message));
                    return true;
                }

                fragment.showUserInfo(fragment.userData);

                // Ads are only requested inside Main2Activity, with "1" passed for family members
                // and "0" otherwise.
                if (fragment.getActivity() instanceof Main2Activity) {
                    String familyFlag = fragment.userData.isFamilyMember() ? "1" : "0";

                    AdPresenter.showAdIfNeeded(fragment.getActivity(), familyFlag,
                            fragment.buildCardQuery(),
                            fragment.getCustomerKey());
                }
                // For non-code-040 persons, a non-empty phone number takes the place of the status
                // code. It is then shown at the maintenance font size, with the indicator made
                // invisible and the point layout disabled. With an empty phone number, the status
                // code is shown at the big size, with the indicator visible and the layout
                // enabled.
                if (!isCode040 && fragment.userData.isPersonMember()) {
                    String statusCode = fragment.userData.getStatusCode();
                    boolean ERROR_MESSAGE_MAINTENANCE = !TextUtils.isEmpty(fragment.userData.getPhoneNumber());
                    String value = ERROR_MESSAGE_MAINTENANCE ? fragment.userData.getPhoneNumber() : statusCode;

                    TextView textView = (TextView) fragment.getActivity().findViewById(R.id.point_value_text_view);
                    textView.setText(value);

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            fragment.getResources().getDimension(ERROR_MESSAGE_MAINTENANCE
                                    ? R.dimen.top_font_point_maintenance
                                    : R.dimen.top_font_big));

                    // The size is recorded only after setTextSize has applied the chosen
                    // dimension, so what is saved matches what is shown.
                    fragment.saveTextSize(textView);

                    View view = fragment.getActivity().findViewById(R.id.top_point_indicator_image_view);
                    // Both views are null-checked before use, unlike the other lookups in this
                    // method, so a layout without them is skipped without error.
                    if (view != null) {
                        view.setVisibility(ERROR_MESSAGE_MAINTENANCE ? View.INVISIBLE : View.VISIBLE);
                    }

                    view = fragment.getActivity().findViewById(R.id.top_point_relative_layout);
                    if (view != null) {
                        view.setEnabled(!ERROR_MESSAGE_MAINTENANCE);
                    }

                    ((TextView) fragment.getActivity().findViewById(R.id.point_date_text_view))
                            .setText(fragment.userData.getMessage());

                    fragment.handlePushIntent();
                }

                // The loading views stay up only for scraped code-040 data. For a person member,
                // the fuel script injected above is still running, and its "fuel:" result clears
                // them in route ordinal 7.
                fragment.getTopWebView().clearHistory();
                fragment.setWebViewVisible(false);
                if (!isCode040 || fragment.topController.pageResponse.isJson()) {
                    fragment.hideLoadingViews();
                }

                // Registration of user info is the last step, and the true return skips both the
                // system_error check and the route switch for this message.
                fragment.registerUserInfo();
                return true;
            }
            // The dialog shows the payload after the prefix with a fixed title. The method does
            // not return here, so the route switch still runs with the stripped message.
            if (message.startsWith("system_error:")) {
                message = message.replace("system_error:", "");
                CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance("システムエラー", message);
                dialogFragment.setOnButtonClickListener(new ConfirmClickListener(this));
                dialogFragment.show(fragment.getFragmentManager(), "dialog_error");
            }

            // routes are told apart by their position in ScriptUtil.PageRoute
            switch (UrlManager.getInstance().getScreenType(webView.getUrl()).ordinal()) {
                // Ordinals 1 and 3 share the handling of the title:, member_top:, login_error: and
                // card_list: prefixes. An empty message only triggers the pending push intent.
                case 1:
                case 3:
                    if (!TextUtils.isEmpty(message)) {
                        if (message.startsWith("title:")) {
                            Logger.logMessage(message);
                        } else if (message.startsWith("member_top:")) {
                            message = message.replace("member_top:", "");
                            // member_top: data replaces any existing userData outright, unlike the
                            // tops: branch, which keeps earlier data.
                            fragment.userData = ResponseParser.parseCardDetail(message);

                            if (AppUtils.isTorlaZaName(fragment.userData.getCardKind())) {
                                // Data flagged as neither kind follows the release-date rule used
                                // elsewhere: after that date it ends with the member error dialog,
                                // and before it the member is promoted to person.
                                if (!fragment.userData.isPersonMember() && !fragment.userData.isFamilyMember()) {
                                    if (AppUtils.isAfterReleaseDate()) {
                                        fragment.navigateCustomMessage(fragment.getString(R.string.dialog_member_error_title),
                                                fragment.getString(R.string.dialog_member_error_message));
                                        return true;
                                    }

                                    fragment.userData.setPersonMember(true);
                                }

                                if (fragment.userData.isPersonMember()) {
                                    fragment.showPointLayout();
                                    fragment.closeNavigationDrawer();

                                    // The card kind decides between the discount fuel script and
                                    // the point balance script. The same flag then sets the rebino
                                    // status and decides whether the point or the fuel panel is
                                    // visible.
                                    boolean isCode040 = fragment.isTorlaZaName(fragment.userData.getCardKind());
                                    String js = (isCode040 ? ScriptUtil.buildDiscountFuelScript() : ScriptUtil.buildPointBalanceScript());

                                    fragment.loadUrlWithGuard(fragment.getTopWebView(), js, false, fragment.getActivity().getApplicationContext());
                                    fragment.updateRebinoStatus(isCode040);

                                    fragment.getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(isCode040 ? View.GONE : View.VISIBLE);
                                    fragment.getActivity().findViewById(R.id.top_fuel_root_relative_layout).setVisibility(isCode040 ? View.VISIBLE : View.GONE);

                                    // The session cookie is logged only when present. It is then
                                    // split into key-value pairs for CardInfo.buildCardLabel, and
                                    // the label is appended to the card kind after a space, so a
                                    // kind "X" with label "Y" becomes "X Y".
                                    String cookie = CookieUtils.getSessionCookie();
                                    if (cookie != null) {
                                        Logger.logMessage(cookie);
                                    }
                                    String rebino = CardInfo.buildCardLabel(fragment.getActivity().getApplicationContext(),
                                            CookieUtils.parseKeyValuePairs(cookie));
                                    Logger.logMessage(rebino);
                                    fragment.userData.setCardKind(fragment.userData.getCardKind() + " " + rebino);

                                    fragment.showUserInfo(fragment.userData);

                                    fragment.registerUserInfo();
                                    fragment.handlePushIntent();
                                } else if (fragment.userData.isFamilyMember()) {
                                    fragment.showNoPointLayout();
                                    fragment.openNavigationDrawer();
                                    fragment.showUserInfo(fragment.userData);
                                    fragment.registerUserInfo();
                                    fragment.openWebViewMeisai();
                                }
                            } else {
                                // A card kind that fails the name check clears auto-login and
                                // shows the card-not-found login error.
                                PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
                                fragment.navigateToLoginErrorMessage(fragment.getString(R.string.login_error_eneos_card_not_found));
                            }
                        } else if (message.startsWith("login_error:")) {
                            message = message.replace("login_error:", "");
                            Logger.logMessage(message);
                            // All stored preferences are cleared before the login error is shown
                            // with the server's text.
                            PreferenceStore.clearPreferences(fragment.getActivity().getApplicationContext());
                            fragment.navigateToLoginErrorMessage(message);
                        } else if (message.startsWith("card_list:")) {
                            message = message.replace("card_list:", "");

                            AnalyticsTracker.trackEvent(fragment,
                                    AnalyticsTracker.EventCategory.MULTIPLE_JSON,
                                    AnalyticsTracker.EventAction.SCRAPING_PC_CARD,
                                    AnalyticsTracker.EventLabel.MULTIPLE_JSON);

                            // The card_list: JSON is parsed into cardList, and its size picks the
                            // next step: 0 gives the login error, 1 clicks that card on the page,
                            // and more than one opens the selection screen.
                            fragment.cardList = ResponseParser.parseCardList(message);

                            switch (fragment.cardList.size()) {
                                case 0:
                                    fragment.navigateToLoginError();

                                    break;
                                case 1:
                                    // The card's brand code is used as the link position. For
                                    // example, 2 yields "$('.card_text a').eq(2).click();", which
                                    // clicks the third card link on the page.
                                    int cardNo = fragment.cardList.get(0).getBrandCode();

                                    String js = String.format(Locale.US,
                                            "(function(){\n" +
                                                    "    $('.card_text a').eq(%d).click();\n" +
                                                    "}());"
                                            , cardNo);

                                    fragment.loadUrlWithGuard(fragment.getTopWebView(), js, false, fragment.getActivity().getApplicationContext());

                                    break;
                                default:
                                    // With several cards, the select button is shown and the
                                    // loading views are hidden before the selection fragment takes
                                    // over.
                                    fragment.cardSelectButton.setVisibility(View.VISIBLE);
                                    fragment.hideLoadingViews();

                                    fragment.showCardSelectFragment(fragment.cardList);

                                    break;
                            }
                        }
                    } else {
                        fragment.handlePushIntent();
                    }

                    break;
                // A "point:" payload is applied only when userData exists. The value is stored as
                // the status code and shown in the point view, then the WebView is hidden.
                case 6:

                    if (!TextUtils.isEmpty(message) && fragment.userData != null) {
                        if (message.startsWith("point:")) {
                            message = message.replace("point:", "");

                            if (fragment.getActivity() instanceof Main2Activity) {
                                String familyFlag = fragment.userData.isFamilyMember() ? "1" : "0";

                                AdPresenter.showAdIfNeeded(fragment.getActivity(), familyFlag,
                                        fragment.buildCardQuery(),
                                        fragment.getCustomerKey());
                            }

                            fragment.userData.setStatusCode(message);
                            ((TextView) fragment.getActivity().findViewById(R.id.point_value_text_view))
                                    .setText(fragment.userData.getStatusCode());
                            fragment.getTopWebView().clearHistory();
                            fragment.setWebViewVisible(false);
                            fragment.hideLoadingViews();
                        }
                    }

                    break;
                case 7:
                    // An empty message, missing userData or an already registered fuel result only
                    // clears the history and the loading views. Together with setRegistered(true),
                    // this makes the "fuel:" payload apply once.
                    if (TextUtils.isEmpty(message) || fragment.userData == null || fragment.userData.isRegistered()) {
                        fragment.getTopWebView().clearHistory();
                        fragment.hideLoadingViews();
                    } else if (message.startsWith("fuel:")) {
                        message = message.replace("fuel:", "");

                        if (fragment.getActivity() instanceof Main2Activity) {
                            String familyFlag = fragment.userData.isFamilyMember() ? "1" : "0";

                            AdPresenter.showAdIfNeeded(fragment.getActivity(), familyFlag,
                                    fragment.buildCardQuery(),
                                    fragment.getCustomerKey());
                        }

                        fragment.setWebViewVisible(false);
                        // parsePeriod splits the payload into two parts. The first is stored as
                        // the address and shown in the period view; the second is stored as the
                        // contact name and shown as the discount value.
                        StringPair pair = ResponseParser.parsePeriod(message);
                        fragment.userData.setAddress(pair.getFirst());
                        fragment.userData.setContactName(pair.getSecond());
                        ((TextView) fragment.getActivity().findViewById(R.id.top_discount_fuel_value_text_view))
                                .setText(fragment.userData.getContactName());
                        ((TextView) fragment.getActivity().findViewById(R.id.top_fuel_period_text_view))
                                .setText(fragment.userData.getAddress());
                        fragment.userData.setRegistered(true);

                        fragment.getTopWebView().clearHistory();
                        fragment.hideLoadingViews();
                        fragment.handlePushIntent();
                    }

                    break;
                case 9:
                    // This route starts a DelayedLoadTask tied to this client, and the message
                    // content is not used.
                    new DelayedLoadTask(this).execute();

                    break;
                // Route ordinal 0 only logs non-empty messages.
                case 0:
                    if (!message.isEmpty() && message.length() != 0) {
                        Logger.logMessage(message);
                    }
                    break;
                default:
                    break;
            }

            // Every message that reaches the end of the method is reported as handled, whether or
            // not a route matched.
            return true;
        }

        /**
         * Adds nothing to the base progress handling.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Each page title the WebView reports is copied into the top title view before the base
         * class is informed.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            TextView textView = (TextView) fragment.getActivity().findViewById(R.id.top_web_view_title_text_view);
            textView.setText(title);

            super.onReceivedTitle(view, title);
        }
    }
