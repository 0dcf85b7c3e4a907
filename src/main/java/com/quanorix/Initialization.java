/*
 * Static entry point that starts a loadable plugin, keeps its load state, and relays calls and
 * results between the host app and LoadClass. init sets up OaidHelper and PluginManager, and in
 * the main process it registers an inner LoaderListener before starting PluginLoader. That
 * listener records the outcome in mIsLoaded and mLoadedResult and, on success, replays the flagged
 * lifecycle, float-view, login and permission calls together with the stored settings. Results
 * come back as Messages to mainHandler on the main looper, where msg.what picks a handler that
 * reads the Bundle and calls the matching registered listener. Most other public methods forward
 * their arguments straight to LoadClass.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.event.EventReporter;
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
import com.quanorix.utils.ProcessUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static state, so every caller in the process shares one load state, one set of
 * listeners and one stored activity.
 */
public class Initialization {

    /**
     * Result code that handlers treat as success; handlePayListener also uses it as the pay_type
     * value that selects onSuccess.
     */
    public static final int SUCCESS = 0;
    /**
     * Bundle keys that the third-party login, pay, sign and photo album handlers read.
     */
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";
    public static final String THIRD_SIGN_CODE = "third_sign_code";
    public static final String THIRD_SIGN_MESSAGE = "third_sign_message";
    public static final String PHOTO_ALBUM_CODE = "photo_album_code";
    public static final String PHOTO_ALBUM_MESSAGE = "photo_album_message";
    /**
     * Bundle key for the boolean in message 309; a missing key reads as false.
     */
    public static final String IS_FIRST_RUN = "IS_FIRST_RUN";

    //登录回调监听
    private static List<LoginListener> loginListenerList = new CopyOnWriteArrayList<>();
    //首次登录回调监听
    private static List<IsFirstRunListener> mIsFirstLoginListener = new CopyOnWriteArrayList<>();
    /**
     * The app's own load listener. Both the inner listener in init and handleLoadListener call it.
     */
    private static LoaderListener mLoaderListener;
    /**
     * Each of these slots holds one listener, and its setter replaces the previous one. The two
     * login lists above grow instead.
     */
    private static PayListener sPayListener;
    private static ThirdLoginListener sThirdLoginListener;
    private static CreateOrderListener sCreateOrderListener;
    private static ObtainSignListener sObtainSignListener;
    private static PhotoAlbumListener sPhotoAlbumListener;
    private static IsFirstRunListener sIsFirstRunListener;
    private static TomSelectPayListener sTomSelectPayListener;
    private static VerificationResultListener sVerificationReusltListener;
    private static IsVerificationResultListener sIsVerificationResultListener;
    /**
     * Shares a type with sIsVerificationResultListener but is a separate slot. getVerificationInfo
     * sets it and message 313 feeds it, while message 314 goes to the other slot.
     */
    private static IsVerificationResultListener sVerificationInfoListener;
    private static ThirdVerificationResultListener sThirdVerificationResultListener;
    private static IdCardVerificationResultListener sIdCardVerificationResultListener;
    private static CancelAccountDataListener sCancelAccountDataListener;
    private static HotUpdateLoadListener sHotUpdateLoadListener;
    private static ABTestVersionLoadListener sAbTestVersionLoadListener;
    private static GetVerifyMsgListener sGetVerifyAgeListener;
    private static PayRecordListener sPayRecordListener;


    /**
     * Holds the application context and is assigned only in the main process.
     */
    private static Context sContext;
    /**
     * Set by onActivityCreate and cleared by onActivityDestroy. The replay in onLoadSuccess runs
     * only while this is non-null.
     */
    private static Activity mActivity;
    /**
     * Kept so the replayed onActivityCreate can pass the debug flag to LoadClass again.
     */
    private static boolean mIsDebug;
    /**
     * Becomes true once either loader callback fires, and mLoadedResult then tells which one.
     * showFloatView, hiddenFloatView and setLogFileEnable check both before calling LoadClass.
     */
    private static boolean mIsLoaded = false;
    private static boolean mLoadedResult = false;
    //calls replayed once the plugin has loaded
    public static boolean isRunOnCreate = false;
    public static boolean isRunOnResume = false;
    /**
     * onLoadSuccess resets each of these public flags to false before its call, so one setting
     * leads to at most one replay. This class only ever clears them.
     */
    public static boolean isShowLogin = false;
    public static boolean isShowPermissions = false;
    //floatViewLocation
    public static boolean isSetFloatViewLocation = false;
    /**
     * Selects the three-argument float-view replay; the flag above selects the one-argument
     * replay.
     */
    public static boolean isSetFloatViewLocationXY = false;
    /**
     * Starting values stay in use until a setFloatViewLocation overload overwrites them, and the
     * replay in onLoadSuccess passes them unchanged.
     */
    private static int sFloatViewLocation = 4;
    private static int sFloatViewLocationX = 0;
    private static int sFloatViewLocationY = -1;
    /**
     * Written by the isSingleGame method of the same name. onLoadSuccess pushes it to LoadClass
     * again whether or not an activity is stored.
     */
    public static boolean isSingleGame = false;
    //location
    private static LocationCallback sLocationListener;
    //sensors
    private static SensorListener sSensorListener;
    //缓存的首次运行结果
    private static Boolean isFirstRunResult;
    //日志保存文件
    private static Boolean logFileEnable;
    /**
     * logFileEnable and logFileMaxSize stay null until setLogFileEnable runs. onLoadSuccess
     * reapplies them only when both are non-null.
     */
    private static Integer logFileMaxSize;
    /**
     * Filled by the asynchronous OaidHelper callback in getOAID, which may arrive before or after
     * the plugin loads.
     */
    private static String sOAID;
    /**
     * Stored by setO7Uid, then passed again to LoadClass on load success when it is not empty.
     */
    private static String o7Uid;

    /**
     * Bound to the main looper, so every listener callback below runs on the main thread whatever
     * thread sent the message.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null obj passes this cast. The cases that read the bundle then throw
            // NullPointerException, which the catch below logs.
            Bundle bundle = (Bundle) msg.obj;
            try {
                switch (msg.what) {
                    // Login success: each registered LoginListener gets the same five bundle
                    // fields, then each first-login listener gets isFirstLogin, which defaults to
                    // false when absent.
                    case 200:
                        Log.d("LogUtils","LOGIN_SUCCESS");
                        if(loginListenerList == null)
                            return;
                        // The list is copy-on-write, so a listener added during this loop is not
                        // seen until the next message. A null element throws here, and the catch
                        // stops the remaining listeners.
                        for (LoginListener loginListener : loginListenerList) {
                            loginListener.onLoginSuccess(bundle.getString("mode"),
                                    bundle.getString("account_name"),
                                    bundle.getInt("account_type"),
                                    bundle.getString("open_id"),
                                    bundle.getString("access_token"));
                        }

                        // The early return and the break both end handling here, because nothing
                        // follows the switch inside the try.
                        if (mIsFirstLoginListener == null || mIsFirstLoginListener.size() == 0) {
                            return;
                        } else {
                            for (IsFirstRunListener runListener : mIsFirstLoginListener) {
                                runListener.onFirstRunNotify(bundle.getBoolean("isFirstLogin", false));
                            }
                        }
                        break;
                    // Error: each LoginListener receives error_code and error_message from the
                    // bundle.
                    case 300:
                        Log.d("LogUtils","ERROR");
                        if(loginListenerList == null)
                            return;
                        for (LoginListener loginListener : loginListenerList) {
                            loginListener.onError(bundle.getInt("error_code"), bundle.getString("error_message"));
                        }
                        break;
                    // Logout: each LoginListener is told with no data from the bundle.
                    case 400:
                        Log.d("LogUtils","LOGOUT_SUCCESS");
                        if(loginListenerList == null)
                            return;
                        for (LoginListener loginListener : loginListenerList) {
                            loginListener.onLogoutSuccess();
                        }
                        break;
                    // From here most codes pass the bundle to a handle method, which checks its
                    // one listener slot and picks the success or failure callback.
                    case 304:
                        Log.d("LogUtils","JK_PAY");
                        handlePayListener(bundle);
                        break;
                    case 305:
                        Log.d("LogUtils","THIRD_LOGIN");
                        handleThirdLogin(bundle);
                        break;
                    case 306:
                        Log.d("LogUtils","THIRD_PAY");
                        handleThirdPay(bundle);
                        break;
                    case 307:
                        Log.d("LogUtils","THIRD_SIGN");
                        handleThirdSign(bundle);
                        break;
                    case 308:
                        Log.d("LogUtils","PHOTO_ALBUM");
                        handlePhotoAlbumCallback(bundle);
                        break;
                    case 320:
                        Log.d("LogUtils","GET_PAY_RECORD");
                        handlePayRecord(bundle);
                        break;
                    case 309:
                        Log.d("LogUtils","NOTIFY_IS_FIRST_RUN");
                        handleIsFirstRun(bundle);
                        break;
                    case 310:
                        Log.d("LogUtils","TOM_SELECT_PAY_MSG");
                        handleTomSelectPay(bundle);
                        break;
                    // Codes 301 to 303 all read the same sensor_msg key and are dropped without
                    // logging when their listener is absent.
                    case 301:
                        Log.d("LogUtils","GRAVITY_SENSOR");
                        if(sSensorListener != null)
                            sSensorListener.onGravity(bundle.getString("sensor_msg"));
                        break;
                    case 302:
                        Log.d("LogUtils","GYROSCOPE_SENSOR");
                        if(sSensorListener != null)
                            sSensorListener.onGyroscope(bundle.getString("sensor_msg"));
                        break;
                    case 303:
                        Log.d("LogUtils","LOCATION_TYPE");
                        if(sLocationListener != null)
                            sLocationListener.onLocation(bundle.getString("sensor_msg"));
                        break;
                    case 311:
                        Log.d("LogUtils","HOT_UPDATE_CONFIG_MSG");
                        handleHotUpdateConfig(bundle);
                        break;
                    case 312:
                        Log.d("LogUtils","VERIFICATION_MSG");
                        handleVerificationResult(bundle);
                        break;
                    case 313:
                        Log.d("LogUtils","VERIFICATION_INFO_MSG");
                        handleGetVerificationInfoResult(bundle);
                        break;
                    case 314:
                        Log.d("LogUtils","IS_VERIFICATION_MSG");
                        handleIsVerificationResult(bundle);
                        break;
                    case 315:
                        Log.d("LogUtils","THIRD_VERIFICATION_MSG");
                        handleThirdVerificationResult(bundle);
                        break;
                    case 316:
                        Log.d("LogUtils","IDCARD_VERIFICATION_MSG");
                        handleIdCardVerificationResult(bundle);
                        break;
                    case 317:
                        Log.d("LogUtils","CANCEL_ACOUNT_DATA_MSG");
                        handleCancelAcountDataResult(bundle);
                        break;
                    case 318:
                        Log.d("LogUtils","ABTEST_VERSION_MSG");
                        handleABTestVersion(bundle);
                        break;
                    // 319 is the only case handled without a log line.
                    case 319:
                        handleGetVerifyAgeResult(bundle);
                        break;
                    // Unknown codes are ignored.
                    default:
                        break;
                }
            } catch (Exception e) {
                // getCause is null for an exception that has no cause, so this line can log
                // "null". The stack trace below carries the actual exception.
                Log.i("LogUtils", "mainHandler error : " + e.getCause());
                e.printStackTrace();
            }
        }
    };

    /**
     * The context parameter is not used here. The callback stores the OAID and hands it to
     * LoadClass at once, and onLoadSuccess hands sOAID over again when it is not empty.
     */
    static void getOAID(Context context) {
        OaidHelper.fetchOaid(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(String oaid) {
                sOAID = oaid;
                LoadClass.setOAID(sOAID);
            }
        });

    }

    /**
     * The two try blocks are independent, so a failed OaidHelper.init is logged and plugin setup
     * still goes ahead. A failure in the second block logs only the cause.
     */
    public static void init(Context context) {
        try {
            // Times OaidHelper.init and logs the elapsed milliseconds.
            long beginTime = System.currentTimeMillis();
            OaidHelper.init(context);
            Log.i("LogUtils", "JLibrary.InitEntry " + (System.currentTimeMillis() - beginTime));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "JLibrary.InitEntry error", e);
        }
        try {
            // Runs in every process, while the steps below run only in the main process.
            PluginManager.getInstance(context).init();

            if (ProcessUtils.isMainProcess(context)) {
                // Storing the application context in a static field keeps a passed-in Activity
                // from being held after it is destroyed.
                sContext = context.getApplicationContext();
                // Registered before start() so the outcome of that start reaches this listener.
                // Only the main process loads; other processes stop after PluginManager init.
                PluginLoader.getInstance(sContext).setLoaderListener(new LoaderListener() {
                    @Override
                    public void onLoadFail() {
                        // On failure, only the state is recorded and the app listener is told. No
                        // deferred call is replayed, and setLoaderListener later reports failure
                        // through handleLoadListener.
                        mIsLoaded = true;
                        mLoadedResult = false;
                        if (mLoaderListener != null) {
                            mLoaderListener.onLoadFail();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        // Sets the state before notifying, so a call from inside the app's
                        // onLoadSuccess already sees a successful load through showFloatView and
                        // the other gated methods.
                        mIsLoaded = true;
                        mLoadedResult = true;
                        if (mLoaderListener != null) {
                            mLoaderListener.onLoadSuccess();
                        }
                        //replay calls that were requested before the plugin finished loading
                        if (mActivity != null) {
                            // onActivityCreate goes first, so LoadClass has the activity before
                            // the float-view, resume, login and permission replays. The debug flag
                            // follows right after it.
                            if (isRunOnCreate) {
                                isRunOnCreate = false;
                                Log.i("LogUtils", "Initialization init onSuccess onActivityCreate");
                                onActivityCreate(mActivity);
                                LoadClass.setDebuggable(mIsDebug);
                            }
                            if (isSetFloatViewLocation) {
                                isSetFloatViewLocation = false;
                                setFloatViewLocation(sFloatViewLocation);
                            }
                            // If both float flags are set, the one-location call runs first and
                            // then this call runs with the stored x and y.
                            if (isSetFloatViewLocationXY) {
                                isSetFloatViewLocationXY = false;
                                setFloatViewLocation(sFloatViewLocation, sFloatViewLocationX, sFloatViewLocationY);
                            }
                            if (isRunOnResume) {
                                isRunOnResume = false;
                                onActivityResume();
                            }
                            if (isShowLogin) {
                                isShowLogin = false;
                                showLogin(mActivity);
                            }
                            if (isShowPermissions) {
                                isShowPermissions = false;
                                showPermissions(mActivity);
                            }
                        }

                        isSingleGame(isSingleGame);

                        // Both values are set together in setLogFileEnable, so they are either
                        // both null or both filled.
                        if(logFileEnable != null && logFileMaxSize != null)
                            setLogFileEnable(logFileEnable, logFileMaxSize);

                        // TextUtils.isEmpty covers both null and the empty string, so an OAID or
                        // o7Uid that has not been set is skipped.
                        if (!TextUtils.isEmpty(sOAID))
                            LoadClass.setOAID(sOAID);

                        if (!TextUtils.isEmpty(o7Uid))
                            LoadClass.setO7Uid(o7Uid);
                    }
                });
                // start comes after setLoaderListener, as the comment above requires.
                PluginLoader.getInstance(context).start();

                // Posting means the OAID fetch starts on the main thread on a later turn of the
                // loop, not inside init.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOAID(context);
                    }
                });
            }
        } catch (Exception e) {
            Log.i("LogUtils", "init error : " + e.getCause());
        }
    }

    /**
     * Stores the flag for the load-success replay and also forwards it immediately, without
     * checking load state.
     */
    public static void isSingleGame(boolean isFlag) {
        isSingleGame = isFlag;
        LoadClass.isSingleGame(isFlag);
    }

    /**
     * Plain forwarders like these do not check mIsLoaded. Whether a call made before loading takes
     * effect depends on LoadClass.
     */
    public static void gotoMarket() {
        LoadClass.gotoMarket();
    }

    public static void restartApp() {
        LoadClass.restartApp();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LoadClass.onConfigurationChanged(newConfig);
    }

    /**
     * Remembers the activity so onLoadSuccess can replay with it, then forwards. Exceptions are
     * logged and not rethrown.
     */
    public static void onActivityCreate(Activity activity) {
        try {
            Log.i("LogUtils", "Initialization onActivityCreate");
            mActivity = activity;
            LoadClass.onActivityCreate(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "Initialization onActivityCreate error: " + e.getCause());
        }
    }

    public static void onActivityRestart() {
        LoadClass.onActivityRestart();
    }

    public static void onActivityResume() {
        Log.i("LogUtils", "Initialization onActivityResume");
        try {
            LoadClass.onActivityResume();
        } catch (Exception e) {
            Log.i("LogUtils", "Initialization onActivityCreate error: " + e.getCause());
        }
    }

    public static void onActivityStop() {
        LoadClass.onActivityStop();
    }

    public static void onActivityPause() {
        LoadClass.onActivityPause();
    }

    /**
     * Forwards first, then clears the stored activity, so a load success after this point skips
     * the whole activity-based replay.
     */
    public static void onActivityDestroy() {
        LoadClass.onActivityDestroy();
        mActivity = null;
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LoadClass.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        LoadClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores the flag so the replayed onActivityCreate can reapply it.
     */
    public static void setDebuggable(boolean debuggable) {
        mIsDebug = debuggable;
        LoadClass.setDebuggable(debuggable);
    }

    /**
     * A null activity is logged and ignored. Other exceptions from LoadClass are logged with their
     * cause only.
     */
    public static void showLogin(Activity loginActivity) {
        try {
            if (loginActivity == null) {
                Log.i("LogUtils", "activity is null");
                return;
            }
            LoadClass.showLogin(loginActivity);
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin : " + e.getCause());
        }
    }

    public static void showPermissions(Activity permissionsActivity) {
        try {
            LoadClass.showPermissions(permissionsActivity);
        } catch (Exception e) {
            Log.i("LogUtils", "showPermissions : " + e.getCause());
        }
    }

    /**
     * Passes all thirteen arguments through unchanged. The result is delivered through mainHandler
     * code 304 to sPayListener.
     */
    public static void toPay(String payNo, String mch_no, String orderNo,
                             int userId, String parames, int amount, String goodsName,
                             String show_url, String appName, int region, int channel,
                             int payType, String payKey) {
        LoadClass.toPay(payNo, mch_no, orderNo, userId, parames, amount, goodsName, show_url,
                appName, region, channel, payType, payKey);
    }

    public static void logout() {
        try {
            LoadClass.logout();
        } catch (Exception e) {
            Log.i("LogUtils", "logout :" + e.getCause());
        }

    }

    /**
     * Replaces the listener, then calls handleLoadListener. A listener set after loading gets the
     * stored result at once, and one set before loading is called from init's inner listener.
     */
    public static void setLoaderListener(LoaderListener listener) {
        mLoaderListener = listener;
        handleLoadListener();
    }

    /**
     * Adds without checking for duplicates, so adding one listener twice makes it run twice per
     * login message. No removal method exists here.
     */
    public static void setLoginListener(LoginListener listener) {
        loginListenerList.add(listener);
    }

    /**
     * Same accumulating list as the login listeners; message 200 drives it after the login
     * callbacks.
     */
    public static void setIsFirstLoginListener(IsFirstRunListener listener) {
        mIsFirstLoginListener.add(listener);
    }

    /**
     * Replaces any earlier pay listener. handlePayListener uses whichever is set when message 304
     * arrives.
     */
    public static void setPayListener(PayListener payListener) {
        sPayListener = payListener;
    }

    public static void setThirdLoginListener(ThirdLoginListener listener) {
        sThirdLoginListener = listener;
    }

    public static void setCreateOrderListener(CreateOrderListener listener) {
        sCreateOrderListener = listener;
    }

    public static void setObtainSignListener(ObtainSignListener listener) {
        sObtainSignListener = listener;
    }

    public static void setPayRecordListener(PayRecordListener listener) {
        sPayRecordListener = listener;
    }

    public static void setPhotoAlbumListener(PhotoAlbumListener listener) {
        sPhotoAlbumListener = listener;
    }

    /**
     * Replays the cached first-run result, so a listener set after message 309 still gets it.
     * Passing null once a result is cached throws NullPointerException to the caller.
     */
    public static void setIsFirstRunListener(IsFirstRunListener listener) {
        sIsFirstRunListener = listener;
        if (isFirstRunResult != null) {
            sIsFirstRunListener.onFirstRunNotify(isFirstRunResult);
        }
    }

    /**
     * Stores the listener before starting the request, so the reply in message 310 finds it.
     * Success there is code 200, not SUCCESS.
     */
    public static void setTomSelectPayListener(String parames, TomSelectPayListener listener) {
        sTomSelectPayListener = listener;
        LoadClass.tomSelectPay(parames);
    }

    public static void setVerificationResultListener(VerificationResultListener listener) {
        sVerificationReusltListener = listener;
    }

    public static void setIdCardVerificationResultListener(IdCardVerificationResultListener listener) {
        sIdCardVerificationResultListener = listener;
    }

    public static void setCancelAccountDataListener(CancelAccountDataListener listener) {
        sCancelAccountDataListener = listener;
    }

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
        sIsVerificationResultListener = listener;
    }

    /**
     * Same pattern: the listener is stored, then the request goes out, and the reply arrives as
     * message 313.
     */
    public static void getVerificationInfo(IsVerificationResultListener listener) {
        sVerificationInfoListener = listener;
        LoadClass.getVerificationInfo();
    }

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
        sThirdVerificationResultListener = listener;
    }

    public static void thirdVerificationInfo(int thirdType) {
        LoadClass.thirdVerificationInfo(thirdType);
    }

    public static void thirdVerificationPi(String pi) {
        LoadClass.thirdVerificationPi(pi);
    }

    /**
     * No listener is passed to the sensor and location starters. mainHandler routes codes 301 and
     * 302 to sSensorListener and 303 to sLocationListener.
     */
    public static void startGyroscopeSensor() {
        LoadClass.startGyroscopeSensor();
    }

    public static void startGravitySensor() {
        LoadClass.startGravitySensor();
    }

    public static void startLocation() {
        LoadClass.startLocation();
    }

    /**
     * The time value is forwarded unconverted.
     */
    public static void startVibrate(long time) {
        LoadClass.startVibrate(time);
    }

    public static void startUserCenter() {
        LoadClass.startUserCenter();
    }

    public static void jumpPhotoAlbum() {
        LoadClass.jumpPhotoAlbum();
    }

    /**
     * mainHandler code 307 reports to sObtainSignListener.
     */
    public static void obtainSign(String apkPath, String channelInfo) {
        LoadClass.obtainSign(apkPath, channelInfo);
    }

    public static void addPayRecord(String fsappid, int region, String orderNo, String mchOrderNo, String body, String subject, String userId, String timeStamp) {
        LoadClass.addPayRecord(fsappid, region, orderNo, mchOrderNo, body, subject, userId, timeStamp);
    }

    /**
     * The reply comes as message 320 under the key GET_PAY_RECORD and goes to sPayRecordListener.
     */
    public static void getPayRecord() {
        LoadClass.getPayRecord();
    }

    public static void addThirdUser(int userType, String userName, String userImg, String sex, String birthday, String personalizedSignature, String userId, String timeStamp) {
        LoadClass.addThirdUser(userType, userName, userImg, sex, birthday, personalizedSignature, userId, timeStamp);
    }

    /**
     * Forwards its three strings unchanged.
     */
    public static void initAliyunParameter(String server, String clientID, String clientKey) {
        LoadClass.initAliyunParameter(server, clientID, clientKey);
    }

    public static void sendAliyun(String quota10, String quota11, String quota12, String quota13, String quota14) {
        LoadClass.sendAliyun(quota10, quota11, quota12, quota13, quota14);
    }

    /**
     * Exceptions from LoadClass are logged and not rethrown. mainHandler code 311 delivers the
     * config string.
     */
    public static void getHotUpdateConfig(int type) {
        try {
            LoadClass.getHotUpdateConfig(type);
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin : " + e.getCause());
        }
    }

    /**
     * mainHandler code 318 delivers the version string to sAbTestVersionLoadListener.
     */
    public static void getABTestVersion() {
        try {
            LoadClass.getABTestVersion();
        } catch (Exception e) {
            Log.i("LogUtils", "getABTestVersion : " + e.getCause());
        }
    }

    public static void setABTestLoadListener(ABTestVersionLoadListener listener) {
        sAbTestVersionLoadListener = listener;
    }

    /**
     * Goes to EventReporter instead of LoadClass, so this path does not touch the plugin state
     * kept here.
     */
    public static void customEventNoPrivacy(Context context, int eventId, String values) {
        EventReporter.reportEvent(context, eventId, values);
    }

    public static void setHotUpdateConfigLoadListener(HotUpdateLoadListener listener) {
        sHotUpdateLoadListener = listener;
    }

    public static void loginThirdAccount(String parameter) {
        LoadClass.loginThirdAccount(parameter);
    }

    public static void accountAuthToGameTime() {
        LoadClass.accountAuth();
    }

    public static void startVerifyActivity() {
        LoadClass.startVerifyActivity();
    }

    public static void IdCardVerification(String idCard, String name) {
        LoadClass.IdCardVerification(idCard, name);
    }

    /**
     * Stores the listener, then sends the request. mainHandler code 319 delivers the message
     * string.
     */
    public static void getThirdVerifyAge(String unionId, GetVerifyMsgListener getVerifyAgeListener) {
        sGetVerifyAgeListener = getVerifyAgeListener;
        LoadClass.getThirdVerifyAge(unionId);
    }

    /**
     * Only acts after a successful load. A call made earlier is dropped and not queued, unlike
     * setFloatViewLocation.
     */
    public static void showFloatView() {
        if (mIsLoaded && mLoadedResult)
            LoadClass.showFloatView();
    }

    public static void hiddenFloatView() {
        if (mIsLoaded && mLoadedResult)
            LoadClass.hiddenFloatView();
    }

    /**
     * Stores location, x and y for the load-success replay and forwards at once without checking
     * load state.
     */
    public static void setFloatViewLocation(int location, int x, int y) {
        Log.i("LogUtils", "Initialization--setFloatViewLocation");
        sFloatViewLocation = location;
        sFloatViewLocationX = x;
        sFloatViewLocationY = y;
        LoadClass.setFloatViewLocation(location, x, y);
    }

    /**
     * Updates only the location and leaves the stored x and y alone, so a later three-argument
     * replay still uses the older coordinates.
     */
    public static void setFloatViewLocation(int location) {
        Log.i("LogUtils", "Initialization--setFloatViewLocation");
        sFloatViewLocation = location;
        LoadClass.setFloatViewLocation(location);
    }

    public static void setSensorListener(SensorListener listener) {
        sSensorListener = listener;
    }

    public static void setLocationListener(LocationCallback listener) {
        sLocationListener = listener;
    }

    public static void queryOrder(String parameter) {
        LoadClass.queryOrder(parameter);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, which equals SUCCESS, so a bundle without a code
     * is reported through onSuccess.
     */
    private static void handleThirdLogin(Bundle bundle) {
        int code = bundle.getInt(THIRD_LOGIN_CODE);
        String message = bundle.getString(THIRD_LOGIN_MESSAGE);
        if (sThirdLoginListener == null) {
            Log.d("LogUtils","sThirdLoginListener is null");
            return;
        }
        if (code == SUCCESS) {
            sThirdLoginListener.onSuccess(code, message);
        } else {
            sThirdLoginListener.onFail(code, message);
        }
    }

    /**
     * Pay results from message 306 go to the create-order listener, not to sPayListener.
     */
    private static void handleThirdPay(Bundle bundle) {
        int code = bundle.getInt(THIRD_PAY_CODE);
        String message = bundle.getString(THIRD_PAY_MESSAGE);
        if (sCreateOrderListener == null) {
            Log.d("LogUtils","sCreateOrderListener is null");
            return;
        }
        if (code == SUCCESS) {
            sCreateOrderListener.onSuccess(code, message);
        } else {
            sCreateOrderListener.onFail(code, message);
        }
    }

    private static void handleThirdSign(Bundle bundle) {
        int code = bundle.getInt(THIRD_SIGN_CODE);
        String message = bundle.getString(THIRD_SIGN_MESSAGE);
        if (sObtainSignListener == null) {
            Log.d("LogUtils","sObtainSignListener is null");
            return;
        }
        if (code == SUCCESS) {
            sObtainSignListener.onSuccess(code, message);
        } else {
            sObtainSignListener.onFail(code, message);
        }
    }

    /**
     * Only the message reaches the photo album listener; the code just picks the callback.
     */
    private static void handlePhotoAlbumCallback(Bundle bundle) {
        int code = bundle.getInt(PHOTO_ALBUM_CODE);
        String message = bundle.getString(PHOTO_ALBUM_MESSAGE);
        if (sPhotoAlbumListener == null) {
            Log.d("LogUtils","sPhotoAlbumListener is null");
            return;
        }
        if (code == SUCCESS) {
            sPhotoAlbumListener.onSuccess(message);
        } else {
            sPhotoAlbumListener.onFail(message);
        }
    }

    /**
     * pay_type picks the callback: 0 onSuccess, 1 onFail, -1 onCancel, -2 onProcessing; any other
     * value is ignored. A missing pay_type reads 0, and pay_code is passed through unchanged.
     */
    private static void handlePayListener(Bundle bundle) {
        int type = bundle.getInt("pay_type");
        int code = bundle.getInt("pay_code");
        String message = bundle.getString("pay_message");
        if (sPayListener == null) {
            Log.d("LogUtils","payListener is null");
            return;
        }
        switch (type) {
            case 1:
                sPayListener.onFail(code, message);
                break;
            case SUCCESS:
                sPayListener.onSuccess(code, message);
                break;
            case -1:
                sPayListener.onCancel(code, message);
                break;
            case -2:
                sPayListener.onProcessing(code, message);
                break;
        }
    }

    /**
     * Caches the result before notifying, so setIsFirstRunListener can give it to a listener
     * registered later.
     */
    private static void handleIsFirstRun(Bundle bundle) {
        boolean result = bundle.getBoolean(IS_FIRST_RUN);
        isFirstRunResult = result;
        if (sIsFirstRunListener != null) {
            sIsFirstRunListener.onFirstRunNotify(result);
        }
    }

    /**
     * Does nothing until a loader callback has fired. After that it reports the stored outcome
     * each time it is called.
     */
    public static void handleLoadListener() {
        if (mIsLoaded) {
            if (mLoaderListener != null) {
                if (mLoadedResult) {
                    mLoaderListener.onLoadSuccess();
                } else {
                    mLoaderListener.onLoadFail();
                }
            }
        }
    }

    /**
     * Here success is code 200, so a missing code reads 0 and goes to onFail.
     */
    private static void handleTomSelectPay(Bundle bundle) {
        if (sTomSelectPayListener == null) {
            Log.d("LogUtils","sTomSelectPayListener is null");
            return;
        }
        int code = bundle.getInt("tom_select_pay_code");
        String message = bundle.getString("tom_select_pay_result");
        if (code == 200) {
            sTomSelectPayListener.onSuccess(message);
        } else {
            sTomSelectPayListener.onFail(message, code);
        }
    }

    /**
     * Passes the raw config string through unparsed.
     */
    private static void handleHotUpdateConfig(Bundle bundle) {
        if (sHotUpdateLoadListener == null) {
            Log.d("LogUtils","sHotUpdateLoadListener is null");
            return;
        }
        String message = bundle.getString("hot_update_config_result");
        sHotUpdateLoadListener.getHotUpdateConfigCallBack(message);
    }

    /**
     * The failure callbacks from here on take (message, code), the reverse of the (code, message)
     * order in the third-party handlers above.
     */
    private static void handleVerificationResult(Bundle bundle) {
        if (sVerificationReusltListener == null) {
            Log.d("LogUtils","sVerificationReusltListener is null");
            return;
        }
        int code = bundle.getInt("verification_code");
        String message = bundle.getString("verification_result");
        if (code == SUCCESS) {
            sVerificationReusltListener.onSuccess(message);
        } else {
            sVerificationReusltListener.onFail(message, code);
        }

    }


    /**
     * Message 314; same 0-means-success rule with its own is_verification keys.
     */
    private static void handleIsVerificationResult(Bundle bundle) {
        if (sIsVerificationResultListener == null) {
            Log.d("LogUtils","sIsVerificationResultListener is null");
            return;
        }
        int code = bundle.getInt("is_verification_code");
        String message = bundle.getString("is_verification_result");
        if (code == SUCCESS) {
            sIsVerificationResultListener.onSuccess(message);
        } else {
            sIsVerificationResultListener.onFail(message, code);
        }

    }


    /**
     * Message 313; uses the listener stored by getVerificationInfo.
     */
    private static void handleGetVerificationInfoResult(Bundle bundle) {
        if (sVerificationInfoListener == null) {
            Log.d("LogUtils","sVerificationInfoListener is null");
            return;
        }
        int code = bundle.getInt("verification_info_code");
        String message = bundle.getString("verification_info_result");
        if (code == SUCCESS) {
            sVerificationInfoListener.onSuccess(message);
        } else {
            sVerificationInfoListener.onFail(message, code);
        }

    }


    /**
     * Message 315; reads the third_verification keys.
     */
    private static void handleThirdVerificationResult(Bundle bundle) {
        if (sThirdVerificationResultListener == null) {
            Log.d("LogUtils","sThirdVerificationResultListener is null");
            return;
        }
        int code = bundle.getInt("third_verification_code");
        String message = bundle.getString("third_verification_result");
        if (code == SUCCESS) {
            sThirdVerificationResultListener.onSuccess(message);
        } else {
            sThirdVerificationResultListener.onFail(message, code);
        }
    }

    /**
     * Message 316; reads the idcard_verification keys.
     */
    private static void handleIdCardVerificationResult(Bundle bundle) {
        if (sIdCardVerificationResultListener == null) {
            Log.d("LogUtils","sIdCardVerificationResultListener is null");
            return;
        }
        int code = bundle.getInt("idcard_verification_code");
        String message = bundle.getString("idcard_verification_result");
        if (code == SUCCESS) {
            sIdCardVerificationResultListener.onSuccess(message);
        } else {
            sIdCardVerificationResultListener.onFail(message, code);
        }

    }


    /**
     * Message 317; reads the cancel_account_data keys.
     */
    private static void handleCancelAcountDataResult(Bundle bundle) {
        if (sCancelAccountDataListener == null) {
            Log.d("LogUtils","sCancelAccountDataListener is null");
            return;
        }
        int code = bundle.getInt("cancel_account_data_code");
        String message = bundle.getString("cancel_account_data_result");
        if (code == SUCCESS) {
            sCancelAccountDataListener.onSuccess(message);
        } else {
            sCancelAccountDataListener.onFail(message, code);
        }

    }

    /**
     * Message 318; only the version string is passed on.
     */
    private static void handleABTestVersion(Bundle bundle) {
        if (sAbTestVersionLoadListener == null) {
            Log.d("LogUtils","sAbTestVersionLoadListener is null");
            return;
        }
        String message = bundle.getString("abtest_version_result");
        sAbTestVersionLoadListener.getABTestVersionCallBack(message);
    }

    /**
     * Message 319; a missing key gives the listener null.
     */
    private static void handleGetVerifyAgeResult(Bundle bundle) {
        if (sGetVerifyAgeListener == null) {
            Log.d("LogUtils","handleGetVerifyAgeResult is null");
            return;
        }
        String message = bundle.getString("third_verify_age_result");
        sGetVerifyAgeListener.getVerifyMsgResult(message);
    }

    private static void handlePayRecord(Bundle bundle) {
        if (sPayRecordListener == null) {
            Log.d("LogUtils","sPayRecordListener is null");
            return;
        }
        // Unlike the other handlers, this key is upper case and matches the log tag.
        String message = bundle.getString("GET_PAY_RECORD");
        sPayRecordListener.get(message);
    }

    /**
     * Returns whatever LoadClass returns, with no fallback.
     */
    public static String tomGetOrderId() {
        return LoadClass.tomGetOrderId();
    }

    public static String getPhoneNotchInfo() {
        return LoadClass.getPhoneNotchInfo();
    }

    /**
     * The varargs travel as one Object array to the LoadClass method of the same name.
     */
    public static void postErrorLog(Object... params) {
        LoadClass.postErrorLog(params);
    }

    public static void postCrashLog(Object... params) {
        LoadClass.postCrashLog(params);
    }

    public static void customizeEvent(Object... params) {
        LoadClass.customizeEvent(params);
    }

    public static void adCustomizeEvent(Object... params) {
        LoadClass.adCustomizeEvent(params);
    }

    public static void customizeEventToALiYun(Object... params) {
        LoadClass.customizeEventToALiYun(params);
    }

    /**
     * static synchronized locks the Initialization class, so onPageStart and onPageEnd never run
     * at the same time. No other method here takes that lock.
     */
    public static synchronized void onPageStart(Activity activity, String pageName) {
        LoadClass.onPageStart(activity, pageName);
    }

    public static synchronized void onPageEnd() {
        LoadClass.onPageEnd();
    }

    /**
     * If LoadClass throws, the exception is logged and the initial value is returned. A null from
     * LoadClass is returned as null.
     */
    public static String getPhoneMessages() {
        String result = "";
        try {
            result = LoadClass.getPhoneMessages();
        } catch (Exception e) {
            Log.i("LogUtils", "getBaseReq : " + e.getCause());
        }
        return result;
    }

    /**
     * Like the other varargs forwarders, this one does no checks on the count or types of the
     * arguments.
     */
    public static void startTask(Object... params) {
        LoadClass.startTask(params);
    }

    public static void startStep(Object... params) {
        LoadClass.startStep(params);
    }

    public static void processingTask(Object... params) {
        LoadClass.processingTask(params);
    }

    public static void finishStep(Object... params) {
        LoadClass.finishStep(params);
    }

    public static void finishTask(Object... params) {
        LoadClass.finishTask(params);
    }

    public static void operateFinal(Object... params) {
        LoadClass.operateFinal(params);
    }

    public static void alterCurrency(Object... params) {
        LoadClass.alterCurrency(params);
    }

    public static void payRequest(Object... params) {
        LoadClass.payRequest(params);
    }

    public static void paySuccess(Object... params) {
        LoadClass.paySuccess(params);
    }

    public static void payFail(Object... params) {
        LoadClass.payFail(params);
    }

    public static void payCancel(Object... params) {
        LoadClass.payCancel(params);
    }

    public static void roleRegister(Object... params) {
        LoadClass.roleRegister(params);
    }

    public static void roleLogin(Object... params) {
        LoadClass.roleLogin(params);
    }

    public static void roleLogout(Object... params) {
        LoadClass.roleLogout(params);
    }

    /**
     * Always stores the values. It forwards only after a successful load, and otherwise
     * onLoadSuccess applies the stored pair.
     */
    public static void setLogFileEnable(boolean enable, int maxSize) {
        logFileEnable = enable;
        logFileMaxSize = maxSize;
        if (mIsLoaded && mLoadedResult)
            LoadClass.setLogFileEnable(enable, maxSize);
    }

    /**
     * Stores the value for the load-success replay and also forwards it immediately.
     */
    public static void setO7Uid(String uid) {
        o7Uid = uid;
        LoadClass.setO7Uid(uid);
    }

    /**
     * Forwards without storing, so this value is not replayed after loading.
     */
    public static void bindO7UID(String o7uid) {
        LoadClass.bindO7UID(o7uid);
    }

    public static void launchPurchase(String parameter) {
        LoadClass.launchPurchase(parameter);
    }

    /**
     * This overload takes currency_code fifth and has no sign. The order count, is_cart,
     * callback_id differs from the overload at the end of the class.
     */
    public static void launchPurchase(String game_role_id, String game_user_id, String game_zone_id, int amount, String currency_code, int product_id, String product_name, String product_desc, String ext, int count, int is_cart, int callback_id, String game_code) {
        LoadClass.launchPurchase(game_role_id, game_user_id, game_zone_id, amount, currency_code, product_id, product_name, product_desc, ext, count, is_cart, callback_id, game_code);
    }

    /**
     * Takes order_id where the overload above has currency_code, and adds sign at the end.
     */
    public static void launchPurchase(String game_role_id, String game_user_id, String game_zone_id, int amount, String order_id, int product_id, String product_name, String product_desc, String ext, int count, int is_cart, int callback_id, String game_code, String sign) {
        LoadClass.launchPurchase(game_role_id, game_user_id, game_zone_id, amount, order_id, product_id, product_name, product_desc, ext, count, is_cart, callback_id, game_code, sign);
    }

    public static String queryRawOrder(String iapResponse) {
        return LoadClass.queryRawOrder(iapResponse);
    }

    /**
     * Same arguments as the signed overload, with notify_url in place of sign.
     */
    public static void launchPurchaseWithNotifyUrl(String game_role_id, String game_user_id, String game_zone_id, int amount, String order_id, int product_id, String product_name, String product_desc, String ext, int count, int is_cart, int callback_id, String game_code, String notify_url) {
        LoadClass.launchPurchaseWithNotifyUrl(game_role_id, game_user_id, game_zone_id, amount, order_id, product_id, product_name, product_desc, ext, count, is_cart, callback_id, game_code, notify_url);
    }

    public static void commonPayVerify(String iapResponse) {
        LoadClass.commonPayVerify(iapResponse);
    }

    public static void renewPostCommonPayVerify(String iapResponse) {
        LoadClass.renewPostCommonPayVerify(iapResponse);
    }

    /**
     * The flag is passed through; its meaning lies in LoadClass.
     */
    public static void goToWeb(String key, int flag) {

        LoadClass.goToWeb(key, flag);
    }

    public static void goToWebDialog(String key, int flag) {

        LoadClass.goToWebDialog(key, flag);
    }

    public static void getBehaviourJump() {
        LoadClass.getBehaviourJump();
    }

    public static void cancelAccountData() {
        LoadClass.cancelAccountData();
    }

    public static void isRealNameVerification() {
        LoadClass.isRealNameVerification();
    }

    /**
     * Argument order here is count, callback_id, is_cart, not the count, is_cart, callback_id of
     * the thirteen-argument overload. Swapping the two ints still compiles, so calls must follow
     * this order.
     */
    public static void launchPurchase(String game_role_id, String game_user_id,
                                      String game_zone_id, int amount, String currency_code,
                                      int product_id, String product_name, String product_desc,
                                      int count, int callback_id, int is_cart, String game_code) {
        LoadClass.launchPurchase(game_role_id, game_user_id, game_zone_id, amount, currency_code,
                product_id, product_name, product_desc, count, callback_id, is_cart, game_code);
    }
}
