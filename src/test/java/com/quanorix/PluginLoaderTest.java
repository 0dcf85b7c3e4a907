/*
 * Drives PluginLoader's start path with a chosen jar_name preference and a copy in the files
 * folder. It then checks the recorded listener callback, which copies survive and the final
 * jar_name. Each run goes through load, which resets the loader singleton and the shared
 * InitializationTest log so runs stay apart.
 */
package com.quanorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanorix.utils.PreferenceUtils;
import com.quanorix.utils.SdkConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * Which plugin copy PluginLoader keeps, and what a missing or unreadable one gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getFilesDir(), ".jinke");

    /**
     * Runs a fresh PluginLoader with jar_name set to name, after writing content (if any) to that
     * copied file, and returns what its listener heard.
     */
    private List<String> load(String name, byte[] content) throws Exception {
        // Nulling the private static singleton makes getInstance build a new loader instead of
        // reusing one started by an earlier run.
        Field instance = PluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (content != null) {
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), content);
        }
        PreferenceUtils.savePreference(app, "jar_name", name);
        InitializationTest.log.clear();
        PluginLoader loader = PluginLoader.getInstance(app);
        loader.setLoaderListener(InitializationTest.rec(LoaderListener.class, "loader"));
        loader.start();
        // Up to 400 polls of 25 ms, about 10 s. Each poll idles the main looper, because
        // Robolectric runs callbacks posted there only when the looper is idled.
        for (int i = 0; i < 400 && InitializationTest.log.isEmpty(); i++) {
            Thread.sleep(25);
            SdkTestSupport.idle();
        }
        return InitializationTest.log;
    }

    @Test
    public void olderOrUnparsableCopyIsReplacedNewerIsKept() throws Exception {
        // Both copies are expected to lose to the bundled 7.0.6: 7.0.5 is lower, and beta has no
        // version to compare.
        for (String old : new String[]{"tracksdk_7.0.5.apk", "tracksdk_beta.apk"}) {
            assertEquals(List.of("loader onLoadSuccess"), load(old, new byte[]{1}));
            assertFalse(old, new File(dir, old).exists());
            assertTrue(new File(dir, "tracksdk_7.0.6.apk").isFile());
            assertEquals("tracksdk_7.0.6.apk", PreferenceUtils.getPreference(app, "jar_name"));
        }
        byte[] bundled = app.getAssets().open("tracksdk_7.0.6.apk").readAllBytes();
        // 7.0.10 is expected to win, so version parts compare as numbers (10 > 6) even though
        // "7.0.10" sorts before "7.0.6" as text. Its bytes are the bundled apk so that it can
        // load.
        assertEquals(List.of("loader onLoadSuccess"), load("tracksdk_7.0.10.apk", bundled));
        assertTrue(new File(dir, "tracksdk_7.0.10.apk").isFile());
        assertEquals("tracksdk_7.0.10.apk", PreferenceUtils.getPreference(app, "jar_name"));
    }

    @Test
    public void missingOrUnreadableApkFailsAndIsRemoved() throws Exception {
        assertEquals(List.of("loader onLoadFail"), load("tracksdk_9.0.0.apk", "not an apk".getBytes()));
        assertFalse(new File(dir, "tracksdk_9.0.0.apk").exists());

        String bundled = SdkConstants.TRACK_SDK_JAR_NAME;
        // With no copy on disk and a bundled name that has no asset, nothing can load. The finally
        // block restores the public static for later tests.
        SdkConstants.TRACK_SDK_JAR_NAME = "tracksdk_7.0.7.apk"; // not among the assets
        try {
            assertEquals(List.of("loader onLoadFail"), load("", null));
        } finally {
            SdkConstants.TRACK_SDK_JAR_NAME = bundled;
        }
    }
}
