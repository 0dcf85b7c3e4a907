/*
 * Checks three SDK paths: the OAID from the device-id stub reaching TrackSDK.setOAID, a
 * pre-consent custom event posted to a local EventServer, and the channel id TrackConfig reads
 * from the installed apk. The channel cases build a small apk in memory, optionally splice an APK
 * Signing Block in before its central directory, and point the application's sourceDir at it.
 * resetTrackConfig clears TrackConfig's statics between cases so one load cannot leak into the
 * next.
 */
package com.quanorix.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.quanorix.Initialization;
import com.quanorix.SdkTestSupport;
import com.quanorix.utils.SdkConstants;
import com.quanorix.utils.TrackConfig;
import com.track.sdk.TrackSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class EventConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 13: the OAID the device-id SDK derives from ANDROID_ID reaches the plugin's setOAID. */
    @Test
    public void oaidReachesPlugin() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertTrue(SdkTestSupport.initAndWait());
        SdkTestSupport.idle();
        String first = lastOaid();
        // String.valueOf turns a null OAID into "null", so both a missing and an empty value fail
        // here.
        assertFalse(first.isEmpty() || first.equals("null"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        SdkTestSupport.initAndWait();
        SdkTestSupport.idle();
        // The stub derives the OAID from ANDROID_ID, so a new ANDROID_ID must change the last
        // setOAID argument. The second initAndWait result is not checked.
        assertNotEquals(first, lastOaid());
    }

    private static String lastOaid() {
        List<Object[]> calls = TrackSDK.callsOf("setOAID");
        assertFalse(calls.isEmpty());
        return String.valueOf(calls.get(calls.size() - 1)[0]);
    }

    /** Job 8: an event before privacy consent reaches the event server with the config's app and channel ids. */
    @Test
    public void customEventNoPrivacyReachesServer() throws Exception {
        resetTrackConfig();
        EventServer server = new EventServer();
        try {
            // Points the SDK's base URL at the local server before the event is sent.
            SdkConstants.API_BASE_URL = server.url();
            Initialization.customEventNoPrivacy(app, 42, "{\"k\":\"v\"}");
            // Waits up to 500 polls of 10 ms, about 5 s, for the first event to arrive.
            for (int i = 0; i < 500 && server.events().isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(1, server.events().size());
            JSONObject event = new JSONObject(server.events().get(0));
            assertEquals("10001", event.getString("app_id"));
            assertEquals("0", event.getString("channel_id"));
            assertEquals(42, event.getInt("event_id"));
            assertEquals("{\"k\":\"v\"}", event.getString("values"));
        } finally {
            server.stop();
        }
    }

    /** Job 14: the channel comes from the apk's signing block over META-INF entries, else from META-INF. */
    @Test
    public void channelFromApk() throws Exception {
        assertEquals("BLK", channelOf(apk(true)));
        assertEquals("XYZ", channelOf(apk(false)));
    }

    private String channelOf(File apk) throws Exception {
        resetTrackConfig();
        // TrackConfig is expected to read the apk named by sourceDir, so each case swaps in the
        // built file.
        app.getApplicationInfo().sourceDir = apk.getPath();
        final CountDownLatch loaded = new CountDownLatch(1);
        TrackConfig.init(app, new Runnable() {
            @Override
            public void run() {
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals("10001", TrackConfig.getConfig("app_id"));
        return TrackConfig.getConfig("channel_id");
    }

    /** A zip with a META-INF channel entry, and if asked an APK Signing Block with channel "BLK". */
    private File apk(boolean withBlock) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.putNextEntry(new ZipEntry("META-INF/jinkebatchpack-channel_id=XYZ"));
        zip.close();
        byte[] data = bytes.toByteArray();
        if (withBlock) {
            byte[] json = "{\"channel_id\":\"BLK\"}".getBytes(StandardCharsets.UTF_8);
            int pairsSize = 8 + 4 + json.length;
            // For the 20-byte JSON, pairsSize is 8 + 4 + 20 = 32 and the block is 8 + 32 + 24 = 64
            // bytes. It holds a size of 56 (everything but that first field), one pair of length
            // 24 (id plus value), the size again, and the 16-byte magic.
            ByteBuffer block = ByteBuffer.allocate(8 + pairsSize + 24).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(pairsSize + 24).putLong(4 + json.length).putInt(0x71777777).put(json)
                    .putLong(pairsSize + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer zipBuf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // The end-of-central-directory record is the last 22 bytes only because the zip has no
            // comment. Its central-directory offset sits at +16.
            int eocd = data.length - 22;
            int cdOffset = zipBuf.getInt(eocd + 16);
            // Patched in data before copying, since zipBuf wraps the same array. The offset moves
            // by the 64 inserted bytes so readers still find the central directory.
            zipBuf.putInt(eocd + 16, cdOffset + block.capacity());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Writes the entries, then the block, then the central directory and end record, which
            // is where the signing-block format places the block.
            out.write(data, 0, cdOffset);
            out.write(block.array());
            out.write(data, cdOffset, data.length - cdOffset);
            data = out.toByteArray();
        }
        File file = new File(app.getCacheDir(), withBlock ? "block.apk" : "plain.apk");
        Files.write(file.toPath(), data);
        return file;
    }

    private static void resetTrackConfig() throws Exception {
        // Sets these statics back to null and loadScheduled to false by reflection, so
        // TrackConfig.init starts over in each case.
        for (String name : new String[]{"config", "apkMetaCache", "appContext"}) {
            Field field = TrackConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field scheduled = TrackConfig.class.getDeclaredField("loadScheduled");
        scheduled.setAccessible(true);
        scheduled.setBoolean(null, false);
    }
}
