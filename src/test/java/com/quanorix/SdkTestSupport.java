/*
 * Test helpers that start the SDK through Initialization, run the Robolectric main looper on
 * demand, and inject messages into Initialization.mainHandler as the plugin would. Under
 * Robolectric's paused looper, anything posted to the main thread waits until idle is called.
 */
package com.quanorix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/**
 * Starts the SDK as a game does and runs the main looper, for tests under Robolectric.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Initialization.init with the test application; waits until the plugin has loaded or failed
     * (at once when an earlier test of the class loaded it) and returns whether it loaded.
     */
    public static boolean initAndWait() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array and a latch are used because the anonymous listener can only capture
        // effectively final locals.
        final boolean[] loaded = {false};
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                loaded[0] = true;
                done.countDown();
            }

            @Override
            public void onLoadFail() {
                done.countDown();
            }
        });
        Initialization.init(RuntimeEnvironment.getApplication());
        // Polls up to 400 times 25 ms, about 10 s. On timeout loaded stays false, the same result
        // as onLoadFail.
        for (int i = 0; i < 400 && done.getCount() > 0; i++) {
            Thread.sleep(25);
            idle();
        }
        return loaded[0];
    }

    /**
     * Runs every message due on the main looper, such as the plugin's answers to mainHandler.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends mainHandler a message as the plugin would, its Bundle built from key, value pairs.
     */
    public static void post(int what, Object... keyValues) {
        Bundle bundle = new Bundle();
        // keyValues must alternate a String key and its value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a value that is neither Integer nor String throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) {
                bundle.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            } else {
                bundle.putString((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
        Initialization.mainHandler.obtainMessage(what, bundle).sendToTarget();
    }
}
