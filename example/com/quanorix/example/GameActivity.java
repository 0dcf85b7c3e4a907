/*
 * Drives the SDK the way a game would, starting from onCreate. The load, login and pay listeners
 * are registered before init, then onActivityCreate runs, event 1001 is sent with a launch step,
 * RealWhyWebView opens on an agreement URL and the login screen is requested. A successful login
 * passes the openId to onLogin, which sets up LimitUtils and checks the player's verification.
 * Only when that check answers does it ask whether a charge of 600 is allowed and launch the
 * purchase. Every callback just prints a line prefixed with GAME.
 */
package com.quanorix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtenix.talkingfriends.jinke.LimitUtils;
import com.quanorix.Initialization;
import com.quanorix.LoaderListener;
import com.quanorix.LoginListener;
import com.quanorix.PayListener;
import com.quanorix.utils.RealWhyWebView;

/**
 * The game's part: starts the SDK, logs in, checks the player's verification, asks the
 * anti-addiction rules about a charge, buys, reports a launch event and shows the user agreement.
 */
public class GameActivity extends Activity {

    static void say(String line) {
        System.out.println("GAME: " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on LimitUtils logging before anything else, so its limit steps show up in the log
        // from the start.
        LimitUtils.getInstance().setDebug(true);
        Initialization.setLoaderListener(new LoaderListener() {
            public void onLoadSuccess() {
                say("SDK loaded");
            }

            public void onLoadFail() {
                say("SDK failed to load");
            }
        });
        Initialization.setLoginListener(new LoginListener() {
            public void onLoginSuccess(String mode, String name, int type, String openId, String token) {
                say("logged in: " + mode + " " + name + " " + openId);
                onLogin(openId);
            }

            public void onError(int code, String message) {
                say("login error " + code + ": " + message);
            }

            public void onLogoutSuccess() {
                say("logged out");
            }
        });
        Initialization.setPayListener(new PayListener() {
            public void onSuccess(int code, String message) {
                say("purchase paid: " + message);
            }

            public void onFail(int code, String message) {
                say("purchase not paid (" + code + "): " + message);
            }

            public void onCancel(int code, String message) {
                say("purchase cancelled: " + message);
            }

            public void onProcessing(int code, String message) {
                say("purchase processing: " + message);
            }
        });
        // The listeners are registered before init so that any callback it triggers finds them in
        // place.
        Initialization.init(this);
        Initialization.onActivityCreate(this);
        Initialization.customEventNoPrivacy(this, 1001, "{\"step\":\"launch\"}");
        startActivity(new Intent(this, RealWhyWebView.class)
                .putExtra("WebViewUrl", "https://legal.example/eula.html"));
        Initialization.showLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Initialization.onActivityResume();
    }

    private void onLogin(final String openId) {
        final LimitUtils limit = LimitUtils.getInstance();
        // Runs only after login, with the name jinke; checkIsVerify below answers through the
        // listener set just before it.
        limit.init(this, "jinke");
        limit.setLoaderListener((open, verified) -> {
            say("verification open: " + open + ", player verified: " + verified);
            // Charge amounts are in hundredths of the currency, as in the limit tests; the
            // purchase below is launched whatever this returns.
            say("charge of 600 allowed: " + limit.allowToCharge(600));
            Initialization.launchPurchase("{\"product_id\":1,\"amount\":600}");
        });
        limit.checkIsVerify(openId);
    }
}
