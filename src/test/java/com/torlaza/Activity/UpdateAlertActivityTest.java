/*
 * Robolectric test that UpdateAlertActivity reads the version response from the Backend server.
 * When a newer version is required, it shows an alert whose button opens the update URL with
 * ACTION_VIEW. With an empty response it finishes without showing a dialog.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateAlertActivityTest {

    @Test
    public void newerRequiredVersionShowsAlertWhoseButtonOpensStoreElseCloses() throws Exception {
        Backend.start();
        // The response carries the required version, the update URL, and the alert's title,
        // message and button label.
        Backend.set("version", "{\"required_version\":\"99.0\",\"update_url\":\"https://store.example/app\","
                + "\"title\":\"アップデート\",\"message\":\"新しいバージョンがあります\",\"button\":\"更新する\"}");
        UpdateAlertActivity alert = Robolectric.setupActivity(UpdateAlertActivity.class);
        // The response arrives asynchronously, so the test polls the static dialog-shown flag
        // before pressing the button.
        StartTests.until(UpdateAlertActivity::isDialogShown);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = Shadows.shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://store.example/app"), store.getData());

        Backend.set("version", "{}");
        UpdateAlertActivity none = Robolectric.setupActivity(UpdateAlertActivity.class);
        // With an empty version response the activity closes itself, and the static flag then
        // reads false.
        StartTests.until(none::isFinishing);
        assertFalse(UpdateAlertActivity.isDialogShown());
    }
}
