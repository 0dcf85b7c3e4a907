/*
 * Gates Log.i, Log.d and Log.e behind one static flag that starts off, so nothing is logged until
 * setDebug(true) is called. The flag is global and applies to every tag.
 */
package com.ixtenix.talkingfriends.jinke.util;

import android.util.Log;

/**
 * Writes to android.util.Log only while debugging is on (LimitUtils.setDebug).
 */
public class LogUtil {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
