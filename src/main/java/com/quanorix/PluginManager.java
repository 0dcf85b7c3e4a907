/*
 * Process-wide registry of plugin apks. It is created lazily with double-checked locking on a
 * volatile field and keyed by the package name each apk declares. The application context is kept
 * when there is one, so the singleton holds no activity, and the first context passed wins.
 * loadPlugin validates the file and creates the dex output folder on first use if init was never
 * called. It then builds a LoadedPlugin and stores it.
 */
package com.quanorix;

import android.content.Context;
import android.util.Log;

import com.quanorix.internal.LoadedPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the plugin apks loaded from files/.jinke, each under the package name read from the apk.
 */
public class PluginManager {

    private static final String TAG = "LogUtils";
    private static volatile PluginManager instance = null;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new ConcurrentHashMap<>();
    private File optimizedDir;

    private PluginManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static PluginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prepares the folder the plugin class loaders write their optimized code to.
     */
    public void init() {
        optimizedDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
        Log.i(TAG, "PluginManager init, dex dir " + optimizedDir);
    }

    /**
     * Throws when the apk is missing or cannot be read as a package.
     */
    public void loadPlugin(File apk) throws Exception {
        if (apk == null || !apk.isFile()) {
            throw new FileNotFoundException("plugin apk not found: " + apk);
        }
        if (optimizedDir == null) {
            init();
        }
        LoadedPlugin plugin = new LoadedPlugin(context, apk, optimizedDir);
        // A second apk with the same package name replaces the first one in the map.
        plugins.put(plugin.getPackageName(), plugin);
        Log.i(TAG, "loaded plugin " + plugin.getPackageName() + " from " + apk);
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
