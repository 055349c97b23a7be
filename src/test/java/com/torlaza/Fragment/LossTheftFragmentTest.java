/*
 * Tests the call row of the loss and theft screen, started with the flag marking login as its
 * source. start() taps the row, flushes the main looper and then calls
 * RoadServiceFragmentTest.yes(). With CALL_PHONE granted, a direct call Intent follows. Without
 * it, the permission is requested, and a denial starts nothing.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torlaza.Activity.LossTheftActivity;
import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LossTheftFragmentTest {

    /** LossTheftClickListener: the login screen's loss/theft button */
    private LossTheftActivity start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LossTheftActivity.class)
                .putExtra("IsSourceLoginActivityFlg", true);
        LossTheftActivity a = Robolectric.buildActivity(LossTheftActivity.class, i).setup().get();
        a.findViewById(R.id.loss_theft_call).performClick();
        ShadowLooper.idleMainLooper();
        RoadServiceFragmentTest.yes();
        return a;
    }

    @Test
    public void callRowCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LossTheftActivity a = start();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the loss_theft_call string with its hyphens removed.
        assertEquals("tel:" + a.getString(R.string.loss_theft_call).replace("-", ""), call.getDataString());
    }

    @Test
    public void callDeniedCallsNot() {
        LossTheftActivity a = start();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the permission request's own started Intent off the queue, so the null check below
        // sees only what the denial starts.
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // The denial result is handed straight to the fragment found by its container id.
        a.getSupportFragmentManager().findFragmentById(R.id.loss_theft_fragment).onRequestPermissionsResult(0,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
