/*
 * Handles the top screen's buttons by view id, steering the owner's web view and its webViewMode.
 * Card select runs a script that clicks the first card link when the current page is the member
 * top, and otherwise loads a fixed start action. Detail-here runs a script that ScriptUtil builds
 * from an apply-detail path. The notification register button shows the special info merit view.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.notification.UrlManager;

class TopButtonClickListener implements View.OnClickListener {
    final TopFragment owner;

    TopButtonClickListener(TopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
                UrlManager urlManager = UrlManager.getInstance();

                switch(view.getId()) {
                case R.id.top_card_select_button: {
                    owner.webViewMode = TopFragment.WebViewMode.CARD_SELECT;

                    // UrlManager classifies the current URL; the click script is only used when it
                    // is the member top page.
                    if (urlManager.getScreenType(owner.getTopWebView().getUrl()) == ScriptUtil.PageRoute.MEMBER_TOP) {
                        owner.loadUrlWithGuard(owner.getTopWebView(), "(function() {$('.cardchoice a').eq(0).click();}());", false, owner.getActivity().getApplicationContext());
                    } else {
                        owner.getTopWebView().loadUrl("https://my.portal.example/webapp/ToTPMyPageAction.do?command=doInit");
                    }
                }
                break;
                case R.id.top_detail_here_button: {
                    // The path comes from UrlManager and the script is run in the current page;
                    // the mode is cleared after the script is queued.
                    String path = urlManager.getUrl(UrlManager.UrlType.HUNBERGER_WEBDETAIL_APPLY);
                    String script = ScriptUtil.buildActionScript(path, "", "");
                    owner.loadUrlWithGuard(owner.getTopWebView(), script, false, owner.getActivity().getApplicationContext());
                    owner.webViewMode = TopFragment.WebViewMode.CLEAR;
                }
                break;

                case R.id.top_special_info_notification_register_button:
                    owner.showSpecialInfoMerit();
                break;

                default:
                break;
                }
            }
        }
