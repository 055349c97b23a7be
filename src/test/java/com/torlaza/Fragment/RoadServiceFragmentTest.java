/*
 * Drives the road service screen the way the login screen's button opens it, and checks what each
 * list row starts. start must run first: it builds RoadActivity with the login-source extra and
 * keeps its RoadServiceFragment, which row clicks and whose child fragment manager yields the page
 * a row shows. yes presses the positive button of the newest dialog and drains the looper, so a
 * test chains confirmations in the order the dialogs appear.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.torlaza.Activity.RoadActivity;
import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoadServiceFragmentTest {
    /**
     * Set by start, which each test calls before touching this or f.
     */
    RoadActivity a;
    RoadServiceFragment f;

    /** RoadActivityClickListener: the login screen's road service button */
    private void start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoadActivity.class)
                .putExtra("IsSourceLoginActivityFlg", true);
        // setup() runs create, start and resume, so the layout's fragment exists before
        // findFragmentById looks it up.
        a = Robolectric.buildActivity(RoadActivity.class, i).setup().get();
        f = (RoadServiceFragment) a.getSupportFragmentManager().findFragmentById(R.id.road_service_fragment);
    }

    private Fragment row(int item) {
        // The header takes list position 0, so menu row 0 is position 1, row 3 is position 4.
        f.getListView().performItemClick(null, item + 1, 0); // +1: the header row
        // The click's fragment transaction is posted to the main looper; idling commits it before
        // the child lookup below.
        ShadowLooper.idleMainLooper();
        return f.getChildFragmentManager().findFragmentById(R.id.road_service_relative_layout);
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callRowCallsWithPermission() {
        // Granted before the activity starts, so continuing goes straight to the call confirmation
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        start();
        row(0);
        yes(); // continue
        yes(); // call
        // Robolectric records started activities instead of launching them, so the call intent is
        // read from the queue.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the string resource with hyphens removed, e.g. a resource 0120-00-0000
        // gives tel:0120000000.
        assertEquals("tel:" + a.getString(R.string.road_service_tel_number).replace("-", ""),
                call.getDataString());
    }

    @Test
    public void callDeniedShowsNoCall() {
        start();
        row(0);
        yes(); // continue: asks for CALL_PHONE
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // Kept to show that the denial opens no new dialog.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        // The denial is delivered straight to the fragment with request code 0, as the system
        // would after the permission screen.
        f.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // Same newest dialog and nothing started: a denial neither shows another dialog nor places
        // the call.
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rowsOpenGpsHearingAndAbout() {
        start();
        assertEquals("https://gps.timesrescue.co.jp/loc_mb/locationAgreement.html?cid=jxeneos",
                row(1).getArguments().getString("url"));
        // Popping the child page returns to the list so the next row click starts from the same
        // state.
        f.getChildFragmentManager().popBackStackImmediate();
        HearingImpairmentFragment h = (HearingImpairmentFragment) row(2);
        h.getView().findViewById(R.id.send_mail_button).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:assistance@helpdesk.example", mail.getDataString());
        f.getChildFragmentManager().popBackStackImmediate();
        assertEquals("https://app.cardsite.example:65521/roadservice/about.html",
                row(3).getArguments().getString("url"));
    }
}
