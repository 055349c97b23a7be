/*
 * Handles the apply tap for TopFragment. It looks up the HUNBERGER_WEBDETAIL_APPLY URL from
 * UrlManager, wraps it with buildActionScript using two empty arguments, loads the result into the
 * owner's top web view and then sets webViewMode to CLEAR.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.ScriptUtil;
import com.torlaza.notification.UrlManager;

class ApplyClickListener implements View.OnClickListener {
	final TopFragment owner;

	ApplyClickListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		UrlManager urlManager = UrlManager.getInstance();
		String url = urlManager.getUrl(UrlManager.UrlType.HUNBERGER_WEBDETAIL_APPLY);
		url = ScriptUtil.buildActionScript(url, "", "");
		owner.loadUrlWithGuard(owner.getTopWebView(), url, false, owner.getActivity().getApplicationContext());
		owner.webViewMode = TopFragment.WebViewMode.CLEAR;

	}
}
