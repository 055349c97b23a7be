/*
 * Shows the page at the URL passed in its arguments under the passed title, and removes itself
 * when its back button is clicked. onViewCreated finds the WebView and fills in the title.
 * onActivityCreated, which runs after it, loads the URL on a fresh start or restores the saved
 * WebView state, which onSaveInstanceState stores.
 */
package com.torlaza.b.webentry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;

public class WebInfoFragment extends PauseAwareFragment {
    /**
     * Assigned in onViewCreated and used by the later lifecycle methods.
     */
    private WebView webView;

    public static WebInfoFragment newInstance(String webUrl, String pageTitle) {
        WebInfoFragment fragment = new WebInfoFragment();
        Bundle args = new Bundle();
        args.putString("CreateAccountInfoUrl", webUrl);
        args.putString("CreateAccountInfoTitle", pageTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public void dismiss() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            String url = getArguments().getString("CreateAccountInfoUrl");
            this.webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account_info_web_view, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any load still in progress once the view is gone.
        this.webView.stopLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.webView.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.webView = view.findViewById(R.id.create_account_info_web_view);

        view
                .findViewById(R.id.create_account_info_web_view_back_image_button)
                .setOnClickListener(new BackClickListener(this));

        TextView titleTextView = view.findViewById(R.id.create_account_info_web_view_title_text_view);
        Bundle arguments = getArguments();
        // A missing or null title falls back to an empty string.
        titleTextView.setText(
                arguments.getString("CreateAccountInfoTitle", "")
        );
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Also restores WebView state after view restoration; webView is set by then because
        // onViewCreated has already run.
        this.webView.restoreState(savedInstanceState);
    }
}
