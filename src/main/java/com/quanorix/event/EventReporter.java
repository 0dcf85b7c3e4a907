/*
 * Builds a JSON event from the configured app and channel ids, the event id and the values string,
 * then POSTs it to SdkConstants.API_BASE_URL. The send runs in the callback given to
 * TrackConfig.init, so it happens only once the config is available and never blocks the caller.
 * The response body is never read: the status code is logged and any exception is logged, not
 * thrown.
 */
package com.quanorix.event;

import android.content.Context;
import android.util.Log;

import com.quanorix.utils.IoUtils;
import com.quanorix.utils.SdkConstants;
import com.quanorix.utils.TrackConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends events that happen before privacy consent, and so carry no device ids, to the event server.
 */
public class EventReporter {

    private static final String TAG = "LogUtils";

    /**
     * Sends once the app config has loaded, on the config worker thread; a failure is logged.
     */
    public static void reportEvent(Context context, final int eventId, final String values) {
        TrackConfig.init(context.getApplicationContext(), new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    JSONObject event = new JSONObject();
                    // The ids are read at send time, after init has loaded the config.
                    event.put(SdkConstants.KEY_APP_ID, TrackConfig.getConfig(SdkConstants.KEY_APP_ID));
                    event.put(SdkConstants.KEY_CHANNEL_ID, TrackConfig.getConfig(SdkConstants.KEY_CHANNEL_ID));
                    event.put("event_id", eventId);
                    event.put("values", values);
                    // The URL is read when the event is sent, so a value set earlier in the
                    // process takes effect.
                    connection = (HttpURLConnection) new URL(SdkConstants.API_BASE_URL).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(event.toString().getBytes(StandardCharsets.UTF_8));
                    IoUtils.closeQuietly(out);
                    // Asking for the response code is what completes the exchange with the server.
                    int code = connection.getResponseCode();
                    Log.i(TAG, "reportEvent " + eventId + " response " + code);
                } catch (Exception e) {
                    Log.e(TAG, "reportEvent " + eventId + " fail", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
