/*
 * Shows the road service menu as a list with a header row and a footer row, tracks the screen in
 * analytics once per visit, and opens each item's target. Clicks route by item index: the first
 * asks for confirmation before a call, the third adds HearingImpairmentFragment, and the second
 * and fourth each add a WebViewFragment for a fixed page. Every child screen goes on top of the
 * list through the child back stack. The loaded flag keeps onResume from tracking twice and is
 * cleared whenever a child opens. A granted call permission under request code 0 shows the call
 * dialog.
 */
package com.torlaza.Fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.RoadActivity;
import com.torlaza.Fragment.cards.ServiceItems;
import com.torlaza.R;
import com.torlaza.adapter.CustomListAdapter;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.Logger;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

/**
 * 道路サービスの説明画面用のFragment
 */
public class RoadServiceFragment extends ListFragment {
    /**
     * Filled once in onCreate from ServiceItems.items, so it outlives any recreation of the view.
     */
    private CustomListAdapter serviceAdapter;
    /**
     * Inflated in onCreateView and attached in onActivityCreated. The header takes list position 0
     * and the footer the last position, and onListItemClick skips both.
     */
    private View headerView;
    private View footerView;

    boolean loaded = false;

    /*---------------------
     * Override fields and methods
     *--------------------*/

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        serviceAdapter = new CustomListAdapter(getActivity());
        serviceAdapter.addAll(ServiceItems.items);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        headerView = inflater.inflate(R.layout.list_header, null);
        footerView = inflater.inflate(R.layout.list_footer, null);

        View rootView = inflater.inflate(R.layout.fragment_road, container, false);

        View backButton = rootView.findViewById(R.id.toolbar_back_image_button);
        backButton.setOnClickListener(new RoadServiceBackClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header and footer go in before setListAdapter, because older Android versions accept
        // list headers only before an adapter is set.
        if(headerView != null) {
            getListView().addHeaderView(headerView);
        }

        if(footerView != null) {
            getListView().addFooterView(footerView);
        }

        setListAdapter(serviceAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;

            FragmentActivity activity = getActivity();

            boolean fromLoginOrFirstActivity;

            // Main2Activity is never tracked. The plain screen name is used for a RoadActivity not
            // opened from login, or for any host other than FirstActivity. FirstActivity, and a
            // RoadActivity opened from login, get the from-login name.
            if (activity instanceof Main2Activity) {
                fromLoginOrFirstActivity = true;
            } else if (activity instanceof RoadActivity) {
                fromLoginOrFirstActivity = !((RoadActivity)activity).isFromLoginActivity();
            } else {
                fromLoginOrFirstActivity = !(activity instanceof FirstActivity);
            }

           if(!(activity instanceof Main2Activity)) {
                String str = getString(fromLoginOrFirstActivity ? R.string.screen_name_load_service : R.string.screen_name_load_service_from_login);

                AnalyticsTracker.trackFragmentScreenWithMessage(this, str);
           }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        int clickPosition = position;
        int count = l.getCount();
        // Example: with four items the list count is 6. Position 0 is the header and 5 is the
        // footer, and position 3 becomes item index 2 after the decrement.
        if (clickPosition == 0 || clickPosition == count - 1) {
            return;
        }

        clickPosition--;

        switch (clickPosition) {
            case 0:
                showCallConfirmDialog();
            break;

            case 2:
                // Clearing loaded lets the next onResume track the screen again.
                loaded = false;

                Fragment fragment1 = new HearingImpairmentFragment();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // The child is added rather than replacing anything, so the list stays underneath
                // and popping the named back stack entry removes the child.
                transaction.add(R.id.road_service_relative_layout, fragment1);

                transaction.addToBackStack(getString(R.string.tab_road_service));
                transaction.commit();
            break;

            case 1:
            case 3:
                loaded = false;

                String url;

                switch(clickPosition ) {
                // Index 1 and index 3 each map to their own fixed page; the default branch is only
                // reached for index 3.
                case 1:
                    url = "https://gps.timesrescue.co.jp/loc_mb/locationAgreement.html?cid=jxeneos";
                break;
                default:
                    url = "https://app.cardsite.example:65521/roadservice/about.html";
                break;
                }

                FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();

                WebViewFragment fragment2 = WebViewFragment.newInstance(url);

                transaction2.add(R.id.road_service_relative_layout, fragment2);

                transaction2.addToBackStack(getString(R.string.top_road_service));
                transaction2.commit();
            break;

            default:
            break;
        }
    }

    /*---------------------
     * Methods
     *--------------------*/
    final void showCallDialog() {
        // Both this dialog and the confirmation dialog use the tag "call_dialog";
        // RoadServiceCallListener receives the button choice.
        CommonDialogFragment callDialog = CommonDialogFragment.newInstance(
                0,
                R.string.road_service_tel_number,
                R.string.call,
                android.R.string.cancel
        );
        callDialog.setOnButtonClickListener(new RoadServiceCallListener(this));
        callDialog.show(getFragmentManager(), "call_dialog");
    }


    private void showCallConfirmDialog() {
        CommonDialogFragment confirmDialogFragment = CommonDialogFragment.newInstance(
               R.string.road_service_tel_dialog_title,  R.string.road_service_tel_dialog_message,
               R.string.road_service_call_dialog_continue, android.R.string.cancel);

        // CallPermissionDialogListener receives the choice made on the confirmation dialog.
        confirmDialogFragment.setOnButtonClickListener(new CallPermissionDialogListener(this));

        confirmDialogFragment.show(getFragmentManager(), "call_dialog");

    }
     /*---------------------
     * Listeners
     *--------------------*/
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and is only logged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallDialog();
                } else {
                    Logger.logMessage("RoadServiceFragment:Call Permission Not Granted");
                }
            break;
            default:
            break;
        }
    }
}
