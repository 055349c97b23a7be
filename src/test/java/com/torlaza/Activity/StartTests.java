package com.torlaza.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared waits for the start tests: a loader's answer from the stand-in server, a started screen. */
public final class StartTests {

    /** Runs the main looper until the stand-in server's answer has made done true. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            new CountDownLatch(1).await(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first activity of the given class started since the last call (all are taken), or null. */
    public static Intent started(Activity from, Class<?> type) {
        Intent found = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found = i;
        }
        return found;
    }
}
