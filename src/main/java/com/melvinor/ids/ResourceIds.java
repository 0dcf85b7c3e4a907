/*
 * Holds integer resource id constants in two nested groups for web view related views, so code
 * refers to them by name instead of raw values.
 */
package com.melvinor.ids;

public final class ResourceIds {

    public static final class LawWebViewIds {
        public static final int LawWebView = 0x7f070003;

        public static final int LawWebView_PhoneBangHeight = 0x7f070004;

        public static final int WebViewClose = 0x7f070008;

        public static final int WebViewLoading = 0x7f070009;

    }

    public static final class MiscWebViewIds {
        public static final int real_why_webiew = 0x7f09004d;
    }
}
