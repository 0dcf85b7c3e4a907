/*
 * Exercises Initialization's static API against the plugin loaded from the game's APK: requests
 * are forwarded to TrackSDK, which records each one as a name plus arguments, and answers come
 * back to listeners through Initialization.mainHandler. Listeners are dynamic proxies that append
 * "tag method[args]" to a shared log. heard clears the log and the call list, runs the requests,
 * idles the main looper and returns a copy, and expect matches that copy by count and prefix.
 * Methods run in name order, so the pay-type test runs last and restores the billing switch it
 * turns on.
 */
package com.quanorix;

import static com.quanorix.SdkTestSupport.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.CancelAccountDataListener;
import com.quanorix.listener.GetVerifyMsgListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.TomSelectPayListener;
import com.quanorix.listener.VerificationResultListener;
import com.quanorix.utils.PreferenceUtils;
import com.track.sdk.TrackSDK;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Jobs 1-12 (not 8) through Initialization, the plugin stand-in and mainHandler; job01 runs first
 * and loads the plugin, later tests find it loaded.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InitializationTest {

    /** What the listeners made by rec heard, as "tag method[args]". */
    static final List<String> log = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    static <T> T rec(Class<T> type, String tag) {
        // Every interface method is answered with null, so only listeners whose methods return
        // void or an object can be recorded; a primitive return would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // A method with no arguments gets a null array and is logged as its bare name.
            log.add(tag + " " + m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    /** Runs the requests, then the main looper, and returns what the listeners heard. */
    static List<String> heard(Runnable requests) {
        log.clear();
        TrackSDK.calls.clear();
        requests.run();
        SdkTestSupport.idle();
        // Returns a copy so that entries arriving later cannot change what the caller checks.
        return new ArrayList<>(log);
    }

    static void expect(List<String> got, String... prefixes) {
        // The size check carries the full list as its message, so a failure shows every entry
        // heard.
        assertEquals(got.toString(), prefixes.length, got.size());
        for (int i = 0; i < prefixes.length; i++) {
            // Each entry only has to begin with its prefix, which leaves generated parts such as
            // ids and JSON bodies free.
            assertTrue(got.get(i), got.get(i).startsWith(prefixes[i]));
        }
    }

    static List<Object> names() {
        List<Object> names = new ArrayList<>();
        for (Object[] call : TrackSDK.calls) {
            // Entries in TrackSDK.calls hold the method name at index 0 and the arguments after
            // it, while callsOf returns the arguments alone.
            names.add(call[0]);
        }
        return names;
    }

    static Object[] last(String name) {
        List<Object[]> calls = TrackSDK.callsOf(name);
        return calls.get(calls.size() - 1);
    }


    static void start() throws Exception {
        // The clears drop whatever loading and earlier tests recorded, so each test counts from
        // zero.
        assertTrue(SdkTestSupport.initAndWait());
        SdkTestSupport.idle();
        log.clear();
        TrackSDK.calls.clear();
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void job01InitCopiesLoadsAndReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "game.apk");
        // A zip with two empty META-INF entries whose names carry key=value pairs; pointing
        // sourceDir at it makes it the app's own APK.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/jinkebatchpack-channel_id=c7"));
            zip.putNextEntry(new ZipEntry("META-INF/jinkebatchpack-distributor_id=d9"));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();

        assertTrue(SdkTestSupport.initAndWait());
        // Loading copies the plugin APK into the .jinke folder, stores its file name under
        // jar_name, and stores each value from the entry names under its key.
        assertTrue(new File(app.getFilesDir(), ".jinke/tracksdk_7.0.6.apk").isFile());
        assertEquals("tracksdk_7.0.6.apk", PreferenceUtils.getPreference(app, "jar_name"));
        assertEquals("c7", PreferenceUtils.getPreference(app, "jinkebatchpack-channel_id"));
        assertEquals("d9", PreferenceUtils.getPreference(app, "jinkebatchpack-distributor_id"));
        // init receives mainHandler as its second argument, which is the route plugin answers take
        // back.
        assertSame(Initialization.mainHandler, TrackSDK.callsOf("init").get(0)[1]);
        log.clear();
        // A loader listener set after the load is told onLoadSuccess at once, with no idle.
        Initialization.setLoaderListener(rec(LoaderListener.class, "late"));
        assertEquals(List.of("late onLoadSuccess"), log);
    }

    @Test
    public void job03LoginErrorLogoutAndFirstLoginLast() throws Exception {
        start();
        // Both login listeners are kept and called in registration order, and the first-login
        // notice comes after them.
        Initialization.setLoginListener(rec(LoginListener.class, "a"));
        Initialization.setLoginListener(rec(LoginListener.class, "b"));
        Initialization.setIsFirstLoginListener(rec(IsFirstRunListener.class, "first"));
        Activity activity = activity();
        expect(heard(() -> Initialization.showLogin(activity)),
                "a onLoginSuccess[visitor, Visitor ", "b onLoginSuccess[visitor, Visitor ", "first onFirstRunNotify[true]");
        // A 300 message with error_code and error_message reaches every login listener's onError.
        expect(heard(() -> post(300, "error_code", 5, "error_message", "down")), "a onError[5, down]", "b onError[5, down]");
        expect(heard(Initialization::logout), "a onLogoutSuccess", "b onLogoutSuccess");
    }

    @Test
    public void job04Pay() throws Exception {
        start();
        Initialization.setPayListener(rec(PayListener.class, "pay"));
        // Billing is unpaid by default, so each purchase ends in onFail with code 1 and this
        // message.
        String unpaid = "pay onFail[1, billing unavailable, 6 not paid]";
        // Five purchase variants produce five failures; four are recorded as launchPurchase, and
        // the notify-url one is recorded under its own name with the url at argument index 13.
        expect(heard(() -> {
            Initialization.launchPurchase("{\"amount\":6}");
            Initialization.launchPurchase("r", "u", "z", 6, "CNY", 1, "p", "d", 1, 2, 0, "g");
            Initialization.launchPurchase("r", "u", "z", 6, "CNY", 1, "p", "d", "e", 1, 0, 2, "g");
            Initialization.launchPurchase("r", "u", "z", 6, "O1", 1, "p", "d", "e", 1, 0, 2, "g", "sign");
            Initialization.launchPurchaseWithNotifyUrl("r", "u", "z", 6, "O1", 1, "p", "d", "e", 1, 0, 2, "g", "http://n");
        }), unpaid, unpaid, unpaid, unpaid, unpaid);
        assertEquals(4, TrackSDK.callsOf("launchPurchase").size());
        assertEquals("http://n", last("launchPurchaseWithNotifyUrl")[13]);
        TrackSDK.calls.clear();
        // These five calls need no listener; each is recorded once, in call order.
        assertTrue(Initialization.tomGetOrderId().startsWith("ORDER"));
        assertEquals("{\"order\":\"iap\",\"status\":\"unpaid\"}", Initialization.queryRawOrder("iap"));
        Initialization.queryOrder("q");
        Initialization.commonPayVerify("c");
        Initialization.renewPostCommonPayVerify("v");
        assertEquals(List.of("tomGetOrderId", "queryRawOrder", "queryOrder", "commonPayVerify", "renewPostCommonPayVerify"), names());
        // Setting the Tom listener asks for the wx result at once, and here that result is unpaid.
        expect(heard(() -> Initialization.setTomSelectPayListener("wx", rec(TomSelectPayListener.class, "tom"))),
                "tom onFail[wx unpaid, 1]");
    }

    @Test
    public void job05ThirdLoginOrderSignAlbum() throws Exception {
        start();
        Initialization.setThirdLoginListener(rec(ThirdLoginListener.class, "login"));
        Initialization.setCreateOrderListener(rec(CreateOrderListener.class, "order"));
        Initialization.setObtainSignListener(rec(ObtainSignListener.class, "sign"));
        Initialization.setPhotoAlbumListener(rec(PhotoAlbumListener.class, "album"));
        List<String> got = heard(() -> {
            Initialization.loginThirdAccount("wx");
            Initialization.toPay("p", "m", "o", 1, "x", 6, "g", "s", "a", 0, 0, 1, "k");
            Initialization.obtainSign("/a.apk", "ch");
            Initialization.jumpPhotoAlbum();
        });
        // Third-party login and payment fail as unavailable, the signature comes back with code 0,
        // and the album reports no photo picked.
        expect(got, "login onFail[1, third-party sign-in unavailable for wx]", "order onFail[1, payment unavailable]",
                "sign onSuccess[0, ", "album onFail[no photo picked]");
        // The signature must be exactly 64 lowercase hex characters.
        assertTrue(got.get(2).matches("sign onSuccess\\[0, [0-9a-f]{64}]"));
    }

    @Test
    public void job06RealNameVerification() throws Exception {
        start();
        Initialization.setIdCardVerificationResultListener(rec(IdCardVerificationResultListener.class, "id"));
        Initialization.setIsVerificationResultListener(rec(IsVerificationResultListener.class, "is"));
        Initialization.setVerificationResultListener(rec(VerificationResultListener.class, "verify"));
        Initialization.setThirdVerificationResultListener(rec(ThirdVerificationResultListener.class, "third"));
        Initialization.setCancelAccountDataListener(rec(CancelAccountDataListener.class, "cancel"));
        List<String> got = heard(() -> {
            // Answers come in request order, one per listener, except that the third listener
            // hears twice: a success for age 20, then a failure for the empty pi.
            Initialization.IdCardVerification("11010120000101123X", "Li");
            Initialization.isRealNameVerification();
            Initialization.getVerificationInfo(rec(IsVerificationResultListener.class, "info"));
            Initialization.startVerifyActivity();
            Initialization.thirdVerificationInfo(20);
            Initialization.thirdVerificationPi("");
            Initialization.getThirdVerifyAge("u1", rec(GetVerifyMsgListener.class, "age"));
            Initialization.cancelAccountData();
            Initialization.accountAuthToGameTime();
        });
        expect(got, "id onSuccess[{", "is onSuccess[{", "info onSuccess[{", "verify onSuccess[{", "third onSuccess[{",
                "third onFail[empty pi, 1]", "age getVerifyMsgResult[{\"union_id\":\"u1\",\"age\":20}]",
                "cancel onSuccess[account data of ");
        assertTrue(got.get(0).contains("\"verified\":true"));
        // accountAuthToGameTime is recorded as an accountAuthEnd call.
        assertEquals(1, TrackSDK.callsOf("accountAuthEnd").size());
    }

    @Test
    public void job07EventTracking() throws Exception {
        start();
        Initialization.roleRegister("r");
        Initialization.roleLogin("r");
        Initialization.roleLogout("r");
        Initialization.payRequest("p");
        Initialization.paySuccess("p");
        Initialization.payFail("p");
        Initialization.payCancel("p");
        Initialization.postCrashLog("c");
        Initialization.postErrorLog("e");
        Initialization.startStep("s");
        Initialization.finishStep("s");
        Initialization.startTask("t");
        Initialization.processingTask("t");
        Initialization.finishTask("t");
        Initialization.operateFinal("o");
        Initialization.alterCurrency(7, "a");
        List<Object> ids = new ArrayList<>();
        // Each tracking method becomes one onEvent call whose first argument is its numeric id;
        // alterCurrency passes the caller's 7 as the id and [7, "a"] as the data.
        for (Object[] call : TrackSDK.callsOf("onEvent")) {
            ids.add(call[0]);
        }
        assertEquals(List.of(112, 113, 114, 118, 115, 116, 117, 123, 141, 134, 135, 136, 137, 138, 144, 7), ids);
        assertEquals(List.of(7, "a"), last("onEvent")[1]);

        // customizeEvent passes its arguments as one list, and adCustomizeEvent appends "ad" to
        // that list.
        Initialization.customizeEvent("c", 1);
        assertEquals(List.of("c", 1), last("customizeEvent")[0]);
        Initialization.adCustomizeEvent("x", 3);
        assertEquals(List.of("x", 3, "ad"), last("customizeEvent")[0]);
        TrackSDK.calls.clear();
        Initialization.customizeEventToALiYun("y");
        Initialization.initAliyunParameter("s", "i", "k");
        Initialization.sendAliyun("1", "2", "3", "4", "5");
        Initialization.onPageStart(activity(), "page");
        Initialization.onPageEnd();
        Initialization.addThirdUser(1, "u", "i", "s", "b", "p", "id", "t");
        Initialization.addPayRecord("a", 2, "o", "m", "b", "s", "u", "t");
        Initialization.setO7Uid("o7");
        Initialization.bindO7UID("o7");
        assertEquals(List.of("customizeEventToALiYun", "initAliyunParameter", "sendAliyun", "onPageStart", "onPageEnd",
                "addThirdUser", "addPayRecord", "setO7Uid", "bindO7UID"), names());
        // The device queries answer directly, with no listener: no notch, and phone messages that
        // include "sdk":35.
        assertEquals("{\"hasNotch\":false}", Initialization.getPhoneNotchInfo());
        assertTrue(Initialization.getPhoneMessages().contains("\"sdk\":35"));
        Initialization.setPayRecordListener(rec(PayRecordListener.class, "records"));
        // getPayRecord answers through the looper with a data array.
        expect(heard(Initialization::getPayRecord), "records get[{\"data\":[");
    }

    @Test
    public void job09ActivityLifecycle() throws Exception {
        start();
        Activity activity = activity();
        Intent data = new Intent();
        Configuration config = new Configuration();
        // Each lifecycle method is forwarded once and in order, with its arguments kept as the
        // same objects.
        Initialization.onActivityCreate(activity);
        Initialization.onActivityRestart();
        Initialization.onActivityResume();
        Initialization.onActivityPause();
        Initialization.onActivityStop();
        Initialization.onActivityResult(1, 2, data);
        Initialization.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        Initialization.onConfigurationChanged(config);
        Initialization.onActivityDestroy();
        assertEquals(List.of("onActivityCreate", "onActivityRestart", "onActivityResume", "onActivityPause", "onActivityStop",
                "onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged", "onActivityDestroy"), names());
        // Index 1 is used here because entries in calls start with the name.
        assertSame(activity, TrackSDK.calls.get(0)[1]);
        assertSame(data, last("onActivityResult")[2]);
        assertSame(config, last("onConfigurationChanged")[0]);
    }

    @Test
    public void job10FloatView() throws Exception {
        start();
        Initialization.showFloatView();
        Initialization.hiddenFloatView();
        Initialization.setFloatViewLocation(3);
        Initialization.setFloatViewLocation(2, 10, 20);
        assertEquals(List.of("showFloatView", "hiddenFloatView", "setFloatViewLocation", "setFloatViewLocation"), names());
        assertArrayEquals(new Object[]{3}, TrackSDK.callsOf("setFloatViewLocation").get(0));
        assertArrayEquals(new Object[]{2, 10, 20}, last("setFloatViewLocation"));
    }

    @Test
    public void job11SensorsLocationVibration() throws Exception {
        start();
        Initialization.setSensorListener(rec(SensorListener.class, "sensor"));
        Initialization.setLocationListener(rec(LocationCallback.class, "where"));
        expect(heard(() -> {
            Initialization.startGravitySensor();
            Initialization.startGyroscopeSensor();
            Initialization.startLocation();
            Initialization.startVibrate(50);
        }), "sensor onGravity[{\"x\":0.0,\"y\":0.0,\"z\":9.8", "sensor onGyroscope[{", "where onLocation[{");
        // The vibration time arrives as the long 50L, although it was passed as 50.
        assertArrayEquals(new Object[]{50L}, last("startVibrate"));
    }

    @Test
    public void job12MiscPluginCalls() throws Exception {
        start();
        Initialization.setHotUpdateConfigLoadListener(rec(HotUpdateLoadListener.class, "hot"));
        Initialization.setABTestLoadListener(rec(ABTestVersionLoadListener.class, "ab"));
        expect(heard(() -> {
            // The first-run listener, registered after the two config requests, is heard before
            // their answers.
            Initialization.getHotUpdateConfig(2);
            Initialization.getABTestVersion();
            Initialization.setIsFirstRunListener(rec(IsFirstRunListener.class, "run"));
            Initialization.startUserCenter();
            Initialization.gotoMarket();
            Initialization.restartApp();
            Initialization.goToWeb("k", 1);
            Initialization.goToWebDialog("k", 2);
            Initialization.getBehaviourJump();
            Initialization.isSingleGame(true);
            Initialization.setDebuggable(true);
            Initialization.setLogFileEnable(true, 5);
        }), "run onFirstRunNotify[true]", "hot getHotUpdateConfigCallBack[{\"type\":2,\"update\":false}]",
                "ab getABTestVersionCallBack[");
        // setIsFirstRunListener does not appear among the recorded calls.
        assertEquals(List.of("getHotUpdateConfig", "getABTestVersion", "startUserCenter", "gotoMarket", "restartApp", "goToWeb",
                "goToWebDialog", "getBehaviourJump", "isSingleGame", "setDebuggable", "setLogFileEnable"), names());
        assertArrayEquals(new Object[]{true, 5}, last("setLogFileEnable"));
    }

    @Test
    public void payTypesAndTomCode200ReachTheirCallbacks() throws Exception {
        start();
        Initialization.setPayListener(rec(PayListener.class, "pay"));
        // Switches billing to paid; the finally restores it so that other tests still see
        // failures.
        TrackSDK.setBillingPaid(true);
        try {
            expect(heard(() -> {
                Initialization.launchPurchase("{\"amount\":6}");
                // pay_type -1 reaches onCancel and -2 reaches onProcessing, each with the posted
                // code and message.
                post(304, "pay_type", -1, "pay_code", 2, "pay_message", "c");
                post(304, "pay_type", -2, "pay_code", 3, "pay_message", "p");
                // With billing paid, the Tom listener hears success for wx.
                Initialization.setTomSelectPayListener("wx", rec(TomSelectPayListener.class, "tom"));
            }), "pay onSuccess[0, paid 6]", "pay onCancel[2, c]", "pay onProcessing[3, p]", "tom onSuccess[wx paid]");
        } finally {
            TrackSDK.setBillingPaid(false);
        }
    }
}
