/*
 * Drives the login and card-detail steps of a web page shown in the fragment's WebView by loading
 * its top page and injecting JavaScript. Stored credentials are read into fields by
 * loadCredentials, which must run before fillLoginForm, since the form is only filled when both
 * values are non-empty. The brand holder passed in chooses between two page layouts for both the
 * login script and the detail action.
 */
package app.card;

import android.webkit.WebView;

import com.torlaza.Fragment.TopFragment;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;

public class WebLoginHelper {
    /**
     * Empty until loadCredentials runs; fillLoginForm skips injection while either field is empty.
     */
    private String userId = "";
    private String password = "";

    /**
     * TOPページを開く
     *
     * @param  topWebView
     *            表示するWebView
     */
    public void openTopPage(WebView topWebView) {
        topWebView.loadUrl("https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
    }

    /**
     * 保存済みのIDとパスワードを読み込む
     *
     * @param fragment
     *            TopFragment
     */
    public void loadCredentials(TopFragment fragment) {
        userId = PreferenceStore.getId(fragment.getActivity().getApplicationContext());
        password = PreferenceStore.getPassword(fragment.getActivity().getApplicationContext());
    }
    /**
     * 明細選択アクションを実行
     *
     * @param fragment
     *            TopFragment
     * @param fpSyuruiKbn
     *            doSelectに渡す区分
     * @param url
     *            UNIQUEIDに渡す値
     */
    public void runDetailAction(TopFragment fragment, int fpSyuruiKbn, String url, CardBrandHolder brandHolder) {
        //ブランドに応じて実行するアクションを切り替える
        String js = brandHolder.isPremiumBrand() ? "doAction('/webapp/LP01030119Action.do?UNIQUEID=" + url + "', '', document.FbLP01030119, 'doSelect', '" + Integer.toString(fpSyuruiKbn) + "', 'true', true);" : "doAction('/webapp/TP01030112Action.do?UNIQUEID=" + url + "', '', document.FbTP01030112, 'doSelect', '" + Integer.toString(fpSyuruiKbn) + "', 'true', true);";
        // Premium brands call the LP01030119 action and form, others TP01030112; fpSyuruiKbn is
        // passed as its decimal string, so 2 becomes '2'.
        fragment.loadUrlWithGuard(fragment.getTopWebView(), js, false, fragment.getActivity().getApplicationContext());
    }

    /**
     * ログイン情報入力
     *
     * @param fragment
     *            TopFragment
     */
    public void fillLoginForm(TopFragment fragment, CardBrandHolder brandHolder) {
        //ログイン画面にてID・パスを自動設定してログイン押す
        //エラーメッセージが表示されている場合は入力しない
        String js = brandHolder.isPremiumBrand() ? "(function() {" + "$('.dLoginFormID input').val(" + "'" + escapeJs(userId) + "');" + "$('.dLoginFormPW input').val(" + "'" + escapeJs(password) + "');" + "var clickBtn = $('.pLoginFormBtn a').attr('onclick');" + "clickBtn = clickBtn.replace(/doLogin/g, \"doLoginSpApp\");" + "$('.pLoginFormBtn a').attr('onclick', clickBtn);" + "setTimeout(function () {" + "$('.pLoginFormBtn a').click()" + "}, 50);" + "}());" : "if((document.getElementById('login') != null) && (jQuery_2_1_4('.error_message').length == 0)){" + "document.getElementById('login').value = '" + escapeJs(userId) + "';" + "document.getElementById('pass').value = '" + escapeJs(password) + "';" +
                "var clickBtn = $('.btn-login a').attr('onclick');" + "clickBtn = clickBtn.replace(/doLogin/g, \"doLoginSpApp\");" + "$('.btn-login a').attr('onclick', clickBtn);" + "setTimeout(function () {" + "$('.btn-login a').click()" + "}, 50);" + "}";

        // The premium script fills the fields without checking for a shown error message, while
        // the other script only runs when a login element exists and no .error_message element is
        // present. Both rename doLogin to doLoginSpApp in the button's onclick and click it after
        // 50 ms.
        Logger.logMessage("[JSON]RUN login Script");
        if (!userId.equals("") && !password.equals("")) {
            fragment.loadUrlWithGuard(fragment.getTopWebView(), js, false, fragment.getActivity().getApplicationContext());
        }
        // Marked as loaded even when no script ran because a credential was empty.
        UrlManager.getInstance().setLoaded(true);
    }

    /**
     * JavaScriptの文字列リテラルに埋め込めるようにエスケープする
     */
    private static String escapeJs(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }


}
