/*
 * Shows a full-screen web page whose address comes from the "WebViewUrl" intent extra, with a
 * close button and a loading bar that is hidden once a page finishes. When the chrome client
 * reports a title containing a fixed text, loadFallbackPage swaps the remote address for a bundled
 * asset page chosen by a word in that address. Screens with a tall aspect ratio also show an extra
 * spacer view, and every key press is consumed.
 */
package com.quanorix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvinor.ids.ResourceIds;

public class RealWhyWebView extends Activity {

    private WebView webView;
    private ImageView closeButton;
    /**
     * The current address; it is set from the intent in onCreate and replaced by loadFallbackPage.
     */
    private String url;
    /**
     * Together with longScreen, caches the result of isLongScreen so the display is measured only
     * once.
     */
    private volatile boolean longScreenChecked;
    private volatile boolean longScreen;
    private ProgressBar loadingBar;

    /**
     * The first word found wins, so an address containing both "eula" and "privacy" gets the eula
     * page.
     */
    private void loadFallbackPage() {
        if (url.contains("eula")) {
            url = "file:///android_asset/html/eula.html";
        } else if (url.contains("childrenPrivacy")) {
            url = "file:///android_asset/html/childrenPrivacy.html";
        } else if (url.contains("privacy")) {
            url = "file:///android_asset/html/privacy.html";
        } else if (url.contains("permission_description")) {
            url = "file:///android_asset/html/permission_description.html";
        } else {
            // No bundled page: reloading the same address would fail again without end.
            return;
        }

        webView.loadUrl(url);
    }

    /**
     * The flag is set before measuring, so even the early false return below is cached. For a real
     * size of 1080x2340 the ratio is 2340 / 1080 ≈ 2.17, so the screen is long; for 1080x1920 it
     * is about 1.78, so it is not.
     */
    public boolean isLongScreen() {
        if (longScreenChecked) {
            return longScreen;
        }
        longScreenChecked = true;
        longScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            defaultDisplay.getRealSize(realSize);
            float shortSideLength = realSize.x < realSize.y ? realSize.x : realSize.y;
            float longSideLength = realSize.x < realSize.y ? realSize.y : realSize.x;
            // Aspect ratios of at least 1.97 count as long screens.
            if (longSideLength / shortSideLength >= 1.97F) {
                longScreen = true;
            }
        }
        return longScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.MiscWebViewIds.real_why_webiew);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (isLongScreen()) {
            findViewById(ResourceIds.LawWebViewIds.LawWebView_PhoneBangHeight).setVisibility(View.VISIBLE);
        }

        webView = findViewById(ResourceIds.LawWebViewIds.LawWebView);
        closeButton = findViewById(ResourceIds.LawWebViewIds.WebViewClose);
        loadingBar = findViewById(ResourceIds.LawWebViewIds.WebViewLoading);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript is on for the loaded pages, and file system access is turned off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);

        String webUrl = "" + getIntent().getStringExtra("WebViewUrl");
        url = webUrl;
        // finish does not stop onCreate, so the clients below are still attached when the activity
        // is closing.
        if ("".equals(webUrl)) {
            finish();
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new PageWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                Log.i("LogUtils_TheLawWebview", "onReceivedTitle  " + title);
                // Switch to the bundled page when the remote page cannot be opened.
                if (!TextUtils.isEmpty(title) && title.contains("\u7f51\u9875\u65e0\u6cd5\u6253\u5f00")) {
                    loadFallbackPage();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("LogUtils_TheLawWebview", "Page\u7ed3\u675f  " + url);
            loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("LogUtils_TheLawWebview", "Page\u5f00\u59cb  " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
