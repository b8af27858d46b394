/*
 * Keeps one lazily started server for the whole JVM, so every test class shares it. It also polls
 * the Robolectric main looper until a condition holds, which lets tests wait on work that finishes
 * on background threads and is then posted to the main thread.
 */
package com.cylalin.forum;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: one stand-in server for the run, and waiting on the app's async work. */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once and points the app's settings at it. */
    public static synchronized StandInServer server() throws Exception {
        // The synchronized null check means only the first caller starts the server and points the
        // settings at it; later callers from any class get the same instance, and it is never
        // stopped here.
        if (server == null) {
            server = StandInServer.start().pointAppAtMe();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first delivers callbacks that background threads posted to the main looper,
            // so the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so the condition is tested at
            // least once even if the first poll starts late.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
