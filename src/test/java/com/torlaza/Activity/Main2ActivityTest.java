/*
 * Robolectric tests for the main screen and its return path. Tab clicks move the pager, and back
 * leads through the finish dialog to a RESULT_OK finish. FirstActivity opens the main screen on a
 * saved auto-login. After it gets RESULT_OK back and restarts, it starts the splash screen and
 * finishes. started drains the activity's queued start intents until one names the wanted class.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.torlaza.Fragment.SettingFragment;
import com.torlaza.R;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * The loop stops at the first match, so any intents queued after it stay for later calls; it
     * returns false once the queue is empty.
     */
    private static boolean started(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void theTabsSwitchPagesAndLeavingTheAppReturnsOk() throws Exception {
        stubserver.Backend.start();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        // Index 4 is the fifth and last tab; the page change from the click is posted, so the
        // looper runs before the pager is checked.
        tabs.getTabAt(4).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertTrue(activity.pagerAdapter.getFragmentAt(activity.viewPager, 4) instanceof SettingFragment);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppFinishDialog");
        ((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This RESULT_OK is the same result the second test feeds back to FirstActivity to end the
        // app.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedAutoLoginOpensTheMainScreenWhoseOkEndsTheApp() {
        PreferenceStore.setAutoLoginFlag(true, RuntimeEnvironment.getApplication());
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = controller.get();
        // onStart also opens the update alert each time.
        assertTrue(started(first, Main2Activity.class));

        // Delivers the main screen's RESULT_OK to FirstActivity as if the main screen had just
        // finished.
        shadowOf(first).receiveResult(new Intent(first, Main2Activity.class), Activity.RESULT_OK, null);
        // The result takes effect on restart: after pause and stop, restarting with the result
        // pending starts the splash screen and finishes FirstActivity.
        controller.pause().stop().restart();
        assertTrue(started(first, SplashActivity.class));
        assertTrue(first.isFinishing());
    }
}
