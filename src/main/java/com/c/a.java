/*
 * Wraps the OAID SDK so callers can use it only when its classes load. The static block loads each
 * SDK class by name and sets sdkLoaded only if all four resolve. init must run before get, because
 * get needs the stored application context; get then starts the SDK and hands the reported OAID to
 * a Handler.Callback as msg.obj.
 */
package com.c;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

// Probes whether the MSA OAID SDK classes are present on the classpath.
public class a {

    private static final String[] SDK_CLASS_NAMES = {
            "com.bun.miitmdid.core.JLibrary",
            "com.bun.miitmdid.core.MdidSdkHelper",
            "com.bun.supplier.IIdentifierListener",
            "com.bun.supplier.IdSupplier"
    };

    private static boolean sdkLoaded = false;
    private static Context appContext;

    static {
        try {
            for (String className : SDK_CLASS_NAMES) {
                Class.forName(className);
            }
            // Reached only after all four lookups succeed; one missing class throws before this
            // line and leaves sdkLoaded false.
            sdkLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void init(Context context) {
        if (!sdkLoaded) {
            return;
        }
        // Kept for get, which stays silent until this is set.
        appContext = context.getApplicationContext();
        JLibrary.InitEntry(context);
    }

    /**
     * Delivers the OAID as msg.obj once the SDK reports it; nothing happens without the SDK.
     */
    public static void get(final Handler.Callback callback) {
        if (!sdkLoaded || appContext == null) {
            return;
        }
        MdidSdkHelper.InitSdk(appContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // When the device reports no support, the callback is never invoked, so callers
                // get no result rather than an empty one.
                if (isSupport && supplier != null) {
                    Message msg = Message.obtain();
                    msg.obj = supplier.getOAID();
                    callback.handleMessage(msg);
                }
            }
        });
    }
}
