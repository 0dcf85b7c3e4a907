package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device-identifier SDK (not served here): the OAID is derived from this device's
 * ANDROID_ID; a device without one is reported as unsupported. Returns 0 once the listener was told.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = isGetOAID && androidId != null && !androidId.isEmpty();
        listener.OnSupport(supported, !supported ? null : new IdSupplier() {
            @Override
            public String getOAID() {
                // Hashes ANDROID_ID into a UUID, whereas the real SDK gets the OAID from the
                // device maker's identifier service.
                return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
            }
        });
        return 0;
    }
}
