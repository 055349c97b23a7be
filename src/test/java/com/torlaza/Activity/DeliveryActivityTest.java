package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    @Test
    public void anotherCallerGetsNoCredentials() {
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class);
        shadowOf(controller.get()).setCallingPackage("com.other.app");
        DeliveryActivity activity = controller.create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
