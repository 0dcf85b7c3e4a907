/*
 * Calls Initialization's forwarding methods before the plugin has loaded and checks that none
 * reaches TrackSDK until initAndWait completes. After that, each queued call arrives exactly once,
 * with its own arguments and as its own entry, including both overloads of setFloatViewLocation.
 */
package com.quanorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.track.sdk.TrackSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2, in a JVM of its own: calls made before the plugin loaded reach it once after the load.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializationReplayTest {

    @Test
    public void callsBeforeLoadAreReplayedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Initialization.onActivityCreate(activity);
        Initialization.onActivityResume();
        Initialization.showLogin(activity);
        Initialization.showPermissions(activity);
        Initialization.setFloatViewLocation(3);
        Initialization.setFloatViewLocation(2, 10, 20);
        Initialization.isSingleGame(true);
        Initialization.setLogFileEnable(true, 5);
        Initialization.setO7Uid("o7");
        Initialization.setDebuggable(true);
        // Nothing is forwarded while the plugin is not loaded.
        assertTrue(TrackSDK.calls.isEmpty());

        assertTrue(SdkTestSupport.initAndWait());
        // Idling after the load lets queued work finish before anything is counted.
        SdkTestSupport.idle();
        // showPermissions reaches the plugin under the name requestPermissions.
        for (String name : new String[]{"onActivityCreate", "onActivityResume", "showLogin", "requestPermissions",
                "isSingleGame", "setLogFileEnable", "setO7Uid", "setDebuggable"}) {
            assertEquals(name, 1, TrackSDK.callsOf(name).size());
        }
        assertSame(activity, TrackSDK.callsOf("onActivityCreate").get(0)[0]);
        assertArrayEquals(new Object[]{true}, TrackSDK.callsOf("isSingleGame").get(0));
        assertArrayEquals(new Object[]{true, 5}, TrackSDK.callsOf("setLogFileEnable").get(0));
        assertArrayEquals(new Object[]{"o7"}, TrackSDK.callsOf("setO7Uid").get(0));
        assertArrayEquals(new Object[]{true}, TrackSDK.callsOf("setDebuggable").get(0));
        // Both overloads are replayed in call order, and the second keeps its three arguments.
        assertEquals(2, TrackSDK.callsOf("setFloatViewLocation").size());
        assertArrayEquals(new Object[]{2, 10, 20}, TrackSDK.callsOf("setFloatViewLocation").get(1));
    }
}
