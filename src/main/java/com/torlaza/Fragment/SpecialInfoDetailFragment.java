/*
 * Shows the detail of one special-information item, whose code arrives in the fragment arguments.
 * Each onResume calls loadDetails, which sends the customer code, the CustomerInfo.getLastFour2
 * value and the item code through ApiClient2 and hands the root view to DetailResponseHandler;
 * bindDetails fills a view from serviceStation. Using a coupon takes the path showUseCouponDialog,
 * then onPositiveClick with the USE_COUPON tag, then useCoupon, which shows a loading dialog and
 * posts the request. The fragment serves as both the positive and the negative callback of its
 * confirm dialog.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.LoaderImageView;
import com.torlaza.R;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.Notification2;
import com.torlaza.dialog.ConfirmDialogFragment;
import com.torlaza.util.CustomerInfo;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.Logger;

public class SpecialInfoDetailFragment extends PauseAwareFragment implements ConfirmDialogFragment.PositiveCallback, ConfirmDialogFragment.NegativeCallback {

    private DetailListener listener;
    /**
     * The item drawn by bindDetails and read by LinkClickListener. It is package-private, so
     * classes in this package can reach it, and bindDetails does nothing while it is null.
     */
    Notification2 serviceStation;

    public SpecialInfoDetailFragment() {
    }

    /**
     * Create the fragment through this method, because loadDetails and useCoupon read the item
     * code back from these arguments under service_station_code_key.
     */
    public static SpecialInfoDetailFragment newInstance(final String serviceStationCode) {
        SpecialInfoDetailFragment fragment = new SpecialInfoDetailFragment();
        Bundle b = new Bundle();
        b.putString("service_station_code_key", serviceStationCode);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View detailView = inflater.inflate(R.layout.fragment_special_info_details, container, false);
        // Only the back button, the touch listener and the coupon button are wired here; the
        // settings and link buttons are wired in bindDetails once data exists.
        detailView.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new BackClickListener(this));

        detailView.setOnTouchListener(new ConsumeTouchListener2(this));


        Button settingButton = (Button) detailView.findViewById(R.id.special_information_useCouponButton);
        settingButton.setOnClickListener(new RefreshClickListener(this));

        return detailView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateView, so getView() inside loadDetails returns the
        // inflated view and the item is fetched again each time the screen comes back.
        loadDetails();
    }

    /**
     * Fills the views under the given root from serviceStation and attaches the settings and link
     * button listeners.
     */
    final void bindDetails(final View v) {

        if (serviceStation == null)
            return;

        TextView stationNameView = (TextView) v.findViewById(R.id.fragment_special_info_detail_service_station_name);

        Logger.logMessage("Category: " + serviceStation.getCategoryId());

        // Station names appear only for category "2" with a non-null station array, and all other
        // items get an empty name. Names are joined with "、": stations A, B and C give "A、B、C", a
        // single station gives "A", and an empty array gives "".
        if (serviceStation.getCategoryId().equals("2") && serviceStation.getServiceStations() != null) {
            String text = "";

            if (serviceStation.getServiceStations().length > 1) {
                for (int i = 0; i < serviceStation.getServiceStations().length; i++) {
                    if (i < serviceStation.getServiceStations().length - 1) {
                        text += serviceStation.getServiceStations()[i].getName() + "、";
                    } else {
                        text += serviceStation.getServiceStations()[i].getName();
                    }
                }
            } else if (serviceStation.getServiceStations().length == 1) {
                text = serviceStation.getServiceStations()[0].getName();
            }
            stationNameView.setText(text.trim());
        } else {
            stationNameView.setText("");
        }

        LoaderImageView detailImage = (LoaderImageView) v.findViewById(R.id.fragment_special_info_detail_image);
        detailImage.setOnLoaderListener(new ImageLoadListener(this, detailImage));
        // Uses loader id 0 with detailImage as the callbacks. initLoader reuses an existing loader
        // with that id together with its earlier arguments, and forceLoad starts a fresh load
        // either way.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, LoaderImageView.createLoaderArgs(this.serviceStation.getImageUrl()), detailImage).forceLoad();

        TextView detailBodyText = (TextView) v.findViewById(R.id.fragment_special_info_detail_body);
        detailBodyText.setText(this.serviceStation.getBody());

        TextView dateText = (TextView) v.findViewById(R.id.special_info_list_item_period);
        dateText.setText("期間：" + serviceStation.getPeriodForDisplay());

        TextView timeText = (TextView) v.findViewById(R.id.special_info_list_item_time);
        timeText.setText("クーポン利用時間：" + serviceStation.getOpeningHour());

        // The checks compare against the text "null", not a null reference. A "null" period hides
        // the border area and leaves the time row's visibility unchanged. Otherwise the area is
        // shown, and the time row is hidden only when the opening hour is "null".
        if("null".equals(serviceStation.getPeriodForDisplay())) {
            v.findViewById(R.id.special_information_period_border_area).setVisibility(View.GONE);
        } else {

            if (!"null".equals(serviceStation.getOpeningHour())) {
                v.findViewById(R.id.special_information_period_border_area).setVisibility(View.VISIBLE);
                v.findViewById(R.id.special_info_list_item_time).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.special_information_period_border_area).setVisibility(View.VISIBLE);
                v.findViewById(R.id.special_info_list_item_time).setVisibility(View.GONE);
            }
        }

        TextView titleText = (TextView) v.findViewById(R.id.fragment_special_info_detail_title);
        titleText.setText(this.serviceStation.getTitle());

        // The maker and model rows appear only when both answers are non-empty, so one empty
        // answer hides both.
        if (serviceStation.getAnswer1().length() > 0 && serviceStation.getAnswer2().length() > 0) {
            TextView makerText = (TextView) v.findViewById(R.id.fragment_special_info_detail_maker);
            makerText.setText(getString(R.string.special_info_detail_maker) + serviceStation.getAnswer1());

            TextView modelText = (TextView) v.findViewById(R.id.fragment_special_info_detail_model);
            modelText.setText(getString(R.string.special_info_detail_body) + serviceStation.getAnswer2());
            v.findViewById(R.id.fragment_special_info_detail_answers).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.fragment_special_info_detail_answers).setVisibility(View.GONE);
        }

        Button button = (Button) v.findViewById(R.id.fragment_special_info_detail_settings);
        button.setOnClickListener(new DetailSettingsClickListener(this));

        Button linkButton = (Button) v.findViewById(R.id.fragment_special_info_detail_link_button);
        Logger.logMessage("GOT URL: " + serviceStation.getUrl());
        Logger.logMessage("LENGTH: " + serviceStation.getUrl().length());
        // The button and its listener exist only for a non-empty URL; for example, "" hides the
        // button.
        if (serviceStation.getUrl().length() > 0) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setOnClickListener(new LinkClickListener(this));
        } else {
            linkButton.setVisibility(View.GONE);
        }

        // A one-time unused coupon shows the use button, a one-time used coupon shows the used
        // markers without the button, and a permanent coupon shows neither.
        if (serviceStation.getOneTime()) {
            if(!serviceStation.getHasAppUserCreatedAt()) {
                //coupon not used
                v.findViewById(R.id.special_information_usedCoupon).setVisibility(View.GONE);
                v.findViewById(R.id.special_information_usedCoupon_discription).setVisibility(View.GONE);
                v.findViewById(R.id.special_information_usedCoupon_forAnswer).setVisibility(View.GONE);

                v.findViewById(R.id.special_information_useCouponButtonArea).setVisibility(View.VISIBLE);
            } else {
                //coupon already used
                v.findViewById(R.id.special_information_usedCoupon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.special_information_usedCoupon_discription).setVisibility(View.VISIBLE);
                v.findViewById(R.id.special_information_usedCoupon_forAnswer).setVisibility(View.VISIBLE);

                v.findViewById(R.id.special_information_useCouponButtonArea).setVisibility(View.GONE);
            }

        } else {
            //coupon permanent
            v.findViewById(R.id.special_information_usedCoupon).setVisibility(View.GONE);
            v.findViewById(R.id.special_information_usedCoupon_discription).setVisibility(View.GONE);
            v.findViewById(R.id.special_information_usedCoupon_forAnswer).setVisibility(View.GONE);

            v.findViewById(R.id.special_information_useCouponButtonArea).setVisibility(View.GONE);
        }
    }


    /**
     * Captures the root view at call time, so it must run after onCreateView, as it does from
     * onResume. The arguments must also hold the item code set by newInstance.
     */
    final void loadDetails() {
        final View v = getView();
        new ApiClient2(getActivity()).getSpecialInfoDetails(
                CustomerInfo.getCustomerCode2(
                ),
                CustomerInfo.getLastFour2(getContext()),
                getArguments().getString("service_station_code_key"),
                new DetailResponseHandler(this, v)
        );
    }

    /**
     * Shows the confirm dialog under the tag USE_COUPON with this fragment as the callback;
     * onPositiveClick checks that same tag.
     */
    final void showUseCouponDialog()
    {
        ConfirmDialogFragment.newInstance(this).show(getFragmentManager(), "USE_COUPON");
    }

    /**
     * Shows the loading dialog under the tag "loading" before posting the use-coupon request for
     * the same item; JsonResultListener receives the reply.
     */
    private void useCoupon()
    {
        FragmentDialogs.showLoadingDialog(
                getFragmentManager(),
                "loading"
        );


        new ApiClient2(getActivity()).useCoupon(
                CustomerInfo.getCustomerCode2(),
                CustomerInfo.getLastFour2(getContext()),
                getArguments().getString("service_station_code_key"),
                new JsonResultListener(this)
        );
    }

    @Override
    public void onPositiveClick(DialogInterface dialogInterface, int id, String tag) {

        // Only the USE_COUPON dialog triggers coupon use, and positive clicks carrying other tags
        // are ignored.
        if(tag.equals("USE_COUPON"))
            useCoupon();
    }

    /**
     * Declining the dialog does nothing.
     */
    @Override
    public void onNegativeClick(DialogInterface dialogInterface, int id, String tag) {

    }

    public interface DetailListener {
    }
}
