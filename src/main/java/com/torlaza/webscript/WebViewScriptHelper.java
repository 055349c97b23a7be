/*
 * Drives the first-login pages in one WebView by injecting JavaScript and recognising what the
 * scripts return. The form-result and login-id scripts return JSON behind a marker prefix. The
 * is...Message methods test a console message for that prefix, and the get...Payload methods strip
 * it, leaving the keys that FormResult and LoginId read. Other methods fill the card form,
 * redirect the back button to a scheme that isBackPressedUri detects, and expose a camera button.
 */
package com.torlaza.webscript;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.torlaza.b.enums.ScreenCode;
import com.torlaza.util.Logger;
import com.torlaza.util.WebViewHelper;

/**
 * Injects the first login scripts into a {@link WebView} and reads the results they write to the console.
 */
public class WebViewScriptHelper {

    /**
     * Used as a URI scheme: the back-button script navigates to it, and isBackPressedUri compares
     * only the scheme, returning false for null.
     */
    private static final String PREFIX_URI_ON_BACK_PRESSED = "onbackpressed";
    private static final String PREFIX_FORM_RESULT = "FirstLoginControl:";
    /**
     * Ends with PREFIX_FORM_RESULT, so the checks use startsWith. A complete-login message begins
     * with "Complete" and never passes isFirstLoginMessage.
     */
    private static final String KEY_LOGIN_ID_PREFIX = "CompleteFirstLoginControl:";
    /**
     * The {@link WebView} object managed by this {@link WebViewScriptHelper} object.
     */
    private WebView webView;
    /**
     * Constructor for a {@link WebViewScriptHelper} object.
     * @param weblet the {@link WebView} object the methods of this helper are going to apply to
     */
    public WebViewScriptHelper(WebView weblet) {
        webView = weblet;
    }

    public static boolean isBackPressedUri(Uri url) {
        return (url != null) && PREFIX_URI_ON_BACK_PRESSED.equals(url.getScheme());
    }

    /**
     * replaceAll reads the prefix as a regex, but it has no special characters, so each occurrence
     * is removed literally.
     */
    public String getCompleteLoginPayload(final ConsoleMessage data) {
        return WebViewHelper.parseAppLog(data).replaceAll(KEY_LOGIN_ID_PREFIX, "");
    }

    /**
     * Injects the script used to extract results from a submitted web form into the {@link WebView} object
     * this {@link WebViewScriptHelper} is managing for the current page.
     * <p>The script returns the result as JSON, prefixed with {@link #PREFIX_FORM_RESULT}.
     */
    public void injectFormResultScript() {
        // Branch order matters: the first title text contains the second, so testing the general
        // error title first would catch the unexpected-input case. A page with a form reports the
        // first form's name and succeeds unless an error_message element exists. A page with no
        // form reports success with an empty name.
        String resultJsTemplate = "(function(){\n" +
                "\tvar resultJson = {\n" +
                "\t\t success:false,\n" +
                "\t\t formName:'',\n" +
                "\t\t errorMessage:''\n" +
                "\t};\n" +
                "\tvar prefix = '%s';\n" +
                "\tvar title = document.title;\n" +
                "\tif (title.indexOf('想定外入力エラー') >= 0 && document.getElementsByClassName('errorText mb50_pc mb20_sp')[0]){\n" +
                "\t\tresultJson.success = false;\n" +
                "\t\tresultJson.formName = '%s';\n" +
                "\t\tresultJson.errorMessage = document.getElementsByClassName('errorText')[0].textContent;\n" +
                "\t} else if (title.indexOf('エラー') >= 0 && document.getElementsByClassName('error_message')[0]){\n" +
                "\t\tresultJson.success = false;\n" +
                "\t\tresultJson.formName = '%s';\n" +
                "\t\tresultJson.errorMessage = document.getElementsByClassName('error_message')[0].textContent;\n" +
                "\t} else {\n" +
                "\t\tvar form = document.getElementsByTagName('form');\n" +
                "\t\tif (form.length > 0) {\n" +
                "\t\t\tresultJson.formName = form[0].name;\n" +
                "\t\t\tvar error = document.getElementsByClassName('error_message');\n" +
                "\t\t\tif (error.length > 0) {\n" +
                "\t\t\t\tresultJson.success = false;\n" +
                "\t\t\t\tresultJson.errorMessage = error[0].textContent;\n" +
                "\t\t\t} else {\n" +
                "\t\t\t\tresultJson.success = true;\n" +
                "\t\t\t\tresultJson.errorMessage = '';\n" +
                "\t\t\t}\n" +
                "\t\t} else {\n" +
                "\t\t\tresultJson.success = true;\n" +
                "\t\t\tresultJson.formName = '';\n" +
                "\t\t}\n" +
                "\t}\n" +
                "\treturn prefix + JSON.stringify(resultJson);\n" +
                "}());";
        // The placeholders are filled in order: first the prefix, then the unexpected-error code
        // for the first branch, then the common-error code for the second.
        String script = String.format(resultJsTemplate, PREFIX_FORM_RESULT, ScreenCode.UNEXPECTED_ERROR.getCode(), ScreenCode.COMMON_ERROR.getCode());
        WebViewHelper.evaluateJs(webView, script, true);
    }

    /**
     * Fills the card number fields of the first login form in four chunks of up to four characters,
     * and the expiry fields when both month and year are given.
     * @param cardNumber The card number to fill out.
     * @param expiryMonth The expiry month to fill out.
     * @param expiryYear The expiry year to fill out.
     */
    public void fillCardNumber(String cardNumber, String expiryMonth, String expiryYear) {
        String[] numberChunks = new String[4];
        int chunkLength = 4;
        int numberLength = cardNumber.length();

        // The 14 digits 12345678901234 become 1234, 5678, 9012 and 34; ten digits leave the last
        // chunk empty, and characters after the sixteenth are dropped. cardNumber must not be
        // null.
        for (int index = 0; index < 4; ++index) {
            String chunk;
            int chunkStart = index * chunkLength;
            if (chunkStart >= numberLength) {
                chunk = "";
            } else {
                // This value holds the characters left after chunkStart and is then capped at 4,
                // so it is a length, not an end index.
                int chunkEnd = numberLength - chunkStart;
                chunkEnd = 4 < chunkEnd ? 4 : chunkEnd;
                chunk = cardNumber.substring(chunkStart, chunkStart + chunkEnd);
            }
            numberChunks[index] = chunk;
        }
        // Only the last chunk of the card number is logged
        Logger.logMessage("初回ログイン簡素化：" + "****" + " " + "****" + " " + "****" + " " + numberChunks[3] + " " + expiryMonth + "/" + expiryYear);
        // Each chunk passes through escapeJs, so a quote can't end the JavaScript string. The loop
        // hides the first four _placeholder elements; if fewer exist, the script fails after the
        // fields are set.
        String script = String.format("(function(){\n" +
                        "\tdocument.getElementById('vo.cardMemberNo1F').value = '%s';\n" +
                        "\tdocument.getElementById('vo.cardMemberNo2F').value = '%s';\n" +
                        "\tdocument.getElementById('vo.cardMemberNo3F').value = '%s';\n" +
                        "\tdocument.getElementById('vo.cardMemberNo4F').value = '%s';\n" +
                        "  for (let i = 0; i < 4; i++) {" +
                        "    document.getElementsByClassName('_placeholder')[i].setAttribute('style', 'display: none;');" +
                        "  }" +
                        "}());",
                escapeJs(numberChunks[0]), escapeJs(numberChunks[1]), escapeJs(numberChunks[2]), escapeJs(numberChunks[3]));
        WebViewHelper.evaluateJs(webView, script, false);

        // Expiry is written only when both parts are non-empty. It uses a separate script that
        // hides placeholders 4 and 5.
        if (!TextUtils.isEmpty(expiryMonth) && !TextUtils.isEmpty(expiryYear)) {
            String script2 = String.format("(function(){\n" +
                            "\tdocument.getElementById('vo.cardLimitM').value = '%s';\n" +
                            "\tdocument.getElementById('vo.cardLimitY').value = '%s';\n" +
                            "  for (let i = 4; i < 6; i++) {" +
                            "    document.getElementsByClassName('_placeholder')[i].setAttribute('style', 'display: none;');" +
                            "  }" +
                            "}());",
                    escapeJs(expiryMonth), escapeJs(expiryYear));
            WebViewHelper.evaluateJs(webView, script2, false);
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string.
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks
        // aren't doubled again: it's becomes it\'s. A null value stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Call only after isFirstLoginMessage; on a complete-login message this would leave the
     * leading "Complete" in place.
     */
    public String getFirstLoginPayload(ConsoleMessage data) {
        return WebViewHelper.parseAppLog(data).replaceAll(PREFIX_FORM_RESULT, "");
    }

    /**
     * Returns the text of the first f_formVerifyText element as {"loginId": ...} behind
     * KEY_LOGIN_ID_PREFIX. If the element is missing, the script throws and nothing prefixed is
     * returned.
     */
    public void injectLoginIdScript() {
        String resultJsTemplate = "(function(){\n" +
                "\tvar resultJson = {\n" +
                "\t\t loginId:''\n" +
                "\t};\n" +
                "\tvar prefix = '%s';\n" +
                "\tresultJson.loginId = document.getElementsByClassName('f_formVerifyText')[0].textContent;\n" +
                "\treturn prefix + JSON.stringify(resultJson);\n" +
                "}());";
        String script = String.format(resultJsTemplate, KEY_LOGIN_ID_PREFIX);
        WebViewHelper.evaluateJs(webView, script, true);
    }

    public void injectBackButtonScript() {
        String resultJsTemplate = "(function(){\n" +
                "\tdocument.getElementsByClassName('f_btnAreaPrev')[0].onclick = function(){\n" +
                "\t\tlocation.href = '%s://window_close';\n" +
                "\t};\n" +
                "}());";
        String script = String.format(resultJsTemplate, PREFIX_URI_ON_BACK_PRESSED);
        WebViewHelper.evaluateJs(webView, script, false);
    }

    public boolean isCompleteLoginMessage(final ConsoleMessage data) {
        return WebViewHelper.parseAppLog(data).startsWith(KEY_LOGIN_ID_PREFIX);
    }

    /**
     * Unhides the camera box, relabels it, and makes a click call performCardReadButtonClick on
     * the page's android object, which must be registered on this WebView as a JavaScript
     * interface. The callback only logs the returned value.
     */
    public void showCameraButton() {
        webView.evaluateJavascript("(function(){" +
                "  document.getElementsByClassName('f_btnBoxCamera')[0].style.display = '';" +
                "  var camera=document.getElementsByClassName('f_btnBoxCamera')[0].getElementsByClassName('f_camera')[0];" +
                "  camera.innerText = '読取カメラを起動する';" +
                "  camera.onclick = function(){android.performCardReadButtonClick()};" +
                "}());",
                value -> {
                    Logger.logMessage("初回ログイン簡素化：" + value);
                });
    }

    public boolean isFirstLoginMessage(ConsoleMessage data) {
        return WebViewHelper.parseAppLog(data).startsWith(PREFIX_FORM_RESULT);
    }
}
