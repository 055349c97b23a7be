/*
 * Responds to the help item in the navigation list. When the host's activity exists and is not
 * finishing, it logs an analytics event built from the hamburger, outside-browser and flexpay-help
 * string resources. It then shows an AlertDialogFragment with the flexpay title, message and OK
 * button.
 */
package com.torlaza.adapter;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AnalyticsTracker;

class FlexpayHelpClickListener implements View.OnClickListener {
    final NavigationListAdapter host;

    FlexpayHelpClickListener(NavigationListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The string lookups and the fragment manager both need a live activity, so taps during
        // teardown are ignored.
        if (host.activity == null || host.activity.isFinishing()) return ;
        AnalyticsTracker.trackEvent(host.activity
                , host.activity.getString(R.string.event_category_name_hamburger),
                host.activity.getString(R.string.event_action_name_outside_browser),
                host.activity.getString(R.string.event_label_name_hamburger_eneos_flexpay_help));
        AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
        builder.setTitleResource(R.string.flexpay_dialog_title);
        builder.setMessageResource(R.string.flexpay_dialog_description);
        builder.setPositiveButtonResource(R.string.flexpay_dialog_ok);
        builder.show(host.activity
                .getSupportFragmentManager(), "");
    }
}
