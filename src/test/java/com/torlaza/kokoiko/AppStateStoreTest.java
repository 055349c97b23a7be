/*
 * AppStateStore records the day the permission dialog was shown under
 * "key_permission_dialog_shown_day" in the default SharedPreferences. It reports true only while
 * that day is today.
 */
package com.torlaza.kokoiko;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateStoreTest {
    @Test
    public void thePermissionDialogCountsOncePerDay() {
        AppStateStore store = new AppStateStore(RuntimeEnvironment.getApplication());
        assertFalse(store.isPermissionDialogShownToday());
        store.markPermissionDialogShownToday();
        assertTrue(store.isPermissionDialogShownToday());

        // A mark from another day does not count for today.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_permission_dialog_shown_day", "0/0").commit();
        // commit() writes at once, so the store reads "0/0" here, which does not match today.
        assertFalse(store.isPermissionDialogShownToday());
    }
}
