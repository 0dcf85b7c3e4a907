/*
 * Reaches the OAID wrapper class com.c.a only through reflection, so this code runs whether or not
 * that class exists. The static block looks up its init and get methods once; available is true
 * only if both were found, and each public call returns early otherwise. init must be called
 * before fetchOaid, because the wrapper ignores get until it has a context.
 */
package com.quanorix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

public class OaidHelper {

    private static final String TAG = "LogUtils";

    public interface OaidCallback {
        void onOaidResult(String oaidValue);
    }

    private static boolean available = false;
    private static Method initMethod;
    private static Method getOaidMethod;

    // The helper class is resolved by name so that it may be absent.
    static {
        try {
            Class<?> probe = Class.forName("com.c.a");
            initMethod = probe.getDeclaredMethod("init", Context.class);
            initMethod.setAccessible(true);
            getOaidMethod = probe.getDeclaredMethod("get", Handler.Callback.class);
            getOaidMethod.setAccessible(true);
            available = true;
            Log.i(TAG, "oaid helper found");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "oaid", e);
        }
    }

    public static void init(Context ctx) {
        if (!available) return;
        try {
            initMethod.invoke(null, ctx);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "oaid init", e);
        }
    }

    public static void fetchOaid(final OaidCallback callback) {
        if (!available) return;
        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // String.valueOf turns a null msg.obj into the text "null" rather than passing
                // null on.
                callback.onOaidResult(String.valueOf(msg.obj));
                return true;
            }
        };
        try {
            // The target methods are static, so the receiver is null; exceptions thrown inside the
            // wrapper arrive wrapped and are only logged here.
            getOaidMethod.invoke(null, handlerCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "oaid get", e);
        }
    }
}
