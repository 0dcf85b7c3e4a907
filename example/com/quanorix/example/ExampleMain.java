/*
 * Runs the Device test through JUnit from a plain main method, prints each failure's trace and
 * exits with 0 on success or 1 otherwise. The test points the SDK at a local EventServer and
 * builds GameActivity. It then alternately sleeps and drains the main looper until an event has
 * arrived and the looper stays idle. Last, it opens the page the game started and prints the URL
 * its WebView loaded.
 */
package com.quanorix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melvinor.ids.ResourceIds;
import com.quanorix.utils.RealWhyWebView;
import com.quanorix.utils.SdkConstants;

import eventserver.EventServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs GameActivity in Robolectric, which plays the device: it idles the main looper while the
 * SDK works and opens the page the game asks for. mvn -q test-compile exec:exec
 */
public class ExampleMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @org.junit.Test
        public void play() throws Exception {
            ShadowLog.stream = System.out;
            EventServer events = new EventServer();
            // Set before the activity is built, so anything sent during onCreate goes to the local
            // server.
            SdkConstants.API_BASE_URL = events.url();

            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Runs the SDK's answers until the event has arrived and the main looper stayed quiet.
            for (int i = 0, quiet = 0; i < 400 && (events.events().isEmpty() || quiet < 8); i++) {
                Thread.sleep(25);
                // quiet counts idle checks in a row and any pending work resets it to zero; 400
                // rounds of 25 ms cap the wait at about ten seconds of sleep.
                quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String event : events.events()) {
                System.out.println("EVENT SERVER received: " + event);
            }

            // Takes the oldest intent the game started; onCreate starts the agreement page before
            // calling showLogin.
            Intent page = shadowOf(game).getNextStartedActivity();
            RealWhyWebView web = Robolectric.buildActivity(RealWhyWebView.class, page).setup().get();
            WebView view = web.findViewById(ResourceIds.LawWebViewIds.LawWebView);
            System.out.println("LEGAL PAGE showing: " + shadowOf(view).getLastLoadedUrl());
            events.stop();
        }
    }
}
