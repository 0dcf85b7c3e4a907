/*
 * Loads configuration once, on a dedicated "config" thread, from the TrackSdkConfig.properties
 * asset, overriding channel_id and distributor_id with values read from the APK. init queues the
 * load task and then the caller's task on the same single-thread handler, so caller tasks run only
 * after the map is published. getConfig returns null for every key until that happens.
 */
package com.quanorix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.quanorix.apk.channel.ApkChannelReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TrackConfig {
    private static volatile Context appContext;
    /**
     * Replaced in a single assignment at the end of the load task, so readers see either null or
     * the complete map.
     */
    private static volatile Map config;
    private static final Handler workerHandler;
    /**
     * Read and written only from the load task, which runs on the worker thread.
     */
    private static Map<String, String> apkMetaCache;
    /**
     * Ensures that repeated init calls queue only one load task; the context from the first call
     * is the one used.
     */
    private static volatile boolean loadScheduled;

    static {
        HandlerThread handlerThread = new HandlerThread("config");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        loadScheduled = false;
    }

    public static String getConfig(String key) {
        // Before loading finishes, and for any key missing from the properties file, the result is
        // null.
        if (config == null || config.get(key) == null) {
            return null;
        }
        return String.valueOf(config.get(key));
    }

    public static void init(Context context, Runnable runnable) {
        if (config == null && !loadScheduled) {
            loadScheduled = true;
            appContext = context;
            workerHandler.post(new ConfigLoadTask());
        }
        // Posted after the load task on the same looper, so it runs after config is set; this also
        // holds for callers that arrive while the load is still pending.
        workerHandler.post(runnable);
    }

    private static String readApkMeta(String channelKey) {
        // If reading fails the cache stays null, so the next call tries the read again.
        if (apkMetaCache == null) {
            try {
                File sourceFile = new File(appContext.getApplicationInfo().sourceDir);
                apkMetaCache = ApkChannelReader.readChannelMap(sourceFile);
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
        if (apkMetaCache == null) {
            return null;
        }
        return apkMetaCache.get(channelKey);
    }

    /**
     * Reads ids from APK entry names: for "META-INF/jinkebatchpack-channel_id=123", skipping the
     * 35-character prefix leaves "123", and the distributor prefix is 39 characters long. A later
     * matching entry overwrites an earlier one, and any failure gives an empty map, so the
     * properties values stay.
     */
    private static Map<String, String> scanApkChannelEntries() {
        try (ZipFile zipFile = new ZipFile(appContext.getApplicationInfo().sourceDir)) {
            Map<String, String> result = new HashMap<String, String>();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith("META-INF/jinkebatchpack-channel_id=")) {
                    result.put("channel_id", entry.getName().substring(35));
                }
                if (entry.getName().startsWith("META-INF/jinkebatchpack-distributor_id=")) {
                    result.put("distributor_id", entry.getName().substring(39));
                }
            }
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            return new HashMap<String, String>();
        }
    }

    private static class ConfigLoadTask implements Runnable {
        @Override
        public void run() {
            // Built in a local map, so a failed or partial load never changes the published
            // config.
            Map loadedConfig = new HashMap<Object, Object>();
            try (InputStream inputStream = appContext.getAssets().open("TrackSdkConfig.properties")) {
                Properties properties = new Properties();
                properties.load(inputStream);
                Map zipChannelMap = null;
                Iterator iterator = properties.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    String keyName = (String) key;
                    String resolvedValue;
                    // Channel and distributor ids packed into the APK take precedence over the properties file.
                    switch (keyName) {
                        case "distributor_id":
                            resolvedValue = readApkMeta("distributor_id");
                            if (resolvedValue != null) {
                                value = resolvedValue;
                                break;
                            } else {
                                if (zipChannelMap == null) {
                                    zipChannelMap = scanApkChannelEntries();
                                }
                                if (zipChannelMap.containsKey("distributor_id")) {
                                    value = zipChannelMap.get("distributor_id");
                                }
                                break;
                            }
                        case "channel_id":
                            resolvedValue = readApkMeta("channel_id");
                            if (resolvedValue != null) {
                                value = resolvedValue;
                                break;
                            } else {
                                if (zipChannelMap == null) {
                                    zipChannelMap = scanApkChannelEntries();
                                }
                                if (zipChannelMap.containsKey("channel_id")) {
                                    value = zipChannelMap.get("channel_id");
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    loadedConfig.put(key, value);
                }
            } catch (IOException ioException) {
                // A missing or unreadable asset still publishes a map, empty or partly filled, so
                // config stops being null and the load is never queued again.
                ioException.printStackTrace();
            }
            config = loadedConfig;
        }
    }
}
