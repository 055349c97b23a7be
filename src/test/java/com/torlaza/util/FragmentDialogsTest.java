/*
 * Tests that FragmentDialogs.showLoadingDialog adds at most one loading dialog per tag. It also
 * checks that LoadingOverlay reveals the dialog's reload button only after its timeout, which is a
 * static field the test shortens and then restores.
 */
package com.torlaza.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDialogsTest {

    @Test
    public void theLoadingDialogShowsOnceAndOffersReloadAfterItsTimeout() throws Exception {
        // A 2 s timeout keeps the test short; the field is static, so it affects every loading
        // dialog.
        LoadingOverlay.timeoutMillis = 2000;
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        FragmentDialogs.showLoadingDialog(fm, "loading");
        shadowOf(Looper.getMainLooper()).idle();
        // A second call with the same tag adds nothing, leaving one fragment.
        FragmentDialogs.showLoadingDialog(fm, "loading");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fm.getFragments().size());

        View reload = ((DialogFragment) fm.findFragmentByTag("loading")).getDialog().findViewById(R.id.reload_loading_button);
        assertEquals(View.GONE, reload.getVisibility());
        // Sleeps past the 2 s timeout, then idles the main looper so the work posted for the
        // timeout can run.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reload.getVisibility());
        // Restores the 30 s value so later tests in the same process see the normal timeout.
        LoadingOverlay.timeoutMillis = 30 * 1000;
    }
}
