package com.welrozo.football;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waiting for the stand-in's answers in the tests of the jobs outside the screens. */
public class CoreJobs {

    /** Runs the main looper until done answers true (true) or 5 seconds have passed (false). */
    public static boolean until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
