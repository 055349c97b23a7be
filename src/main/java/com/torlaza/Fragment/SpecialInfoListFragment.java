/*
 * Shows the latest member notifications in a list. onResume and every change of the activity's
 * child back stack clear the adapter and request the list again; the reply arrives through
 * SpecialInfoResponseHandler, which calls showItems to parse the JSON into notifications and fill
 * the adapter. The parsed items are kept, so a recreated view can refill its adapter before a new
 * reply arrives. The back-stack listener is registered with each new view and removed in
 * onDestroyView.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;
import com.torlaza.adapter.SpecialInfoAdapter;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.Notification2;
import com.torlaza.util.CustomerInfo;
import com.torlaza.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会員情報--最新のお知らせを表示するためのフラグメント
 */
public class SpecialInfoListFragment extends PauseAwareFragment {
    private SpecialInfoListener listener;
    /**
     * Package-visible so the back-stack listener can clear it; a new adapter is created with each
     * view.
     */
    SpecialInfoAdapter adapter;
    /**
     * Last parsed notifications; it outlives view recreation and is replaced as a whole on each
     * reply.
     */
    private List<Notification2> items;
    /**
     * Package-visible so the response handler can reset its empty view after a failed reply.
     */
    ListView listView;
    /**
     * Kept so the same instance can be removed in onDestroyView.
     */
    private BackStackChangeListener backStackChangeListener;

    public interface SpecialInfoListener {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_info_list,
                container, false);
        listView = view.findViewById(R.id.fragment_special_info_list_view);
        adapter = new SpecialInfoAdapter(getContext());
        adapter.setFragment(this);
        adapter.initPicasso();
        // Refills from the previous reply when the view is recreated, so the list is not empty
        // until the next request finishes.
        if (null != items) {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // The list view shows this placeholder while the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.special_info_list_empty));
        listView.setAdapter(adapter);
        ((Button) view.findViewById(R.id.fragment_special_info_list_settings))
                .setOnClickListener(new DetailNavigateClickListener(this));
        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new BackButtonClickListener(this));

        view.setOnTouchListener(new ConsumeTouchListener3(this));
        // Registered on the activity's child manager rather than on this fragment's own, so pops
        // there trigger a reload; it is removed in onDestroyView so callbacks stop once the view
        // is gone.
        backStackChangeListener = new BackStackChangeListener(this);
        ((Main2Activity)getActivity()).getCurrentChildFragmentManager().addOnBackStackChangedListener(backStackChangeListener);

        ((Main2Activity) getActivity()).setDrawerLocked(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The activity may already be gone here; the field is cleared either way, so a repeated
        // call does nothing.
        if (null != backStackChangeListener && getActivity() != null) {
            ((Main2Activity) getActivity()).getCurrentChildFragmentManager()
                    .removeOnBackStackChangedListener(backStackChangeListener);
        }
        backStackChangeListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the rows and fetches again; the stored items stay until a reply
        // replaces them.
        adapter.clear();
        requestSpecialInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    final void requestSpecialInfo() {
        // The current view is captured now and handed to the handler for its empty-view lookup.
        final View view = getView();
        final ApiClient2 apiClient2 = new ApiClient2(getActivity());
        // CustomerInfo supplies the identifiers sent with the request.
        apiClient2.getSpecialInfoList(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(getContext()),
                new SpecialInfoResponseHandler(this, view));
    }

    final void showItems(final JSONArray items) {
        try {
            // A new list is built for each reply; if any element fails to parse, the exception
            // skips the adapter update, so the old rows stay while items already holds the partial
            // list.
            this.items = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                final Notification2 item = new Notification2();
                item.parseJson(items.getJSONObject(i));
                this.items.add(item);
            }
            adapter.clear();
            adapter.addAll(this.items);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }
    }
}
