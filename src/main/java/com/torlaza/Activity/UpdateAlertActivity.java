/*
 * Fetches version info with a loader and decides from it whether to show a blocking update dialog.
 * With no info, a disabled alert, no required version, or a required version not above this app's,
 * it finishes at once. The outcome is kept in a static flag that other screens read through
 * isDialogShown.
 */
package com.torlaza.Activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.HttpPostResultLoader;
import com.torlaza.card.LinkInfo;
import com.torlaza.util.AppUtils;

/**
 * Fetches the version info and, while it is enabled and asks for a newer version than this one,
 * shows the update dialog whose button opens the store. Otherwise it closes at once.
 */
public class UpdateAlertActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<LinkInfo> {

    private static final String VERSION_URL = "https://app.maintenance.example:65521/maintenance/android/version.json";

    /**
     * The flag is static, so it outlives this screen; each finished load overwrites it.
     */
    private static boolean dialogShown = false;

    public static boolean isDialogShown() {
        return dialogShown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(0, new Bundle(), this);
    }

    @Override
    public Loader<LinkInfo> onCreateLoader(int id, Bundle args) {
        HttpPostResultLoader loader = new HttpPostResultLoader(this, VERSION_URL);
        // Forcing the load starts the fetch as soon as the loader is made.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<LinkInfo> loader, LinkInfo info) {
        // For example, app 2.0.1 against a required 2.0 gives 1, so no dialog shows; against 2.1
        // it gives -1, and the dialog shows.
        dialogShown = info != null && info.isEnabled() && info.getLabel() != null
                && compareVersions(AppUtils.getVersionName(this), info.getLabel()) < 0;
        if (!dialogShown) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(info.getImageUrl())
                .setMessage(info.getIconUrl())
                .setPositiveButton(info.getTitle(), new UpdateAlertClickListener(this, info.getUrl()))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onLoaderReset(Loader<LinkInfo> loader) {
    }

    /**
     * Compares versions by their numbers in order: "1.9" is lower than "1.10", "1.2" equals "1.2.0".
     */
    static int compareVersions(String current, String required) {
        String[] a = current.split("\\D+");
        String[] b = required.split("\\D+");
        // The parts are runs of digits; the shorter list is padded with 0 up to the longer one's
        // length.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
