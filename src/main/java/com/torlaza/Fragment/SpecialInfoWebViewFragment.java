/*
 * Web view page for special information that shows a favorite bar when the loaded URL names a
 * service station. newInstance packs the URL and the favorite station list into arguments.
 * onCreate reads the list back, and onCreateView finds the bar and its two buttons. After each
 * page load, onPageFinished takes a six-digit SCODE from the URL and shows either the add button
 * or its disabled twin, depending on whether that code is already a favorite.
 */
package com.torlaza.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.torlaza.R;
import com.torlaza.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecialInfoWebViewFragment extends WebViewFragment {

    private ArrayList<String> mFavoriteStations;
    private Button mFavoriteButton;
    private Button mFavoriteButtonDisabled;
    private View mFavoriteBar;
    private boolean mHasStationCode = false;
    /**
     * Package-visible and set by onPageFinished to the station code of the page currently shown.
     */
    String mStationCode;
    SpecialInfoSettingsFragment mParentFragment;

    public static SpecialInfoWebViewFragment newInstance(String url, ArrayList<String> favoriteStations) {
        SpecialInfoWebViewFragment fragment = new SpecialInfoWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putStringArrayList("FAVORITE_SERVICE_STATIONS", favoriteStations);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isFavoriteStation(String code) {
        boolean isFavorite = false;

        if (mFavoriteStations.contains(code)) {
            isFavorite = true;
        }
        return isFavorite;
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        Logger.logMessage("URL: " + url);
        Pattern pattern = Pattern.compile("map\\.php\\?");
        Matcher matcher = pattern.matcher(url);
        boolean isMapPage = matcher.find();

        pattern = Pattern.compile("SCODE=([0-9]{6})");
        matcher = pattern.matcher(url);
        mHasStationCode = matcher.find();

        if (mHasStationCode && !isMapPage) {
            mStationCode = matcher.group(1);

            boolean notFavorite = !isFavoriteStation(mStationCode);

            if (notFavorite) {
                mFavoriteButtonDisabled.setVisibility(View.GONE);
                mFavoriteButton.setVisibility(View.VISIBLE);
                // A new listener is set on each qualifying load, replacing the one from the
                // previous page.
                mFavoriteButton.setOnClickListener(new AddFavoriteClickListener(this));
            } else {
                mFavoriteButton.setVisibility(View.GONE);
                mFavoriteButtonDisabled.setVisibility(View.VISIBLE);
            }

            mFavoriteBar.setVisibility(View.VISIBLE);
        } else {
            mFavoriteBar.setVisibility(View.GONE);
        }

        super.onPageFinished(view, url);
    }

    public void setParentFragment(SpecialInfoSettingsFragment parentFragment) {
        mParentFragment = parentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCustomTitle = true;
        if (getArguments() != null) {
            mFavoriteStations = getArguments().getStringArrayList("FAVORITE_SERVICE_STATIONS");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_info_webview, container, false);
        mFavoriteButton = view.findViewById(R.id.special_info_webview_favorite_button);
        mFavoriteButtonDisabled = view.findViewById(R.id.special_info_webview_favorite_button_disabled);
        mFavoriteBar = view.findViewById(R.id.special_info_webview_favorite_bar);
        // Hidden until a page load finds a station code.
        mFavoriteBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(getString(R.string.special_info_webview));
        ImageButton backButton = (ImageButton) view.findViewById(R.id.toolbar_close_image_button);
        backButton.setOnClickListener(new SearchResultBackClickListener(this));
    }

    /**
     * Callback that receives a selected station code together with the settings fragment.
     */
    public interface StationSelectionListener {
        void onStationSelected(String stationCode, SpecialInfoSettingsFragment sisf);
    }
}
