/*
 * Copies a bundled plugin jar from assets into the app's files directory, keeps the newest version
 * there and loads it through PluginManager on a background thread. start launches loadPlugin once;
 * loadPlugin compares the stored jar name with the bundled one, copies when needed, records
 * channel ids from the APK, loads the jar and posts a success or fail message. LoadHandler
 * receives that message on the main thread, initialises through LoadClass and notifies the
 * listener, which should be set before start. The jar name stored in preferences links one run to
 * the next.
 */
package com.quanorix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.utils.IoUtils;
import com.quanorix.utils.PreferenceUtils;
import com.quanorix.utils.SdkConstants;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginLoader {

    private static final String TAG = "LogUtils";
    /**
     * Message codes sent from the loader thread to LoadHandler.
     */
    private static final int TRACK_SDK_LOAD_SUCCESS = 1;
    private static final int TRACK_SDK_LOAD_FAIL = 2;

    /**
     * Static and set only by the first getInstance call; later calls keep the first context.
     */
    private static Context appContext;
    private static volatile PluginLoader instance = null;
    private Handler handler = new LoadHandler(Looper.getMainLooper());
    /**
     * Set by start and never cleared, so the plugin is loaded at most once per instance.
     */
    private boolean loading = false;
    private LoaderListener listener;

    private PluginLoader(Context context) {
        appContext = context;
    }

    public static PluginLoader getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking: the volatile field and the second null check under the lock
            // ensure only one instance is built when threads race.
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when targetVersion is higher. Parts compare in order, e.g. 1.2 vs 1.10 gives
     * [1,2] and [1,10], and 10 > 2 yields true; if all shared parts match the longer wins, so 1.2
     * vs 1.2.1 is true. An unparseable current name counts as outdated and an unparseable target
     * never wins.
     */
    private boolean isNewerVersion(String currentVersion, String targetVersion) {
        int[] current = parseVersion(currentVersion);
        int[] latest = parseVersion(targetVersion);
        if (current == null) return true;
        if (latest == null) return false;
        int commonLength = Math.min(current.length, latest.length);
        for (int i = 0; i < commonLength; i++) {
            if (current[i] != latest[i]) {
                return latest[i] > current[i];
            }
        }
        return latest.length > current.length;
    }

    /**
     * Takes the text between the prefix length and the first APK suffix and splits it on dots,
     * without checking that the name starts with the prefix. Returns null when the suffix is
     * missing, nothing lies between prefix and suffix, or any part is not an integer, including an
     * empty part from two dots in a row.
     */
    private int[] parseVersion(String fileName) {
        Log.i(TAG, "LoadDex: Manager: getVersion:" + fileName);
        int apkIndex = fileName.indexOf(SdkConstants.APK_SUFFIX);
        int prefixLen = SdkConstants.TRACK_SDK_PREFIX.length();
        if (apkIndex < 0 || prefixLen >= apkIndex) return null;
        String[] parts = fileName.substring(prefixLen, apkIndex).split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return numbers;
    }

    private void loadPlugin() {
        String pluginDir = appContext.getFilesDir().getPath() + File.separator + SdkConstants.JINKE_DIR_SUFFIX;
        String currentJar = PreferenceUtils.getPreference(appContext, SdkConstants.KEY_JAR_NAME);
        File currentFile = new File(pluginDir + File.separator + currentJar);
        boolean newerAvailable = false;
        // An empty stored name or a missing file forces a fresh copy; only an existing file is
        // version-compared.
        boolean needUpdate = TextUtils.isEmpty(currentJar) || !currentFile.exists();
        if (!needUpdate) {
            newerAvailable = isNewerVersion(currentJar, SdkConstants.TRACK_SDK_JAR_NAME);
            needUpdate = newerAvailable;
        }
        if (needUpdate) {
            // The name is stored before copying, so the load below uses the bundled name even if
            // the copy fails.
            PreferenceUtils.savePreference(appContext, SdkConstants.KEY_JAR_NAME, SdkConstants.TRACK_SDK_JAR_NAME);
            IoUtils.copyFromAssets(appContext, SdkConstants.TRACK_SDK_JAR_NAME, pluginDir + File.separator + SdkConstants.TRACK_SDK_JAR_NAME);
        }
        // The old jar is removed after the newer one is copied under its own, different name. If
        // that copy failed, no new jar is left, so this load fails and the next run copies again.
        if (newerAvailable && currentFile.exists()) {
            currentFile.delete();
        }
        readChannelInfo();
        // Read again because the update step above may have replaced it.
        currentJar = PreferenceUtils.getPreference(appContext, SdkConstants.KEY_JAR_NAME);
        try {
            PluginManager.getInstance(appContext).loadPlugin(new File(pluginDir, currentJar));
            // The result is posted to the main-thread handler instead of notifying the listener
            // from this worker thread.
            handler.sendEmptyMessage(TRACK_SDK_LOAD_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "load plugin fail, cause:" + e);
            handler.sendEmptyMessage(TRACK_SDK_LOAD_FAIL);
            try {
                // Removing the jar that failed to load makes the next run see a missing file and
                // copy it again from assets.
                File deleteFile = new File(pluginDir, currentJar);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            } catch (Exception e2) {
                Log.i(TAG, "try delete current plugin, but error : " + e.getCause());
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main looper; a success message still ends in onLoadFail if LoadClass.getObject
     * throws.
     */
    private class LoadHandler extends Handler {
        LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRACK_SDK_LOAD_SUCCESS:
                    try {
                        LoadClass.getObject(appContext);
                        listener.onLoadSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "init tracksdk fail, cause:" + e);
                        listener.onLoadFail();
                    }
                    break;
                case TRACK_SDK_LOAD_FAIL:
                    listener.onLoadFail();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    public void start() {
        synchronized (this) {
            if (loading) {
                Log.e(TAG, "plugin has already been inited!!!");
                return;
            }
            Log.e(TAG, "start loading plugin");
            loading = true;
            // Loading does file and zip I/O, so it runs off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadPlugin();
                }
            }).start();
        }
    }

    // Reads channel and distributor ids from marker entries under META-INF in the APK.
    private void readChannelInfo() {
        String channelId = null;
        String distributorId = null;
        // The installed APK itself is opened as a zip; the values live in entry names, not entry
        // contents.
        try (ZipFile zipFile = new ZipFile(appContext.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith("META-INF/jinkebatchpack-channel_id=")) {
                    // 35 and 39 are the lengths of the two prefixes, so each substring is the text
                    // after '='; a later matching entry overwrites an earlier one.
                    channelId = entry.getName().substring(35);
                }
                if (entry.getName().startsWith("META-INF/jinkebatchpack-distributor_id=")) {
                    distributorId = entry.getName().substring(39);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "readChannelFromMETAINF fail", e);
        }
        // Missing values are saved as empty strings, so both keys are written even when the APK
        // could not be read.
        if (TextUtils.isEmpty(channelId)) channelId = "";
        if (TextUtils.isEmpty(distributorId)) distributorId = "";
        PreferenceUtils.savePreference(appContext, "jinkebatchpack-channel_id", channelId);
        PreferenceUtils.savePreference(appContext, "jinkebatchpack-distributor_id", distributorId);
    }

    public void setLoaderListener(final LoaderListener loaderListener) {
        // Wraps the caller's listener so an exception from its callbacks is logged instead of
        // escaping into LoadHandler on the main thread.
        this.listener = new LoaderListener() {
            @Override
            public void onLoadFail() {
                try {
                    loaderListener.onLoadFail();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "error occur onLoadFail :" + e);
                }
            }

            @Override
            public void onLoadSuccess() {
                try {
                    loaderListener.onLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "error occur onLoadSuccess :" + e);
                }
            }
        };
    }

}
