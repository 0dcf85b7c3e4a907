/*
 * Stores and reads string values in one private SharedPreferences file named by SdkConstants; a
 * missing key reads back as an empty string.
 */
package com.quanorix.utils;

import android.content.Context;

public class PreferenceUtils {

    public static void savePreference(Context context, String key, String value){
        context.getSharedPreferences(SdkConstants.USER_CENTER_SHARE_CLASS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(SdkConstants.USER_CENTER_SHARE_CLASS, Context.MODE_PRIVATE).getString(key, "");
    }

}
