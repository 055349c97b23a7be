/*
 * Builds JavaScript snippets, as strings, for pages that provide jQuery ($) and a doAction
 * function: the action builders find the first form's name and its UNIQUEID and call doAction with
 * that ID and an optional session parameter appended to a target path. PageRoute maps a visited
 * URL to a page by substring and supplies that page's script, some of them templates with %s slots
 * still to be filled. isMemberPageUrl classifies URLs by fixed prefixes and fragments. AccessState
 * and SessionMode each carry one static mutable field that holds state shared across the process.
 */
package com.torlaza;

import android.text.TextUtils;

import com.torlaza.notification.UrlManager;
import com.torlaza.util.Logger;

/**
 *  スクリプトを構築するユーティリティークラス
 */
public class ScriptUtil {
    /**
     * ログアウト時のスクリプトを構築する。
     */
    public static final String buildLogoutScript() {
        // No session parameter is added, so the injected call becomes doAction('<logout
        // path>?UNIQUEID=<id>', ..., 'doLogout', ...).
        final UrlManager.UrlType urlType = UrlManager.UrlType.LOGOUT;
        final String url = UrlManager.getInstance().getUrl(urlType);
        return ScriptUtil.buildActionScript(url, "", "doLogout");
    }

    /**
     * @url {String} 遷移先のURL -
     */

    public static String buildInitScript(final String url) {
        // Unlike buildActionScript, joins the ID with '&', so url must already carry a query; it
        // also passes '_blank' as the target and false as the last doAction argument, fills the
        // second %s with an empty string and fixes the action to doInit. Example: url
        // '/webapp/X.do?command=a' with form ID 42 calls
        // doAction('/webapp/X.do?command=a&UNIQUEID=42', '_blank', ...).
        return String.format(
            "(function(){\n" +
                "    function getFormData() {\n" +
                "        var $form = $('form'), \n" +
                "            data = {};\n" +
                "        if ($form.size() == 0) {\n" +
                "            return data;\n" +
                "        }\n" +
                "        data.name = $form.eq(0).prop('name');\n" +
                "        var match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);\n" +
                "        if (match.length == 2) {\n" +
                "            data.uniqueId = match[1];\n" +
                "        }\n" +
                "        return data;\n" +
                "    }\n" +
                "    var data = getFormData();\n" +
                "    if (data.name && data.uniqueId) {\n" +
                "        doAction(\n" +
                "            '%s&UNIQUEID=' + data.uniqueId + '%s',\n" +
                "            '_blank', eval('document.' + data.name), '%s', '-1', 'true', false);\n" +
                "    }\n" +
                "}());",
            url, "", "doInit"
        );
    }

    /**
     * フォームのUNIQUEIDを付けて指定URLへアクションを実行するスクリプトを構築する。
     */
    public static String buildActionScript(final String url, final String session, final String action) {
        // The injected code does nothing unless a form exists and its action ends in
        // UNIQUEID=<digits>; the ID is read from the first form and joined with '?'. A non-empty
        // session is appended after '&', an empty one adds nothing. Example: url
        // '/webapp/ToADMC145Action.do', session 'a=b', ID 42 gives
        // '/webapp/ToADMC145Action.do?UNIQUEID=42&a=b'.
        return String.format(
            "(function(){\n" +
                "    function getFormData() {\n" +
                "        var $form = $('form'), \n" +
                "            data = {};\n" +
                "        if ($form.size() == 0) {\n" +
                "            return data;\n" +
                "        }\n" +
                "        data.name = $form.eq(0).prop('name');\n" +
                "        var match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);\n" +
                "        if (match.length == 2) {\n" +
                "            data.uniqueId = match[1];\n" +
                "        }\n" +
                "        return data;\n" +
                "    }\n" +
                "    var data = getFormData();\n" +
                "    if (data.name && data.uniqueId) {\n" +
                "        doAction(\n" +
                "            '%s?UNIQUEID=' + data.uniqueId + '%s',\n" +
                "            '', eval('document.' + data.name), '%s', '-1', 'true', true);\n" +
                "    }\n" +
                "}());",
            url, !TextUtils.isEmpty(session) ? "&" + session : session, action
        );
    }

    /**
     * トップ画面からの割引燃料表示リンク押下時のスクリプトを構築する。
     */
    public static final String buildDiscountFuelScript() {
        // Passes an empty action name, so doAction receives '' as its action argument.
        final UrlManager.UrlType urlType = UrlManager.UrlType.TOP_DISCOUNT_FUEL;
        final String url = UrlManager.getInstance().getUrl(urlType);
        return ScriptUtil.buildActionScript(url, "", "");
    }

    /**
     * 遷移先URLに応じてアクションスクリプトを構築する。
     * クエリを既に含むURLの場合はUNIQUEIDを「&」で連結する。
     */
    public static String buildRoutedActionScript(final String url, final String session, final String action) {
        // Only this exact string is treated as already carrying a query; any other URL, even one
        // differing only in parameter order, gets the '?' form below.
        final String originalUrl = "/webapp/ToTP01030201Action.do?command=doInit&vo.kinoType=02010101&vo.gamenType=TP";

        final String param = (!TextUtils.isEmpty(session)) ? "&" + session : session;

        // Exact match joins UNIQUEID with '&'; for example the constant URL with ID 42 becomes
        // '...&vo.gamenType=TP&UNIQUEID=42'.
        if (originalUrl.equals(url)) {
            return String.format(
                "(function(){\n" +
                    "    function getFormData() {\n" +
                    "        var $form = $('form'), \n" +
                    "            data = {};\n" +
                    "        if ($form.size() == 0) {\n" +
                    "            return data;\n" +
                    "        }\n" +
                    "        data.name = $form.eq(0).prop('name');\n" +
                    "        var match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);\n" +
                    "        if (match.length == 2) {\n" +
                    "            data.uniqueId = match[1];\n" +
                    "        }\n" +
                    "        return data;\n" +
                    "    }\n" +
                    "    var data = getFormData();\n" +
                    "    if (data.name && data.uniqueId) {\n" +
                    "        doAction(\n" +
                    "            '%s&UNIQUEID=' + data.uniqueId + '%s',\n" +
                    "            '', eval('document.' + data.name), '%s', '-1', 'true', true);\n" +
                    "    }\n" +
                    "}());",
                url, param, action
            );
        }

        // Every other URL is treated as having no query yet, so UNIQUEID follows '?'.
        return String.format(
            "(function(){\n" +
                "    function getFormData() {\n" +
                "        var $form = $('form'), \n" +
                "            data = {};\n" +
                "        if ($form.size() == 0) {\n" +
                "            return data;\n" +
                "        }\n" +
                "        data.name = $form.eq(0).prop('name');\n" +
                "        var match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);\n" +
                "        if (match.length == 2) {\n" +
                "            data.uniqueId = match[1];\n" +
                "        }\n" +
                "        return data;\n" +
                "    }\n" +
                "    var data = getFormData();\n" +
                "    if (data.name && data.uniqueId) {\n" +
                "        doAction(\n" +
                "            '%s?UNIQUEID=' + data.uniqueId + '%s',\n" +
                "            '', eval('document.' + data.name), '%s', '-1', 'true', true);\n" +
                "    }\n" +
                "}());",
            url, param, action
        );
    }

    /**
     *  アクセスの状態を示す列挙型
     */
    public enum AccessState {
        /**
         *  ログイン前アクセス
         */
        BeforeLoginAccess,
        /**
         * ログイン後アクセス
         */
        AfterLoginAccess,
        /**
         *  その他のアクセス
         */
        OtherAccess;

        /**
         *  最後のアクセス状態
         */
        public static AccessState lastAccess;
    }

    /**
     * 会員ページのURLかどうかを判定する。
     */
    public static boolean isMemberPageUrl(final String url) {

        // Checks run in order and the first decisive one wins; empty or null input is never a
        // member page.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("https://my.portal.example/webapp/ToTPMyPageAction.do?command=doInit")) {
            return true;
        }

        if (url.startsWith("https://my.portal.example/webapp/ToMyPageAction.do?command=doInit")) {
            return true;
        }

        // This exclusion must precede the general _NoValidate rule below, which would otherwise
        // accept such a URL.
        if (url.contains("TP02010102Action_NoValidate.do?")) {
            return false;
        }

        // Campaign return pages are excluded by containing PageRoute.getUrl, the host prefix plus
        // path; an excluded URL still goes on to the checks below.
        if (url.startsWith("https://my.portal.example/webapp/") && url.contains("Action_NoValidate.do?") &&
            !url.contains(PageRoute.WEB_CAMPAIGN_PAGE_RETURN_1.getUrl()) &&
            !url.contains(PageRoute.WEB_CAMPAIGN_PAGE_RETURN_2.getUrl())
            ) {
            return true;
        }

        if (url.startsWith("https://my.portal.example/webapp/") && url.contains("ToTP01020403Action.do")) {
            return true;
        }

        // 'TP01020101Action.do' is also contained in the login URL
        // 'ToTP01020101Action.do?command=doInit', so a login URL under this host returns true
        // here.
        if (url.startsWith("https://my.portal.example/webapp/") && (url.contains("TP01020101Action.do") || url.contains("ToTP01030101Action.do"))) {
            return true;
        }

        // Any URL outside the listed prefixes and fragments, including ones on other hosts, falls
        // through to false.
        return false;

    }


    /**
     * アクセスセッションを示す列挙型
     */
    public enum SessionMode {
        /**
         *  通常のアクセスセッション
         */
        FOR_NORMAL,

        /**
         * タイムアウト用のセッション
         */
        FOR_TIMEOUT;

        /**
         * 直前のセッションモード
         */
        public static SessionMode lastMode;
    }


    /**
     * ポイント残高照会時のJavaScriptスクリプトを構築する。
     *
     */
    public static final String buildPointBalanceScript() {
        // A relative path, joined with '?UNIQUEID=' by buildActionScript, with no session and an
        // empty action name.
        final String url = "/webapp/ToADMC145Action.do";
        return ScriptUtil.buildActionScript(url, "", "");

    }

    /**
     * WebView からアクセスするURLの内容に応じてJavaScript系の文字列を組み立てる列挙型
     *
     */
    public enum PageRoute {
        /**
         *  ログイン画面を示すURL
         */
        LOGIN("ToTP01020101Action.do?command=doInit"),

        /**
         * カード選択または会員トップ画面への遷移を伴うURL
         */
        CARD_SELECT_OR_MEMBER_TOP("TP01020101Action.do?UNIQUEID="),

        /**
         *  カード直接指定を伴うURL
         */
        DIRECT_CARD_SELECT("TP01020101Action.do?UNIQUEID="),

        /**
         *  会員トップ画面
         */
        MEMBER_TOP("TP01030101"),

        /**
         *  会員トップ画面への戻り
         */
        RETURN_MEMBER_TOP("ToMyPageAction.do"),

        /**
         *  明細照会画面
         */
        DETAIL_INQUIRY("TP03020101"),

        /**
         * ポイント残高照会遷移を伴うURL
         */
        POINT_BALANCE_INQUIRY("ADMC145"),

        /**
         *  割引燃料表示遷移を伴うURL
         */
        DISCOUNT_FUEL("ADME151"),

        /**
         *  WEB明細訴求画面からの確認画面を示す遷移を伴うURL
         */
        WEB_DETAIL_CONFIRM("ToADMC491"),

        /**
         * WEB明細訴求画面への遷移を伴うURL
         */
        WEB_DETAIL_FORM("ADMC491"),

        /**
         * WEB明細訴求画面からの約款画面への遷移を伴うURL
         */
        WEB_DETAIL_AGREEMENT("ADMC492"),

        /**
         *  WEB明細訴求画面からの登録完了画面への遷移を伴うURL
         */
        WEB_DETAIL_REGISTERED("ADMC493"),

        /**
         *  キャンペーンページへの遷移を伴うURL
         */
        WEB_CAMPAIGN_PAGE("ADMC136"),

        /**
         * キャンペーンページからの戻りURL
         */
        WEB_CAMPAIGN_PAGE_RETURN_1("ADMC138Action_NoValidate"),

        /**
         * キャンペーンページからの戻りURL
         */
        WEB_CAMPAIGN_PAGE_RETURN_2("AAMC00004Action_NoValidate"),

        /**
         *  ログアウト遷移を伴うURL
         */
        LOGOUT("logout.html"),

        /**
         * アクセス先不明
         */
        NONE("---");

        /**
         * Substring matched by fromUrl and appended to the host by getUrl;
         * CARD_SELECT_OR_MEMBER_TOP and DIRECT_CARD_SELECT share the same path.
         */
        private String path;

        PageRoute(final String path) {
            this.path = path;
        }

        /**
         * URLの文字列から列挙型を判定する
         * @return 判定した列挙型,合致しないURLの場合はNONEを返す
         */
        public static PageRoute fromUrl(final String url) {
            // Logged before the empty check.
            Logger.logMessage(url);
            if (TextUtils.isEmpty(url)) {
                return NONE;
            }

            // NONEは評価しない
            for (final PageRoute route : PageRoute.values()) {
                // Constants are tried in declaration order and the first whose path is contained
                // in the URL wins, so order decides overlaps: 'ToADMC491' must stay before
                // 'ADMC491', or a confirm URL would resolve to WEB_DETAIL_FORM, and a URL
                // containing 'TP01020101Action.do?UNIQUEID=' resolves to
                // CARD_SELECT_OR_MEMBER_TOP, never DIRECT_CARD_SELECT. NONE's path is skipped.
                if (!route.equals(NONE) && url.contains(route.path)) {
                    return route;
                }
            }

            // 会員トップ画面へ戻ってきた場合のチェック
            if (url.contains("ToTPMyPageAction.do") || url.contains("ToMyPageAction.do")) {
                // Adds 'ToTPMyPageAction.do', which the loop does not recognise, as a return to
                // the member top.
                return RETURN_MEMBER_TOP;
            }

            return NONE;
        }

        /**
         * Returns the script for this page, or an empty string for RETURN_MEMBER_TOP,
         * WEB_DETAIL_REGISTERED, LOGOUT and NONE. LOGIN, DISCOUNT_FUEL and DIRECT_CARD_SELECT
         * return templates whose %s slots must be filled with String.format before injection;
         * scripts that report data prefix their result, such as 'member_top:', 'point:' or
         * 'fuel:', and the prefix identifies the page in the returned value.
         */
        public String buildScript() {
            switch (this) {
                case LOGIN:
                    // The two slots take the login ID and the password, in that order; the
                    // button's link is clicked after a 50 ms delay.
                    return "(function(){$('#login').val('%s');$('#pass').val('%s');var elem = $('.btn-login').eq(0).find('a').eq(0); setTimeout(function(){elem.click();}, 50);}());";

                // Only reports the page title, prefixed with 'title:'.
                case CARD_SELECT_OR_MEMBER_TOP:
                    return "(function(){\n" +
                        "    return \"title:\" + document.title;\n" +
                        "}());";
                // Calls window.onload() before reading, then returns 'member_top:' plus JSON with
                // mail address, card name, number and image, billing amount without the 円 sign,
                // billing date as yyyy/m/d or '' when absent, whether a web statement entry
                // exists, and the important-notice lines.
                case MEMBER_TOP:
                    return
                        "(function(){\n" +
                        "    window.onload();\n" +
                        "    var $card = $('#CardName').find('dd p'),\n" +
                        "        cardName = $card.contents().eq(0).text(),\n" +
                        "        cardNumber = $card.find('span').text(),\n" +
                        "        cardImage = $('#CardImage img').eq(0).prop('src'),\n" +
                        "        billingDate = $('#MeisaiDetail')\n" +
                        "        .find('p')\n" +
                        "        .eq(0)\n" +
                        "        .text()\n" +
                        "        .match(/(\\d{4}\\/\\d{1,2}\\/\\d{1,2})/);\n" +
                        "    var importantInfo = $('#ImportantInfoIn')\n" +
                        "        .find('li')\n" +
                        "        .map(function() {\n" +
                        "            return $(this).text().replace(/^[ 　\\s]|[ 　\\s]$/, \"\");\n" +
                        "        }).toArray();\n" +
                        "    var data = {\n" +
                        "        mailAddress: $('#Mailaddress').find('span').text(),\n" +
                        "        cardName: cardName,\n" +
                        "        cardNumber: cardNumber,\n" +
                        "        cardImage: cardImage,\n" +
                        "        billingAmount: $('#Amount').text().replace(/円/, \"\"),\n" +
                        "        billingDate: ((billingDate && billingDate.length > 1) ? billingDate[1] : \"\"),\n" +
                        "        webDetail: ($('#Meisai .regist').size() > 0),\n" +
                        "        importantInfo: importantInfo\n" +
                        "    };\n" +
                        "    return \"member_top:\" + JSON.stringify(data);\n" +
                        "}());"
                        ;
                // Returns the first line of the first .card_name text, or '' when there is none,
                // with no prefix.
                case DETAIL_INQUIRY:
                    // 明細照会画面でのスクリプト
                    return
                        "(function(){\n" +
                        "	var $card = $('.card_name');\n" +
                        "	var cardName = \"\";\n" +
                        "	if ($card.size() > 0) {\n" +
                        "		cardName = $card.eq(0).text().split(\"\\n\")[0];\n" +
                        "	}\n" +
                        "	return cardName;\n" +
                        "}());\n";

                // Returns 'point:' followed by the text of the span whose id is vo.POINTZAN.
                case POINT_BALANCE_INQUIRY:
                    // ポイント残高照会画面でのスクリプト
                    return
                        "(function(){\n" +
                        "    return \"point:\" + $('span[id=\"vo.POINTZAN\"]').text();\n" +
                        "}());"
                        ;

                // Slots take month and day; it searches the fifth table's cells for that date and,
                // from the matching row, takes the period from the first cell and the leading
                // digits of the second as the discount. Only exactly one match yields its JSON;
                // zero or several give 'fuel:{}'.
                case DISCOUNT_FUEL:
                    // 指定日付の行から期間と割引額を取り出す
                    return
                        "(function(){\n" +
                        "   var data = {};\n" +
                        "    var row = $('table').eq(4).find('td')\n" +
                        "        .filter(function(){\n" +
                        "            return $(this).text().match(/%s月%s日/);\n" +
                        "        }).map(function(){\n" +
                        "            var $this = $(this),\n" +
                        "                date = $this.text(),\n" +
                        "                period = $this.closest('tr').find('td').eq(0).text();\n" +
                        "                discount = $this.closest('tr').find('td').eq(1).text().match(/^[ \\s]*(\\d+)/)[1];\n" +
                        "               data = { period: period, discount: discount };\n" +
                        "            return JSON.stringify(data); \n" +
                        "        });\n" +
                        "    return \"fuel:\" + ((row.length == 1) ? row[0] : JSON.stringify({}));\n" +
                        "}());"
                        ;

                // Rewrites labels in place and returns nothing: the text after the radio with
                // value 1, パソコン in the text after the first line break of the e-mail note, and the
                // first button's caption; each change is skipped when its element is missing.
                case WEB_DETAIL_FORM:
                    // WEB明細訴求画面遷移時のスクリプト
                    return
                        "(function(){\n" +
                        "	var template = \"スマートフォン・パソコン\";\n" +
                        "	var $radio = $('input:radio[value=\"1\"]');\n" +
                        "	if ($radio.size() == 1) {\n" +
                        "		$radio[0].nextSibling.nodeValue = template;\n" +
                        "	}\n" +
                        "	var $p = $('.text_s_normal_email');\n" +
                        "	if ($p.size() > 0) {\n" +
                        "		var $br = $p.eq(0).find('br');\n" +
                        "		if ($br.size() > 0) {\n" +
                        "			$br[0].nextSibling.nodeValue = \n" +
                        "				$br[0].nextSibling.nodeValue.replace(/パソコン/, template);\n" +
                        "		}\n" +
                        "	}\n" +
                        "	$div = $('.button_big_l');\n" +
                        "	if ($div.size() > 0) {\n" +
                        "		var $span = $div.eq(0).find('span');\n" +
                        "		if ($span.size() > 0) {\n" +
                        "			$span.eq(0).text(\"利用特約に同意して明細WEB確認サービスに登録する\");\n" +
                        "		}\n" +
                        "	}\n" +
                        "}());\n"
                        ;

                // The slot takes text identifying a card; the script picks the first .card_text
                // element containing it, passes its position as the selection index to doAction,
                // and reuses the UNIQUEID from the first form's action. When nothing matches, the
                // index is -1.
                case DIRECT_CARD_SELECT:
                    // カード直接指定時のスクリプト
                    return
                        "(function(){\n" +
                        "    function byArray(collection) {\n" +
                        "        return Array.prototype.slice.call(collection);\n" +
                        "    }\n" +
                        "    var arr = byArray(document.getElementsByClassName('card_text'));\n" +
                        "    var filterArr = arr.filter(function(value){\n" +
                        "        return value.innerText.includes('%s');\n" +
                        "    });\n" +
                        "    var index = arr.indexOf(filterArr[0]);\n" +
                        "    var uniqueId = document.forms[0].action.match(/UNIQUEID=(\\d+)/)[1];\n" +
                        "    JavaScript:doAction('/webapp/TP01030101Action.do?UNIQUEID=' + uniqueId, '', document.FbTP01030101, 'doSelect', index, 'true', true);\n" +
                        "}());"
                        ;
                // Submits the form ID to the ADMC491 action with doAction3, via
                // buildActionScript's '?' join.
                case WEB_DETAIL_CONFIRM:
                    return buildActionScript("/webapp/ADMC491Action.do", "", "doAction3");
                // The agreement page moves on to ADMC493 with doAction2.
                case WEB_DETAIL_AGREEMENT:
                    return buildActionScript("/webapp/ADMC493Action.do", "", "doAction2");
                // All three campaign routes share one script that empties each .lineup1 block
                // whose h3 contains 【NOE】.
                case WEB_CAMPAIGN_PAGE:
                case WEB_CAMPAIGN_PAGE_RETURN_1:
                case WEB_CAMPAIGN_PAGE_RETURN_2:
                // キャンペーンページの「【NOE】」を含む項目を削除する
                return
                    "(function(){\n" +
                    " $('.lineup1').each(function(){\n" +
                    "   var $this = $(this);\n" +
                    "   if ($this.find('h3').text().indexOf(\"【NOE】\") != -1) {\n" +
                    "        $this.empty();\n" +
                    "    }\n" +
                    "   });\n" +
                    "}());\n"
                    ;
                default:
                    return "";
            }
        }

        /*
         *  ホストを含めたURLを返す
         */
        public String getUrl() {
            // Host plus path; isMemberPageUrl uses this for the campaign return exclusions, and
            // NONE yields the host followed by '---'.
            return "https://my.portal.example/webapp/" + this.path;
        }
    }





}
