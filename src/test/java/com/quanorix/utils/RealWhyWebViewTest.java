/*
 * Opens RealWhyWebView for each legal page with an unreachable URL and checks it through
 * Robolectric's ShadowWebView. An ordinary title must keep the URL, the other title must switch to
 * the page bundled under html/ in assets, and the close button must finish the activity.
 */
package com.quanorix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melvinor.ids.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RealWhyWebViewTest {

    @Test
    public void unreachablePageFallsBackToBundledPageAndCloseFinishes() throws Exception {
        for (String page : new String[]{"eula", "childrenPrivacy", "privacy", "permission_description"}) {
            String url = "https://legal.example/" + page + ".html";
            // setup runs the create, start and resume steps, so the first URL is already loaded
            // before the checks.
            RealWhyWebView activity = Robolectric.buildActivity(RealWhyWebView.class,
                    new Intent().putExtra("WebViewUrl", url)).setup().get();
            WebView webView = activity.findViewById(ResourceIds.LawWebViewIds.LawWebView);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(url, shadow.getLastLoadedUrl());
            shadow.getWebChromeClient().onReceivedTitle(webView, "Terms");
            assertEquals(url, shadow.getLastLoadedUrl());
            shadow.getWebChromeClient().onReceivedTitle(webView, "网页无法打开");
            assertEquals("file:///android_asset/html/" + page + ".html", shadow.getLastLoadedUrl());
            // Opening the asset proves the fallback file exists; a missing one throws IOException
            // and fails the test.
            activity.getAssets().open("html/" + page + ".html").close();

            activity.findViewById(ResourceIds.LawWebViewIds.WebViewClose).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
