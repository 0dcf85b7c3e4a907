/*
 * Stores int settings in one private preferences file, and a key that was never written reads back
 * as 0.
 */
package com.quanorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static int getPrefInt(Context context, String key) {
        return context.getSharedPreferences("VirtualAPK_Settings", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putPrefInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VirtualAPK_Settings", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is saved before the method returns.
        editor.commit();
    }
}
