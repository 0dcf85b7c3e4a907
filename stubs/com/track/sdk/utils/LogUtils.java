package com.track.sdk.utils;

import com.track.sdk.TrackSDK;

/**
 * Stand-in for the tracking plugin's log switch: records each call in TrackSDK.calls.
 */
public class LogUtils {

    public static void setDebuggable(boolean debuggable) {
        TrackSDK.record("setDebuggable", debuggable);
    }
}
