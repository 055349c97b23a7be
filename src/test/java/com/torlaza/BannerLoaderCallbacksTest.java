/*
 * Checks that loading a banner hands the listener the link field from the stub backend's "bnr"
 * JSON.
 */
package com.torlaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderCallbacksTest {

    @Test
    public void theBannerScriptsLinkIsPulledOut() throws Exception {
        stubserver.Backend.start();
        stubserver.Backend.set("bnr", "{\"link\":\"https://card.example/camp/a.html\"}");
        BannerLoaderCallbacks callbacks = new BannerLoaderCallbacks(Robolectric.buildActivity(Activity.class).setup().get());
        String[] link = new String[1];
        callbacks.setListener(url -> link[0] = url);
        callbacks.loadBanner();
        // The result arrives asynchronously, so this polls up to 100 times at 50 ms, about five
        // seconds, idling the main looper each round so that a result posted there reaches the
        // listener.
        for (int i = 0; i < 100 && link[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://card.example/camp/a.html", link[0]);
    }
}
