/*
 * Holds shared string constants: parameter and storage keys, a base address and an update path,
 * file and folder suffixes, and class and method names given as text, such as the platform dex
 * class loader and its loadClass method. The fields are public, static and not final, so any code
 * can reassign them.
 */
package com.quanorix.utils;

public class SdkConstants {

    private static String cipherKey = "YOUR_CIPHER_KEY";
    public static String API_BASE_URL = "https://api.sdk-host.example/";
    public static String HOT_UPDATE_PATH = "v2/hot-update";
    public static String HOT_UPDATE_URL = "https://api.sdk-host.example/hot-update";
    public static String HTTP_METHOD_GET = "GET";
    public static String KEY_APP_ID = "app_id";
    public static String KEY_APP_KEY = "app_key";
    public static String KEY_PLATFORM_ID = "platform_id";
    public static String KEY_CHANNEL = "channel";
    public static String KEY_CHANNEL_ID = "channel_id";
    public static String KEY_FILENAME = "filename";
    public static String KEY_STORE_NAME = "store_name";
    public static String TOOLS_DIR_SUFFIX = ".tools";
    public static String DEX_CLASS_LOADER_NAME = "dalvik.system.DexClassLoader";
    public static String METHOD_LOAD_CLASS = "loadClass";
    public static String TRACK_SDK_CLASS = "com.track.sdk.TrackSDK";
    public static String TRACK_GA_CLASS = "com.track.sdk.TrackGA";
    public static String GOOGLE_PAY_MANAGER_CLASS = "com.track.sdk.api.GooglePayManager";
    public static String METHOD_INIT = "init";
    public static String USER_CENTER_SHARE_CLASS = "UserCenterShare";
    public static String KEY_JAR_NAME = "jar_name";
    public static String KEY_PRE_JAR_NAME = "pre_jar_name";
    public static String JINKE_DIR_SUFFIX = ".jinke";
    public static String TRACK_SDK_PREFIX = "tracksdk_";
    public static String APK_SUFFIX = ".apk";
    /**
     * Built from the prefix and suffix above during class initialisation, giving
     * "tracksdk_7.0.6.apk"; reassigning those fields later does not change this value.
     */
    public static String TRACK_SDK_JAR_NAME = TRACK_SDK_PREFIX + "7.0.6" + APK_SUFFIX;
    public static String TRACK_SDK_PACKAGE = "com.track.sdk";
    public static String ENV_CHANNEL = "JINKE_CHANNEL";
    public static String ENV_APP_ID = "JINKE_APP_ID";
    public static String ENV_APP_KEY = "JINKE_APP_KEY";
}
