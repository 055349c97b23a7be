/*
 * Routes taps on TopFragment's menu tiles by view id. Most tiles build a JavaScript action, load
 * it into the top web view through loadUrlWithGuard and set webViewMode to CLEAR. The other tiles
 * open an inquiry page, a browser dialog or WebViewActivity. The point, point exchange and billing
 * branches depend on owner.userData: family members and personal or non-personal accounts get
 * different targets.
 */
package com.torlaza.Fragment;

import android.content.Intent;
import android.view.View;

import com.torlaza.Activity.WebViewActivity;
import com.torlaza.R;
import com.torlaza.ScreenType;
import com.torlaza.notification.UrlManager;
import com.torlaza.ScriptUtil;
import com.torlaza.util.Logger;

class MenuClickListener implements View.OnClickListener {
	final TopFragment owner;

	MenuClickListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String url = "";
		UrlManager urlManager = UrlManager.getInstance();
		switch (v.getId()) {
		case R.id.top_fuel_relative_layout:
			Logger.logMessage(owner.getTopWebView().getUrl());
			url = urlManager.getUrl(UrlManager.UrlType.TOP_DISCOUNT_FUEL);
			// The script takes the page's first form and matches its action against
			// ([0-9A-Z]+)Action.+UNIQUEID=(\d+). It then calls doAction with the formatted path
			// plus that UNIQUEID, using the form named Fb plus the prefix. For an action
			// XYZAction.do?UNIQUEID=42 it submits to path?UNIQUEID=42 with document.FbXYZ.
			url = String.format("(function(){\nvar $form = $('form').eq(0);var match = $form.attr('action').match(/([0-9A-Z]+)Action.+UNIQUEID=(\\d+)/);var name = $form.attr('name');doAction('%s?UNIQUEID=' + match[2], '', eval(\"document.Fb\"+match[1]), '', '-1', 'true', 'true');}());",
					url);
			owner.loadUrlWithGuard(owner.getTopWebView(), url, false, owner.getActivity().getApplicationContext());

			owner.webViewMode = TopFragment.WebViewMode.CLEAR;
			break;
		case R.id.top_point_relative_layout:
			// Family members go to inquiry page type 2 instead of the web view.
			if (owner.userData != null && owner.userData.isFamilyMember()) {
				owner.openInquiryPage(2);
				break;
			}



			// Without user data the account type is unknown, so the tap does nothing.
			if (owner.userData == null) {
				break;
			}
			// Personal accounts get the point balance URL as a doInit action. Other accounts reuse
			// the form script with a fixed path.
			if (owner.userData.isPersonalFlag()) {
				url = urlManager.getUrl(UrlManager.UrlType.TOP_POINT_BALANCE);
				url = ScriptUtil.buildActionScript(url, "", "doInit");
			} else {
				url = String.format("(function(){\nvar $form = $('form').eq(0);var match = $form.attr('action').match(/([0-9A-Z]+)Action.+UNIQUEID=(\\d+)/);var name = $form.attr('name');doAction('%s?UNIQUEID=' + match[2], '', eval(\"document.Fb\"+match[1]), '', '-1', 'true', 'true');}());",
						"/webapp/ToADMC145Action.do");
			}
			owner.loadUrlWithGuard(owner.getTopWebView(), url, false, owner.getActivity().getApplicationContext());
			owner.webViewMode = TopFragment.WebViewMode.CLEAR;
			break;
		case R.id.top_campaign_relative_layout:
		case R.id.top_campaign_relative_layout_wide:
			url = urlManager.getUrl(UrlManager.UrlType.TOP_CAMPAIGN);
			url = String.format("(function(){\nvar $form = $('form').eq(0);var match = $form.attr('action').match(/([0-9A-Z]+)Action.+UNIQUEID=(\\d+)/);var name = $form.attr('name');doAction('%s?UNIQUEID=' + match[2], '', eval(\"document.Fb\"+match[1]), '', '-1', 'true', 'true');}());",
					url);
			owner.loadUrlWithGuard(owner.getTopWebView(), url, false, owner.getActivity().getApplicationContext());
			owner.webViewMode = TopFragment.WebViewMode.CLEAR;

			break;
		case R.id.top_useful_navi_relative_layout:
			owner.showOpenBrowserDialog(R.string.top_eneos_mobile_site);
			break;
		case R.id.top_point_exchange_relative_layout:
			// Uses the same null guard as the point tile.
			if (owner.userData == null) {
				break;
			}

			if (owner.userData.isPersonalFlag()) {

				url = urlManager.getUrl(UrlManager.UrlType.TOP_POINT_PROGRAM);
				url = ScriptUtil.buildActionScript(url, "", "doInit");
			} else {

				String script = "/webapp/ToTP01030103Action.do";
				// Non-personal accounts get a fixed path with its own query parameters instead of
				// a UrlManager entry.
				url = ScriptUtil.buildActionScript(script, "vo.kinoType=030402&vo.gamenType=ENEOS", "doInit");
			}

			owner.loadUrlWithGuard(owner.getTopWebView(), url, false, owner.getActivity().getApplicationContext());
			owner.webViewMode = TopFragment.WebViewMode.CLEAR;
			break;
		case R.id.top_member_site_relative_layout:
			url = "https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit";

			Intent intent = new Intent(owner.getContext(), WebViewActivity.class);
			intent.putExtra("url", url);
			// This tile leaves the top web view untouched and opens a fixed page in a separate
			// activity, using DIRECT_DESTROY's code as the request code.
			owner.startActivityForResult(intent,ScreenType.DIRECT_DESTROY.getCode());
			break;
		case R.id.top_billing_amount_relative_layout:
			Logger.logMessage(owner.getTopWebView().getUrl());
			// Family members go to inquiry page type 1. Everyone else gets the default inquiry page.
			if (owner.userData != null && owner.userData.isFamilyMember()) {
				owner.openInquiryPage(1);
				break;
			}
			// Reached both for non-family users and when userData is null.
			owner.openInquiryPageDefault();
			break;
		default:
			break;
		}

	}
}
