/*
 * Turns error outcomes of the card web flow into screen changes. Most paths start FirstActivity
 * with FLAG_ACTIVITY_CLEAR_TOP, pass the dialog mode and text as "mode" and "message" extras,
 * finish the current activity and then reset the PopinfoFlag singleton. Other paths open the sorry
 * screen through WebUtils, reload the portal start page when auto-login is on, or simply show the
 * WebView again. handleLoginError picks its branch by searching the error text for specific string
 * resources.
 */
package app.card;

import android.content.Intent;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Fragment.TopFragment;
import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.WebUtils;

/**
 * 各種エラーから画面遷移する処理クラス
 */
public class ErrorNavigator {

	/**
	 * エラー画面からの遷移汎用
	 */
	public void navigateWithMode(TopFragment fragment, String message, FirstActivity.DialogType mode) {
		// Throws before the reset at the end of the method, so PopinfoFlag is not reset when the
		// fragment has no activity.
		if (fragment.getActivity() == null) {
			throw new RuntimeException("Activity Null");
		} else {
			Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
			intent.putExtra("mode", mode.toString());
			intent.putExtra("message", message);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
		}

		PopinfoFlag.getInstance().reset();
	}

	/**
	 * エラー画面からの遷移（メッセージ指定）
	 */
	public void navigateWithMessage(TopFragment fragment, String message, FirstActivity.DialogType mode) {
		// Pure delegation, so it behaves exactly like navigateWithMode.
		navigateWithMode(fragment, message, mode);
	}

	/**
	 * ログインエラー
	 */
	public void showLoginError(String message, TopFragment fragment) {
		// Clears stored preferences before leaving. The fragment must be attached here, because
		// its activity supplies the context before navigateWithMode runs its own null check.
		PreferenceStore.clearPreferences(fragment.getActivity().getApplicationContext());

		navigateWithMode(fragment, message, FirstActivity.DialogType.LOGIN_ERROR);
	}

	/**
	 * 未加入離脱
	 */
	public void showNoMemberError(TopFragment fragment) {
		if (fragment.getActivity() == null) {
			throw new RuntimeException("Activity Null");
		} else {
			// Turns auto-login off, then shows a titled custom dialog built from the not-a-member
			// string resources instead of a caller-supplied message.
			PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
			Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
			intent.putExtra("mode", FirstActivity.DialogType.CUSTOM.toString());
			intent.putExtra("title", fragment.getString(R.string.err_no_member_title));
			intent.putExtra("message", fragment.getString(R.string.err_no_member_message));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
		}

		PopinfoFlag.getInstance().reset();
	}

	/**
	 * sorry画面（メッセージ指定）
	 */
	public void openSorry(String url, String message, TopFragment fragment) {
		WebUtils.openSorryScreen(url, message, fragment.getActivity());
		PopinfoFlag.getInstance().reset();
	}

	/**
	 * sorry画面（URL・メッセージ指定）
	 */
	public void showSorry(String url, String message, TopFragment fragment) {
		openSorry(url, message, fragment);
	}

	/**
	 * 再表示 又はAppトップに戻す
	 */
	public void reloadOrNavigate(TopFragment fragment, String message, FirstActivity.DialogType mode) {
		// message and mode are used only on the branch without auto-login; the reload branch
		// ignores them. PopinfoFlag is reset on both branches.
		if(PreferenceStore.getAutoLoginFlag(fragment.getActivity().getApplicationContext())){
			//自動ログイン設定時は再表示
			ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
			fragment.getTopWebView().loadUrl(
					"https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
		}else{
			//Appトップへ
			if (fragment.getActivity() == null) {
				throw new RuntimeException("Activity Null");
			} else {
				Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
				intent.putExtra("mode", mode.toString());
				intent.putExtra("message", message);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(intent);
				fragment.getActivity().finish();
			}
		}

		PopinfoFlag.getInstance().reset();
	}

	/**
	 * 画面再表示
	 */
	public void clearAndReload(TopFragment fragment) {
		// Loads nothing. It clears the WebView's back history, makes the WebView visible and hides
		// the loading views.
		fragment.getTopWebView().clearHistory();
		fragment.setWebViewVisible(true);
		fragment.hideLoadingViews();
	}

	/**
	 * ログインエラーコールバック
	 */
	public void handleLoginError(TopFragment fragment, String errorMessage) {
		// This check runs first, so a message containing either PUM text never reaches the family
		// or forced-change branches below.
		if (errorMessage.contains(fragment.getString(R.string.err_pumsso_message01)) || errorMessage.contains(fragment.getString(R.string.err_pumsso_message02))) {
			fragment.showPumErrorDialog();
			// The injected script reads the first form's name and the digits after UNIQUEID= at
			// the end of its action. For example, an action ending in "UNIQUEID=123" gives "123".
			// It calls the page's doAction only when both values were found, and with no form on
			// the page it does nothing.
			String script = "(function(){" +
					"\tfunction getFormData() {" + "\n" +
					"\t\tvar $form = $('form'), " + "\n" +
					"\t\t\tdata = {};" + "\n" +
					"\t\tif ($form.size() == 0) {" + "\n" +
					"\t\t\treturn data;" + "\n" +
					"\t\t}" + "\n" +
					"\t\tdata.name = $form.eq(0).prop('name');" + "\n" +
					"\t\tvar match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);" + "\n" +
					"\t\tif (match.length == 2) {" + "\n" +
					"\t\t\tdata.uniqueId = match[1];" + "\n" +
					"\t\t}" + "\n" +
					"\t\treturn data;" + "\n" +
					"\t}" + "\n" +
					"\tvar data = getFormData();" + "\n" +
					"\tif (data.name && data.uniqueId) {" + "\n" +
					"\t\tdoAction('/webapp/ToMyPageAction.do?UNIQUEID=' + data.uniqueId, '', eval('document.' + data.name), 'doToMyPage', '-1', 'true', true);" +
					"\t}" +
					"}());";
			fragment.loadUrlWithGuard(fragment.getTopWebView(), script, false, fragment.getActivity().getApplication());
			return;
		}
		// For the family error, history is cleared and execution then falls through to show the
		// WebView, as in the default case.
		if (errorMessage.contains(fragment.getString(R.string.err_family2_0))) {
			fragment.getTopWebView().clearHistory();
		} else if (errorMessage.contains(fragment.getString(R.string.err_forced_change_id))) {
			// Returns without showing the WebView or hiding the loading views, leaving the
			// change-id screen in front.
			fragment.openForceChangeId();
			return;
		}

		fragment.setWebViewVisible(true);
		fragment.hideLoadingViews();
	}

}
