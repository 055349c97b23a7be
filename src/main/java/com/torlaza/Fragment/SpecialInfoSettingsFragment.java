/*
 * Settings screen for the customer's issuing service station and favorite stations. onCreate
 * starts two server loads whose callbacks fill the station data and redraw the matching area.
 * onCreateView binds the views and wires the add, edit, back and touch listeners. Search and edit
 * screens are stacked over this one as child fragments; their close paths, openWebView and
 * openRegisterFragment, pop them and reload the affected data. Delete buttons go through
 * showDeleteDialog to DeleteConfirmClickListener.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.ServiceStation;
import com.torlaza.util.CustomerInfo;
import com.torlaza.util.Logger;
import com.torlaza.util.Marker;

import java.util.ArrayList;

public class SpecialInfoSettingsFragment extends PauseAwareFragment implements Marker {
    //region Views

    private LinearLayout issuingStationLayout, serviceStationList;

    /**
     * Enabled only while fewer than four favorites are listed; updateServiceStations2 sets its
     * icon and state.
     */
    private Button addButton;

    /**
     * subtitleText is visible only while favorites exist; titleText switches between the normal
     * note and the limit-reached note.
     */
    private TextView subtitleText, titleText;

    private SpecialInfoEditMode editMode;

    /**
     * Wrapper around the issuing row whose visibility follows issuingStation.isSelected().
     */
    private RelativeLayout issuingStationArea;

    //endregion

    //region Data
    ArrayList<ServiceStation> serviceStations;
    /**
     * Station codes checked to skip duplicates when the list loads and passed to the search page;
     * the callbacks add and remove entries here alongside serviceStations.
     */
    ArrayList<String> stationNames = new ArrayList<>();
    /**
     * Issuing station drawn by showIssuingStation; DeleteConfirmClickListener marks it unselected
     * when it is cleared.
     */
    ServiceStation issuingStation;

    //endregion

    private void bindStationItem(View view, ServiceStation station, boolean isIssuingStation) {
        // Fills one inflated row with the station's name and company; the delete listener takes
        // isIssuingStation as its deleteAll flag.
        TextView stationName = (TextView) view.findViewById(R.id.service_station_list_item_name);
        stationName.setText(station.getName());

        TextView companyName = (TextView) view.findViewById(R.id.service_station_list_item_company_name);
        companyName.setText(station.getCustomerName());

        // stations without a code, such as the default one, get no delete action
        if (!TextUtils.isEmpty(station.getStationCode())) {
            // A row with an empty code still has its delete button, but no listener is set on it
            // here.
            Button deleteButton = (Button) view.findViewById(R.id.service_station_list_item_delete);
            ServiceStationDeleteClickListener listener = new ServiceStationDeleteClickListener(this, station, isIssuingStation);
            deleteButton.setOnClickListener(listener);
        }
    }

    /**
     * Builds a placeholder station from string resources and marks it selected, so
     * showIssuingStation would show its area; no station code is set here.
     */
    final ServiceStation createDefaultStation() {
        ServiceStation defaultStation = new ServiceStation();
        defaultStation.setCustomerName(getString(R.string.special_info_default_service_station_company_name));
        defaultStation.setName(getString(R.string.special_info_default_service_station_name));
        defaultStation.setSelected(true);
        return defaultStation;
    }

    /**
     * Requests the issuing station with the customer code and the last-four value;
     * ServiceStationCallback handles the reply.
     */
    private void loadIssuingStation() {
        ApiClient2 apiClient2 = new ApiClient2(getActivity());
        apiClient2.getIssuingServiceStation(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(getContext()), new ServiceStationCallback(this));
    }

    /**
     * Clears both lists before the request, so the reply rebuilds them from scratch and the
     * duplicate check sees no stale codes.
     */
    private void reloadServiceStations() {
        serviceStations.clear();
        stationNames.clear();
        ApiClient2 apiClient2 = new ApiClient2(getActivity());

        apiClient2.getServiceStationList(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(getContext()), new ServiceStationListCallback(this));
    }

    //region Update Methods
    // Show/update issuing service station
    final void showIssuingStation() {
        // Skips drawing while the fragment is being removed, so a late reply does not touch a
        // screen that is going away.
        if (isRemoving())
            return;

        Logger.logMessage(issuingStation.getStationCode());
        Logger.logMessage(issuingStation.getName());
        Logger.logMessage(issuingStation.getCustomerName());

        // show the issuing station area only when it is selected
        int visibility = issuingStation.isSelected() ? View.VISIBLE : View.GONE;
        issuingStationArea.setVisibility(visibility);

        // The row is rebuilt on each call, and removeAllViews keeps at most one row in the
        // container.
        View itemView = getLayoutInflater().inflate(R.layout.service_station_list_item, issuingStationLayout, false);
        bindStationItem(itemView, issuingStation, true);
        issuingStationLayout.removeAllViews();
        issuingStationLayout.addView(itemView);
    }

    /**
     * Rebuilds the favorite rows from serviceStations and sets the subtitle, add button and note
     * to match the count. It returns early without a context, which inflation and getDrawable
     * need.
     */
    final void updateServiceStations2() {
        if (getContext() == null)
            return;
        Logger.logMessage("SERVICE STATIONS:");
        for (int i = 0; i < stationNames.size(); ++i) {
            Logger.logMessage(stationNames.get(i));
        }
        Logger.logMessage("updateServiceStations()");
        serviceStationList.removeAllViews();
        for (int ctr = 0; ctr < serviceStations.size(); ++ctr) {
            View convertView = getLayoutInflater().inflate(R.layout.service_station_list_item, issuingStationLayout, false);
            bindStationItem(convertView, serviceStations.get(ctr), false);
            serviceStationList.addView(convertView);
        }
        // With zero favorites the subtitle is hidden; with one or more it is shown.
        int visibility = serviceStations.size() > 0 ? View.VISIBLE : View.GONE;
        subtitleText.setVisibility(visibility);

        // At most four favorites: with 3 listed the button stays enabled, and with 4 it is
        // disabled and uses the disabled icon and note.
        boolean enable = serviceStations.size() < 4;
        int iconId = enable ? R.drawable.ic_add_ss : R.drawable.ic_add_ss_disabled;
        Drawable drawableTop = ContextCompat.getDrawable(this.getContext(), iconId);
        // The icon goes in the right-hand compound slot, the third argument.
        addButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTop, null);
        addButton.setEnabled(enable);

        int resourceId = enable ? R.string.special_info_favorite_service_station_note : R.string.special_info_favorite_service_station_disabled_note;
        titleText.setText(resourceId);
    }

    //endregion

    //region Public Methods
    public void showDeleteDialog(final String stationName, final boolean deleteAll) {
        // Confirmation dialog whose positive button runs DeleteConfirmClickListener with the given
        // code and flag; the negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(getString(R.string.special_info_delete_message));
        dialogBuilder.setPositiveButton(getString(R.string.special_info_delete_continue), new DeleteConfirmClickListener(this, deleteAll, stationName));
        dialogBuilder.setNegativeButton(getString(R.string.special_info_delete_cancel), null);
        dialogBuilder.create().show();
    }

    /**
     * Closes the register fragment added by SpecialInfoEditClickListener by popping its back stack
     * name inclusively, then refetches the issuing station.
     */
    public void openRegisterFragment() {
        ((Main2Activity) getActivity()).getCurrentChildFragmentManager().popBackStack("SpecialInfoRegisterFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadIssuingStation();
    }

    /**
     * Closes the search web view by popping its named entry inclusively and refetches the favorite
     * list; it does nothing once the fragment has no activity.
     */
    public void openWebView() {
        if (getActivity() == null)
            return;
        ((Main2Activity) getActivity()).getCurrentChildFragmentManager().popBackStack("SpecialInfoWebView", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        reloadServiceStations();
    }

    //endregion

    //region Ovveride Methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list must exist before reloadServiceStations, which clears it.
        serviceStations = new ArrayList<>();

        // Loads start in onCreate rather than onCreateView, so recreating only the view does not
        // trigger them again.
        loadIssuingStation();
        reloadServiceStations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_info_settings, container, false);
        issuingStationLayout = (LinearLayout) view.findViewById(R.id.fragment_special_info_settings_issuing_service_station);
        subtitleText = (TextView) view.findViewById(R.id.fragment_special_info_settings_title_2);
        titleText = (TextView) view.findViewById(R.id.otokui_register_text);

        serviceStationList = (LinearLayout) view.findViewById(R.id.fragment_special_info_settings_service_station_list);
        issuingStationArea = (RelativeLayout) view.findViewById(R.id.special_info_settings_issuing_service_station_area);

        // The root consumes every touch, so taps on empty parts of this screen are not passed on.
        view.setOnTouchListener(new ConsumeTouchListener(this));
        addButton = (Button) view.findViewById(R.id.fragment_special_info_settings_add_button);
        // Both arguments are this fragment; the second becomes the search fragment's parent, on
        // which openWebView is later called.
        addButton.setOnClickListener(new SearchWebViewClickListener(this, this));

        Button editButton = (Button) view.findViewById(R.id.fragment_special_info_settings_edit_button);

        editButton.setOnClickListener(new SpecialInfoEditClickListener(this, this));

        View backView = view.findViewById(R.id.toolbar_back_image_button);
        backView.setOnClickListener(new BackPressClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.editMode = null;
    }

    //endregion

    //region Inner Class
    public interface SpecialInfoEditMode {
    }

    //endregion
}
