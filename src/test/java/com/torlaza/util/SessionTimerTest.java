/*
 * Checks that SessionTimer reports a session as live just after start() and as expired after
 * reset().
 */
package com.torlaza.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionTimerTest {

    @Test
    public void aSessionJustStartedIsLiveAndOneNeverStartedHasExpired() {
        SessionTimer.start();
        assertFalse(SessionTimer.isExpired());
        SessionTimer.reset();
        assertTrue(SessionTimer.isExpired());
    }
}
