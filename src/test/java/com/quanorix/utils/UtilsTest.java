/*
 * Checks small utilities under Robolectric: ThreadUtils.runOnMainThread from a worker thread, the
 * two preference stores, IoUtils.copyFromAssets into missing folders, and
 * ProcessUtils.isMainProcess. The thread test idles the main looper by hand, since Robolectric
 * runs main-thread work only then. That lets it tell a waiting call from one that returns at once.
 */
package com.quanorix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.quanorix.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 16: from a worker, the runnable runs on the main thread; a waiting call returns only after it ran. */
    @Test
    public void runOnMainThreadFromWorker() throws Exception {
        for (final boolean wait : new boolean[]{true, false}) {
            final AtomicBoolean ranOnMain = new AtomicBoolean();
            final AtomicBoolean ranBeforeReturn = new AtomicBoolean();
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ranOnMain.set(Looper.myLooper() == Looper.getMainLooper());
                        }
                    }, wait);
                    // Read just after runOnMainThread returns, so it is true only if the runnable
                    // had already run on main.
                    ranBeforeReturn.set(ranOnMain.get());
                }
            });
            worker.start();
            // Without waiting, the worker must end while the main looper has not been idled, so
            // the runnable cannot have run yet.
            if (!wait) {
                worker.join(5000);
                assertFalse(worker.isAlive());
                assertFalse(ranOnMain.get());
            }
            // Idles the main looper up to 200 times 10 ms until the worker is done and the
            // runnable has run. With wait true, the worker is expected to stay blocked until one
            // of these idles.
            for (int i = 0; i < 200 && (worker.isAlive() || !ranOnMain.get()); i++) {
                SdkTestSupport.idle();
                Thread.sleep(10);
            }
            worker.join(5000);
            assertTrue(ranOnMain.get());
            // Expected true for the waiting call and false for the other, whose worker returned
            // before any idle.
            assertEquals(wait, ranBeforeReturn.get());
        }
    }

    /** Job 16: both preference stores keep what was put; a missing key reads 0 / "". */
    @Test
    public void preferencesRoundTrip() {
        assertEquals(0, PrefsUtils.getPrefInt(app, "missing"));
        PrefsUtils.putPrefInt(app, "count", 7);
        assertEquals(7, PrefsUtils.getPrefInt(app, "count"));

        assertEquals("", PreferenceUtils.getPreference(app, "missing"));
        PreferenceUtils.savePreference(app, "user", "u1");
        assertEquals("u1", PreferenceUtils.getPreference(app, "user"));
    }

    /** Job 16: an asset is copied whole into folders that do not exist yet. */
    @Test
    public void copyFromAssetsMakesFolders() throws Exception {
        File target = new File(app.getFilesDir(), "new/dir/TrackSdkConfig.properties");
        assertFalse(target.getParentFile().exists());
        IoUtils.copyFromAssets(app, "TrackSdkConfig.properties", target.getPath());

        InputStream in = app.getAssets().open("TrackSdkConfig.properties");
        // The expected bytes are the n bytes that one read of up to 4096 returns from the asset.
        byte[] expected = new byte[4096];
        int n = in.read(expected);
        in.close();
        assertArrayEquals(Arrays.copyOf(expected, n), Files.readAllBytes(target.toPath()));
    }

    /** Job 16: the app's own process is the main one; a process of another name is not. */
    @Test
    public void isMainProcess() {
        assertTrue(ProcessUtils.isMainProcess(app));

        // Replaces the shadow's process list with one entry holding this pid under the package
        // name plus :remote, so the current process no longer carries the package's own name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        assertFalse(ProcessUtils.isMainProcess(app));
    }
}
