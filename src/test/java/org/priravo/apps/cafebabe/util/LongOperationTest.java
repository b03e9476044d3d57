/*
 * Checks how a LongOperation ends by running an anonymous subclass whose execute either sleeps or
 * throws, then starting it and sometimes stopping it. The overridden stopLoading records the
 * result and releases a latch that the test thread waits on. The expected strings encode the
 * result type, the result message and which thread ran stopLoading.
 */
package org.priravo.apps.cafebabe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class LongOperationTest {

    /** Runs a job of 200 ms, or one that fails, and returns the result type and message that stopLoading saw. */
    private String run(final Exception failure, boolean cancel) throws Exception {
        final CountDownLatch stopped = new CountDownLatch(1);
        // Written by stopLoading and read by the test thread only after the latch opens.
        final StringBuffer seen = new StringBuffer();
        LongOperation operation = new LongOperation(10) {
            protected void execute() throws Exception {
                if (failure != null) {
                    throw failure;
                }
                Thread.sleep(200);
            }

            public synchronized void stopLoading() {
                super.stopLoading();
                seen.append(getResultType()).append(' ').append(getResultMessage())
                        .append(SwingUtilities.isEventDispatchThread() ? "" : " off the event thread");
                stopped.countDown();
            }
        };
        operation.startLoading();
        if (cancel) {
            // This runs straight after startLoading, while the 200 ms sleep is still under way, so
            // the cancelled case expects that sleep to be interrupted.
            operation.stop();
        }
        // The five-second bound makes the test fail, not hang, if stopLoading never runs.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // a second stopLoading would show in what it saw
        Thread.sleep(100);
        return seen.toString();
    }

    @Test
    public void endsDoneCancelledOrFailed() throws Exception {
        // The expected codes are 0 for finished, 1 for cancelled and 2 for failed; a failure
        // carries its exception's message.
        assertEquals("0 null", run(null, false));
        assertEquals("1 sleep interrupted", run(null, true));
        assertEquals("2 no such file", run(new java.io.IOException("no such file"), false));
    }
}
