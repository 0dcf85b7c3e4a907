package com.track.sdk;

import android.content.Context;

/**
 * Stand-in for the tracking plugin's page tracking: records each call in TrackSDK.calls.
 */
public class TrackGA {

    public static void onPageStart(Context context, String pageName) {
        TrackSDK.record("onPageStart", context, pageName);
    }

    public static void onPageEnd() {
        TrackSDK.record("onPageEnd");
    }
}
