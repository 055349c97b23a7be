/*
 * Shows the terms screen from its layout; showError shows the error text (VISIBLE) or removes it
 * from the layout (GONE), as the page's web view client reports.
 */
package com.torlaza.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;

/**
 * Hosts TermsOfServiceFragment; its web view client reports page errors through showError.
 */
public class TermsOfServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
    }

    public void showError(boolean show) {
        findViewById(R.id.terms_error_text).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
