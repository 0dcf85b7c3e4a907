package com.c;

// Probes whether the MSA OAID SDK classes are present on the classpath.
public class a {

    private static final String[] SDK_CLASS_NAMES = {
            "com.bun.miitmdid.core.JLibrary",
            "com.bun.miitmdid.core.MdidSdkHelper",
            "com.bun.supplier.IIdentifierListener",
            "com.bun.supplier.IdSupplier"
    };

    private static boolean sdkLoaded = false;

    static {
        // sdkLoaded becomes true only when all four classes resolve; the first missing one leaves
        // it false.
        try {
            for (String e : SDK_CLASS_NAMES) {
                Class.forName(e);
            }
            sdkLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
