package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the device-identifier SDK (not served here), written from com.c.a's calls: its
 * entry point, which has no native library to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
