/*
 * Robolectric test that WebUtils.openSorryScreen starts SorryActivity with the given title and
 * content, and that the screen's two buttons open the road screen and the loss-and-theft screen.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.torlaza.R;
import com.torlaza.util.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SorryActivityTest {

    @Test
    public void siteMaintenanceOpensSorryScreenWithRoadAndLossTheft() {
        Activity page = Robolectric.setupActivity(Activity.class);
        WebUtils.openSorryScreen("システムメンテナンス", "ただいまサービスを停止しております", page);
        // The sorry screen is built from the intent captured on the launching activity, so the
        // texts checked below are the extras openSorryScreen put in.
        SorryActivity sorry = Robolectric.buildActivity(SorryActivity.class,
                StartTests.started(page, SorryActivity.class)).setup().get();
        assertEquals("システムメンテナンス", ((TextView) sorry.findViewById(R.id.sorry_title)).getText().toString());
        assertEquals("ただいまサービスを停止しております", ((TextView) sorry.findViewById(R.id.sorry_content)).getText().toString());

        sorry.findViewById(R.id.sorry_road_button).performClick();
        assertNotNull(StartTests.started(sorry, RoadActivity.class));
        // started drains every queued start, so the road screen's intent is already gone before
        // this click's intent is looked for.
        sorry.findViewById(R.id.sorry_loss_theft_button).performClick();
        assertNotNull(StartTests.started(sorry, LossTheftActivity.class));
    }
}
