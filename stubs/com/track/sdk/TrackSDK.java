/*
 * All of its state lives in static fields shared by every instance, so init must run before the
 * other calls. send posts each answer through the handler stored by init, and showLogin reads the
 * preferences that init opens. Each answer is a Message whose what is the reply code and whose obj
 * is a Bundle built from alternating key and value arguments: Integer and Boolean values are put
 * as such, and anything else as its string form. The verified flag and age set by the verification
 * calls feed the JSON that userCenter builds for several replies. Purchases made while billing is
 * paid are kept as time-and-amount pairs that getPayRecord reports, and cancelAccountData clears
 * both.
 */
package com.track.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tracking plugin (the maker's account, billing and tracking SDK, which is not
 * rebuilt). It has every method LoadClass calls, records each call with its arguments in calls,
 * and answers the requests the SDK waits for through the handler given to init, with the message
 * codes and Bundle keys Initialization reads. Its account is a visitor account of this device;
 * billing answers unpaid unless a test calls setBillingPaid(true).
 */
public class TrackSDK {

    public static TrackSDK sInstance;

    /**
     * Each call as its method name followed by its arguments, oldest first.
     */
    public static final List<Object[]> calls = new CopyOnWriteArrayList<>();

    private static Handler handler;
    private static Context context;
    private static SharedPreferences prefs;
    private static boolean billingPaid = false;
    private static final List<long[]> paidPurchases = new CopyOnWriteArrayList<>();
    private static int orderCount = 0;
    private static String openId = "";
    private static boolean verified = false;
    private static int age = 0;

    public static void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    public static void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    /**
     * The recorded calls of one method, each without its name.
     */
    public static List<Object[]> callsOf(String name) {
        List<Object[]> result = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                Object[] args = new Object[call.length - 1];
                System.arraycopy(call, 1, args, 0, args.length);
                result.add(args);
            }
        }
        return result;
    }

    private static void send(int what, Object... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        handler.obtainMessage(what, bundle).sendToTarget();
    }

    public static void init(Context context, Handler mainHandler) {
        record("init", context, mainHandler);
        handler = mainHandler;
        TrackSDK.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("track_sdk_stand_in", Context.MODE_PRIVATE);
        sInstance = new TrackSDK();
        boolean firstRun = !prefs.getBoolean("has_run", false);
        prefs.edit().putBoolean("has_run", true).apply();
        send(309, "IS_FIRST_RUN", firstRun);
    }

    // ---- account ----

    public static void showLogin(Activity activity) {
        record("showLogin", activity);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        openId = "visitor_" + deviceId;
        boolean firstLogin = !prefs.getBoolean("logged_in_" + openId, false);
        prefs.edit().putBoolean("logged_in_" + openId, true).apply();
        send(200, "mode", "visitor", "account_name", "Visitor " + deviceId.substring(0, 6), "account_type", 1,
                "open_id", openId, "access_token", UUID.randomUUID().toString(), "isFirstLogin", firstLogin);
    }

    public void logout() {
        record("logout");
        openId = "";
        send(400);
    }

    public void loginThirdAccount(String parameter) {
        record("loginThirdAccount", parameter);
        send(305, "third_login_code", 1, "third_login_message", "third-party sign-in unavailable for " + parameter);
    }

    public void cancelAccountData() {
        record("cancelAccountData");
        verified = false;
        age = 0;
        paidPurchases.clear();
        send(317, "cancel_account_data_code", 0, "cancel_account_data_result", "account data of " + openId + " cancelled");
    }

    // ---- real-name verification ----

    private static String userCenter() {
        try {
            return new JSONObject().put("code", 0).put("open_id", openId).put("verified", verified)
                    .put("verification_open", true).put("limit_open", true).put("age", age)
                    .put("verify_state", verified ? 2 : 0).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void isRealNameVerification() {
        record("isRealNameVerification");
        send(314, "is_verification_code", 0, "is_verification_result", userCenter());
    }

    public void getVerificationInfo() {
        record("getVerificationInfo");
        send(313, "verification_info_code", 0, "verification_info_result", userCenter());
    }

    public void startVerifyActivity() {
        record("startVerifyActivity");
        if (verified) {
            send(312, "verification_code", 0, "verification_result", userCenter());
        } else {
            send(312, "verification_code", 1, "verification_result", "not verified");
        }
    }

    /**
     * An 18-character id (17 digits, then a digit or X) whose birth date is a real past date
     * verifies the player at the age it gives.
     */
    public void IdCardVerification(String idCard, String name) {
        record("IdCardVerification", idCard, name);
        int idAge = ageOf(idCard);
        if (idAge < 0) {
            send(316, "idcard_verification_code", 1, "idcard_verification_result", "invalid id card");
            return;
        }
        verified = true;
        age = idAge;
        send(316, "idcard_verification_code", 0, "idcard_verification_result", userCenter());
    }

    private static int ageOf(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return -1;
        }
        if (birth.after(new Date())) {
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years;
    }

    public void thirdVerificationInfo(int thirdAge) {
        record("thirdVerificationInfo", thirdAge);
        verified = true;
        age = thirdAge;
        send(315, "third_verification_code", 0, "third_verification_result", userCenter());
    }

    public void thirdVerificationPi(String pi) {
        record("thirdVerificationPi", pi);
        if (pi == null || pi.isEmpty()) {
            send(315, "third_verification_code", 1, "third_verification_result", "empty pi");
            return;
        }
        verified = true;
        send(315, "third_verification_code", 0, "third_verification_result", userCenter());
    }

    public void getThirdVerifyAge(String unionId) {
        record("getThirdVerifyAge", unionId);
        send(319, "third_verify_age_result", "{\"union_id\":" + JSONObject.quote(unionId) + ",\"age\":" + (verified ? age : -1) + "}");
    }

    public void accountAuthEnd() {
        record("accountAuthEnd");
    }

    // ---- billing ----

    private void purchase(String name, int amount, Object... args) {
        record(name, args);
        if (billingPaid) {
            paidPurchases.add(new long[]{System.currentTimeMillis() / 1000, amount});
            send(304, "pay_type", 0, "pay_code", 0, "pay_message", "paid " + amount);
        } else {
            send(304, "pay_type", 1, "pay_code", 1, "pay_message", "billing unavailable, " + amount + " not paid");
        }
    }

    public void launchPurchase(String parameter) {
        int amount = 0;
        try {
            amount = new JSONObject(parameter).optInt("amount");
        } catch (Exception ignored) {
        }
        purchase("launchPurchase", amount, parameter);
    }

    public void launchPurchase(String a, String b, String c, int amount, String e, int f, String g, String h,
                               int i, int j, int k, String l) {
        purchase("launchPurchase", amount, a, b, c, amount, e, f, g, h, i, j, k, l);
    }

    public void launchPurchase(String a, String b, String c, int amount, String e, int f, String g, String h,
                               String i, int j, int k, int l, String m) {
        purchase("launchPurchase", amount, a, b, c, amount, e, f, g, h, i, j, k, l, m);
    }

    public void launchPurchase(String a, String b, String c, int amount, String e, int f, String g, String h,
                               String i, int j, int k, int l, String m, String n) {
        purchase("launchPurchase", amount, a, b, c, amount, e, f, g, h, i, j, k, l, m, n);
    }

    public void launchPurchaseWithNotifyUrl(String a, String b, String c, int amount, String e, int f, String g,
                                            String h, String i, int j, int k, int l, String m, String notifyUrl) {
        purchase("launchPurchaseWithNotifyUrl", amount, a, b, c, amount, e, f, g, h, i, j, k, l, m, notifyUrl);
    }

    public void toPay(String a, String b, String c, int d, String e, int amount, String g, String h, String i,
                      int j, int k, int l, String m) {
        record("toPay", a, b, c, d, e, amount, g, h, i, j, k, l, m);
        send(306, "third_pay_code", billingPaid ? 0 : 1, "third_pay_message", billingPaid ? "paid " + amount : "payment unavailable");
    }

    public void tomSelectPay(String payType) {
        record("tomSelectPay", payType);
        send(310, "tom_select_pay_code", billingPaid ? 200 : 1, "tom_select_pay_result", payType + (billingPaid ? " paid" : " unpaid"));
    }

    public String tomGetOrderId() {
        record("tomGetOrderId");
        return "ORDER" + System.currentTimeMillis() + "_" + (++orderCount);
    }

    public String queryRawOrder(String iapResponse) {
        record("queryRawOrder", iapResponse);
        return "{\"order\":" + JSONObject.quote(iapResponse) + ",\"status\":\"" + (billingPaid ? "paid" : "unpaid") + "\"}";
    }

    public void queryOrder(String parameter) {
        record("queryOrder", parameter);
    }

    public void commonPayVerify(String iapResponse) {
        record("commonPayVerify", iapResponse);
    }

    public void renewPostCommonPayVerify(String iapResponse) {
        record("renewPostCommonPayVerify", iapResponse);
    }

    public void addPayRecord(String a, int b, String c, String d, String e, String f, String g, String h) {
        record("addPayRecord", a, b, c, d, e, f, g, h);
    }

    public void getPayRecord() {
        record("getPayRecord");
        JSONArray data = new JSONArray();
        try {
            for (long[] purchase : paidPurchases) {
                data.put(new JSONObject().put("pay_time", purchase[0]).put("real_currency_amount", purchase[1]));
            }
            send(320, "GET_PAY_RECORD", new JSONObject().put("data", data).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- other requests with an answer ----

    public void obtainSign(String apkPath, String channelInfo) {
        record("obtainSign", apkPath, channelInfo);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((apkPath + "|" + channelInfo).getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            send(307, "third_sign_code", 0, "third_sign_message", sign.toString());
        } catch (Exception e) {
            send(307, "third_sign_code", 1, "third_sign_message", String.valueOf(e));
        }
    }

    public void jumpPhotoAlbum() {
        record("jumpPhotoAlbum");
        send(308, "photo_album_code", 1, "photo_album_message", "no photo picked");
    }

    public void getHotUpdateConfig(int type) {
        record("getHotUpdateConfig", type);
        send(311, "hot_update_config_result", "{\"type\":" + type + ",\"update\":false}");
    }

    public void getABTestVersion() {
        record("getABTestVersion");
        send(318, "abtest_version_result", (openId.hashCode() & 1) == 0 ? "A" : "B");
    }

    // ---- device ----

    public static void startGravitySensor() {
        record("startGravitySensor");
        send(301, "sensor_msg", "{\"x\":0.0,\"y\":0.0,\"z\":" + SensorManager.GRAVITY_EARTH + "}");
    }

    public static void startGyroscopeSensor() {
        record("startGyroscopeSensor");
        send(302, "sensor_msg", "{\"x\":0.0,\"y\":0.0,\"z\":0.0}");
    }

    public static void startLocation() {
        record("startLocation");
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException ignored) {
        }
        send(303, "sensor_msg", location == null ? "{\"error\":\"no location\"}"
                : "{\"latitude\":" + location.getLatitude() + ",\"longitude\":" + location.getLongitude() + "}");
    }

    public static String getPhoneMessages() {
        record("getPhoneMessages");
        return "{\"brand\":" + JSONObject.quote(Build.BRAND) + ",\"model\":" + JSONObject.quote(Build.MODEL)
                + ",\"sdk\":" + Build.VERSION.SDK_INT + "}";
    }

    public static String getPhoneNotchInfo() {
        record("getPhoneNotchInfo");
        return "{\"hasNotch\":false}";
    }

    // ---- calls that are only recorded ----

    public static void gotoMarket() {
        record("gotoMarket");
    }

    public static void requestPermissions(Activity activity) {
        record("requestPermissions", activity);
    }

    public void onActivityCreate(Activity activity) {
        record("onActivityCreate", activity);
    }

    public void onActivityRestart() {
        record("onActivityRestart");
    }

    public void onActivityResume() {
        record("onActivityResume");
    }

    public void onActivityPause() {
        record("onActivityPause");
    }

    public void onActivityStop() {
        record("onActivityStop");
    }

    public void onActivityDestroy() {
        record("onActivityDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration config) {
        record("onConfigurationChanged", config);
    }

    public void onEvent(int eventId, LinkedList params) {
        record("onEvent", eventId, params);
    }

    public void customizeEvent(LinkedList params) {
        record("customizeEvent", params);
    }

    public void customizeEventToALiYun(LinkedList params) {
        record("customizeEventToALiYun", params);
    }

    public void initAliyunParameter(String server, String clientId, String clientKey) {
        record("initAliyunParameter", server, clientId, clientKey);
    }

    public void sendAliyun(String type, String sdk, String channel, String subChannel, String pi) {
        record("sendAliyun", type, sdk, channel, subChannel, pi);
    }

    public void addThirdUser(int channelId, String userId, String serverId, String productId, String packageExt,
                             String imei, String androidId, String mac) {
        record("addThirdUser", channelId, userId, serverId, productId, packageExt, imei, androidId, mac);
    }

    public void setOAID(String oaid) {
        record("setOAID", oaid);
    }

    public void setO7Uid(String uid) {
        record("setO7Uid", uid);
    }

    public void bindO7UID(String uid) {
        record("bindO7UID", uid);
    }

    public void isSingleGame(boolean single) {
        record("isSingleGame", single);
    }

    public void setLogFileEnable(boolean enable, int maxSize) {
        record("setLogFileEnable", enable, maxSize);
    }

    public void showFloatView() {
        record("showFloatView");
    }

    public void hiddenFloatView() {
        record("hiddenFloatView");
    }

    public void setFloatViewLocation(int location) {
        record("setFloatViewLocation", location);
    }

    public void setFloatViewLocation(int location, int x, int y) {
        record("setFloatViewLocation", location, x, y);
    }

    public void startVibrate(long time) {
        record("startVibrate", time);
    }

    public void startUserCenter() {
        record("startUserCenter");
    }

    public void goToWeb(String key, int flag) {
        record("goToWeb", key, flag);
    }

    public void goToWebDialog(String key, int flag) {
        record("goToWebDialog", key, flag);
    }

    public void getBehaviourJump() {
        record("getBehaviourJump");
    }

    public void restartApp() {
        record("restartApp");
    }
}
