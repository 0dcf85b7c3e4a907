/*
 * Connects the host app to a tracking plugin that the plugin manager loads, and calls into the
 * plugin's classes only by reflection. getObject must succeed first. It resolves the plugin's
 * class loader, loads the main and page-tracking classes, runs the plugin's static init and caches
 * the singleton read from sInstance, all in static fields that every other method reads. Most
 * other methods check that the main class is cached, then forward their arguments by method name
 * and exact parameter types, either to that instance or as static calls. They log and swallow
 * failures of the reflective call. The numbered event helpers all go through onEvent. Before
 * loading, a few lifecycle and UI calls set flags on Initialization instead of forwarding.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.quanorix.internal.LoadedPlugin;
import com.quanorix.utils.ReflectUtils;
import com.quanorix.utils.SdkConstants;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * 加载插件中的Track类
 */
public class LoadClass {

    /**
     * Loaded plugin classes. mTrackClass is the main class, and nearly every forwarding method
     * treats it as the readiness signal. mTrackGAClass is read only by onPageStart and onPageEnd.
     * Both stay null until getObject loads them.
     */
    private static Class mTrackClass = null, mTrackGAClass = null;
    /**
     * Plugin singleton, read from the main class's static sInstance field after init. It is the
     * receiver for instance calls; calls that pass null instead target the plugin's static
     * methods.
     */
    private static Object mTrackObject = null;
    /**
     * Class loader of the loaded plugin. It is assigned at the start of every getObject call, even
     * one that later fails, so setDebuggable can work while mTrackClass is still null.
     */
    private static DexClassLoader dexClassLoader = null;

    /**
     * 初始化TrackSDK的类
     *
     * @param context
     * @throws Exception
     */
    public static void getObject(Context context) throws Exception {
        // Looks up the plugin by its package. A null result aborts with an exception before any
        // static field is written, so state from an earlier call is left as it was.
        LoadedPlugin plugin = PluginManager.getInstance(context).getLoadedPlugin(SdkConstants.TRACK_SDK_PACKAGE);
        if (plugin == null) {
            throw new Exception("load plugin fail for:" + SdkConstants.TRACK_SDK_PACKAGE);
        }
        // The cast assumes the plugin manager returns a DexClassLoader; any other loader type
        // makes getObject throw ClassCastException here.
        dexClassLoader = (DexClassLoader) plugin.getClassLoader();
        // Resolves the public loadClass(String) method on the class named by SdkConstants, then
        // invokes it with the plugin loader as the receiver. Class lookups therefore go through
        // the plugin's loader rather than this class's own.
        Method method = Class.forName(SdkConstants.DEX_CLASS_LOADER_NAME).getMethod(SdkConstants.METHOD_LOAD_CLASS, String.class);
        method.setAccessible(true);
        Class trackClass;
        // A repeat call reuses the class that an earlier call already initialised. The first call,
        // or one after a failure, loads it again, but only into a local variable.
        if (mTrackClass == null) {
            trackClass = (Class) method.invoke(dexClassLoader, SdkConstants.TRACK_SDK_CLASS);
        } else {
            trackClass = mTrackClass;
        }
        // The page-tracking class is cached as soon as it loads, before init runs. onPageStart and
        // onPageEnd can therefore forward even if the init below throws.
        if (mTrackGAClass == null) {
            mTrackGAClass = (Class) method.invoke(dexClassLoader, SdkConstants.TRACK_GA_CLASS);
        }
        // Init runs only while no instance is cached. If sInstance reads back null, the next
        // getObject call runs init again.
        if (mTrackObject == null) {
            // Calls the plugin's static method named by SdkConstants.METHOD_INIT with (Context,
            // Handler) parameters, passing Initialization.mainHandler. Any exception propagates to
            // the caller and leaves mTrackClass null.
            ReflectUtils.invoke(trackClass, null, SdkConstants.METHOD_INIT, new Class[]{Context.class, Handler.class}, new Object[]{context, Initialization.mainHandler});
            // Reads the static sInstance field (null target) from the same class that was just
            // initialised, so the field must be populated by the init call.
            mTrackObject = ReflectUtils.getFieldValue(trackClass, null, "sInstance");
        }
        // 初始化完成后才保存Track类
        mTrackClass = trackClass;
    }

    /**
     * activity需要运行的oncreate
     *
     * @param activity
     */
    public static void onActivityCreate(Activity activity) {
        // Before getObject has succeeded, the call is not forwarded and a flag is set on
        // Initialization instead. The activity argument is not stored anywhere.
        if (mTrackClass == null) {
            Initialization.isRunOnCreate = true;
            return;
        }
        try {
            // Forwards to the plugin instance's onActivityCreate(Activity). Failures are logged by
            // cause and swallowed, so the host activity's lifecycle continues.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityCreate", new Class[]{Activity.class}, new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils","onActivityCreate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * activity需要运行的onPause
     */
    public static void onActivityPause() {
        // Unlike create and resume, pause has no flag: a pause that arrives before loading is
        // dropped.
        if (mTrackClass == null) {
            return;
        }
        try {
            // Uses the invoke overload without a type array and passes an empty argument array for
            // the plugin's no-argument onActivityPause.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityPause", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","onActivityPause error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * activity需要运行的onResume
     */
    public static void onActivityResume() {
        // As in onActivityCreate, an early resume only sets a flag on Initialization.
        if (mTrackClass == null) {
            Initialization.isRunOnResume = true;
            return;
        }
        try {
            // Forwards to the instance's no-argument onActivityResume. The stack trace is printed
            // before the log line, the reverse of most other methods here.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityResume", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","onActivityResume error : " + e.getCause());
        }
    }

    /**
     * activity需要运行的onDestroy
     */
    public static void onActivityDestroy() {
        // Destroy, like pause, is dropped without a trace when the plugin is not loaded.
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument onActivityDestroy; exceptions are logged and
            // swallowed.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityDestroy", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","onActivityDestroy error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * activity需要运行的onActivityRestart
     */
    public static void onActivityRestart() {
        // Restart is dropped before loading, with no flag set.
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the plugin instance's no-argument onActivityRestart.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityRestart", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","onActivityRestart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * activity需要运行的onActivityStop
     */
    public static void onActivityStop() {
        // Stop is dropped before loading, like pause and destroy.
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the plugin instance's no-argument onActivityStop.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityStop", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","onActivityStop error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 页面开始统计
     *
     * @param activity
     * @param pageName 页面名称
     */
    public static void onPageStart(Activity activity, String pageName) {
        // Guarded by mTrackGAClass instead of mTrackClass. Page tracking can therefore work after
        // a getObject call that loaded this class but then failed during init.
        if (mTrackGAClass == null) {
            return;
        }
        try {
            // Static call that passes the application context, not the activity. A null activity
            // throws NullPointerException inside the try, and the catch logs it.
            ReflectUtils.invoke(mTrackGAClass, null, "onPageStart", new Class[]{Context.class, String.class}, new Object[]{activity.getApplicationContext(), pageName});
        } catch (Exception e) {
            Log.i("LogUtils","onPageStart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 页面结束统计
     */
    public static void onPageEnd() {
        // Same guard as onPageStart; the two page calls have no dependence on the main class.
        if (mTrackGAClass == null) {
            return;
        }
        try {
            // Static no-argument call on the page-tracking class, with no page name; the plugin
            // must pair it with the last onPageStart.
            ReflectUtils.invoke(mTrackGAClass, null, "onPageEnd", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","onPageEnd error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置插件中LogUtils是否可调试
     *
     * @param isRelease
     */
    public static void setDebuggable(boolean isRelease) {
        // Needs only the class loader, which getObject sets before anything else, not the main
        // class.
        if (dexClassLoader == null) {
            return;
        }
        try {
            // Repeats the reflective loadClass lookup from getObject because the LogUtils class is
            // never cached; each call loads it again through the plugin loader.
            Method method = Class.forName(SdkConstants.DEX_CLASS_LOADER_NAME).getMethod(SdkConstants.METHOD_LOAD_CLASS, String.class);
            method.setAccessible(true);
            Class logUtilsClass = (Class) method.invoke(dexClassLoader, "com.track.sdk.utils.LogUtils");
            // Looks up a method declared directly on that class with one primitive boolean
            // parameter.
            Method setDebuggableMethod = logUtilsClass.getDeclaredMethod("setDebuggable", boolean.class);
            // A null receiver makes this a static call. isRelease is passed through unchanged as
            // the boolean argument.
            setDebuggableMethod.invoke(null, isRelease);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","error : " + e.getCause());
        }
    }

    /**
     * Forwards a code string and an integer type to the plugin instance's goToWeb. The log line is
     * written even when the plugin is absent and the call is dropped.
     */
    public static void goToWeb(String code, int type) {
        Log.d("LogUtils","LoadClass goToWeb");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "goToWeb", new Class[]{String.class, int.class}, new Object[]{code, type});
        } catch (Exception e) {
            Log.i("LogUtils","goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Same (String, int) forwarding as goToWeb, to the plugin's goToWebDialog instead.
     */
    public static void goToWebDialog(String code, int type) {
        Log.d("LogUtils","LoadClass goToWebDialog");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "goToWebDialog", new Class[]{String.class, int.class}, new Object[]{code, type});
        } catch (Exception e) {
            Log.i("LogUtils","goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 跳转应用市场
     */
    public static void gotoMarket() {
        Log.d("LogUtils","LoadClass gotoMarket");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Passes a null target, so the plugin's gotoMarket is called as a static method, not
            // on the cached instance.
            ReflectUtils.invoke(mTrackClass, null, "gotoMarket", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","gotoMarket error : " + e.getCause());
        }
    }

    /**
     * The plugin's return value, if any, is discarded; this method only triggers
     * getVerificationInfo on the instance.
     */
    public static void getVerificationInfo() {
        Log.d("LogUtils","LoadClass getVerificationInfo");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getVerificationInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Each event wrapper logs its name and sends a fixed event id through onEvent. For roleLogin
     * the id is 113, and the varargs become the payload in the order given.
     */
    public static void roleLogin(Object... kwargs) {
        Log.i("LogUtils","LoadClass roleLogin");
        onEvent(113, kwargs);
    }

    /**
     * Sends event id 112 with the caller's arguments as payload.
     */
    public static void roleRegister(Object... kwargs) {
        Log.i("LogUtils","LoadClass roleRegister");
        onEvent(112, kwargs);
    }

    /**
     * Sends event id 114 with the caller's arguments as payload.
     */
    public static void roleLogout(Object... kwargs) {
        Log.i("LogUtils","LoadClass roleLogout");
        onEvent(114, kwargs);
    }

    /**
     * 提交支付请求
     */
    public static void payRequest(Object... kwargs) {
        // Sends event id 118 with the caller's arguments as payload.
        Log.i("LogUtils","LoadClass payRequest");
        onEvent(118, kwargs);
    }

    /**
     * 提交支付成功
     */
    public static void paySuccess(Object... kwargs) {
        // Sends event id 115 with the caller's arguments as payload.
        Log.i("LogUtils","LoadClass paySuccess");
        onEvent(115, kwargs);
    }

    /**
     * 提交支付失败
     */
    public static void payFail(Object... kwargs) {
        // Sends event id 116 with the caller's arguments as payload.
        Log.i("LogUtils","LoadClass payFail");
        onEvent(116, kwargs);
    }

    /**
     * Sends event id 117 with the caller's arguments as payload.
     */
    public static void payCancel(Object... kwargs) {
        Log.i("LogUtils","LoadClass payCancel");
        onEvent(117, kwargs);
    }

    /**
     * 提交崩溃日志
     */
    public static void postCrashLog(Object... kwargs) {
        // Sends event id 123 with the caller's arguments as payload.
        Log.i("LogUtils","LoadClass postCrashLog");
        onEvent(123, kwargs);
    }

    /**
     * 第一个参数作为事件id
     */
    public static void alterCurrency(Object... objects) {
        // The only method here that locks on LoadClass.class. The other methods, including
        // onEvent, run without a lock.
        synchronized (LoadClass.class) {
            Log.i("LogUtils","LoadClass alterCurrency");
            // The list is built only to read its first element. An empty argument list makes
            // getFirst throw NoSuchElementException, and a non-Integer first element makes the
            // cast throw ClassCastException. Both happen before onEvent's null guard and outside
            // any catch, so they reach the caller.
            LinkedList params = new LinkedList();
            for (Object obj : objects) {
                params.add(obj);
            }
            // Example: alterCurrency(7, "gold", 10) sends event id 7 with payload [7, "gold", 10].
            // The original array is passed on, so the id also stays as the payload's first
            // element.
            onEvent((Integer) params.getFirst(), objects);
        }
    }

    /**
     * Sends event id 144 with the caller's arguments as payload.
     */
    public static void operateFinal(Object... objects) {
        Log.i("LogUtils","LoadClass operateFinal");
        onEvent(144, objects);
    }

    /**
     * Central path for the numbered events. The plugin's onEvent is looked up with (int,
     * LinkedList) parameter types, so the varargs are copied into a LinkedList rather than passed
     * as an array.
     */
    private static void onEvent(int what, Object... objects) {
        if (mTrackClass == null) {
            return;
        }
        // The copy happens outside the try. Once the plugin is loaded, a null array, as from
        // roleLogin((Object[]) null), throws NullPointerException to the caller. Example:
        // roleLogin("r1", 30) becomes onEvent(113, ["r1", 30]).
        LinkedList params = new LinkedList();
        for (Object obj : objects) {
            params.add(obj);
        }
        try {
            // what is boxed to Integer inside the Object array but declared as int.class, so the
            // lookup targets a primitive int parameter.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onEvent", new Class[]{int.class, LinkedList.class}, new Object[]{what, params});
        } catch (Exception e) {
            Log.i("LogUtils","onEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 初始化阿里云参数
     */
    public static void initAliyunParameter(String server, String clientId, String clientKey) {
        Log.d("LogUtils","LoadClass initAliyunParameter");
        // Returns silently before loading; nothing is stored for later.
        if (mTrackClass == null) {
            return;
        }
        try {
            // The three strings are forwarded in the order server, clientId, clientKey, matching
            // three String entries in the type array.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "initAliyunParameter", new Class[]{String.class, String.class, String.class}, new Object[]{server, clientId, clientKey});
        } catch (Exception e) {
            Log.i("LogUtils","initAliyunParameter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 自定义上传
     *
     * @param objectIds 自定义id
     */
    public static void customizeEvent(Object... objectIds) {
        Log.d("LogUtils","LoadClass customizeEvent");
        // Guard comes before the list copy, so a null argument array is harmless only while the
        // plugin is absent.
        if (mTrackClass == null) {
            return;
        }
        // Same LinkedList conversion as onEvent but with no event id: the plugin receives the list
        // alone.
        LinkedList params = new LinkedList();
        for (Object obj : objectIds) {
            params.add(obj);
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "customizeEvent", new Class[]{LinkedList.class}, new Object[]{params});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 自定义上传到阿里云
     *
     * @param objectIds 自定义id
     */
    public static void customizeEventToALiYun(Object... objectIds) {
        Log.d("LogUtils","LoadClass customizeEventToALiYun");
        if (mTrackClass == null) {
            return;
        }
        // Same conversion as customizeEvent, sent to a different plugin method with the same
        // (LinkedList) signature.
        LinkedList params = new LinkedList();
        for (Object obj : objectIds) {
            params.add(obj);
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "customizeEventToALiYun", new Class[]{LinkedList.class}, new Object[]{params});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEventToALiYun error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 广告自定义上传，末尾追加"ad"标记后走customizeEvent
     *
     * @param objectIds 自定义id
     */
    public static void adCustomizeEvent(Object... objectIds) {
        Log.d("LogUtils","LoadClass adCustomizeEvent");
        if (mTrackClass == null) {
            return;
        }
        // Example: adCustomizeEvent("a", 5) sends ["a", 5, "ad"] to the plugin's customizeEvent.
        // The marker is always last, after every caller value.
        LinkedList params = new LinkedList();
        for (Object obj : objectIds) {
            params.add(obj);
        }
        params.add("ad");
        try {
            // The target is the ordinary customizeEvent method; only the appended marker tells the
            // two paths apart.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "customizeEvent", new Class[]{LinkedList.class}, new Object[]{params});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 提交第三方用户信息
     */
    public static void addThirdUser(int channelId, String userId,
                                    String serverId, String productId, String package_ext, String imei, String androidid, String mac) {
        Log.d("LogUtils","LoadClass addThirdUser");
        if (mTrackClass == null) {
            return;
        }
        try {
            // channelId is declared as int.class. The eight type entries must stay in the same
            // order as the eight values, or the lookup fails and the call is only logged.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "addThirdUser",
                    new Class[]{int.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class},
                    new Object[]{channelId, userId, serverId, productId, package_ext, imei, androidid, mac});
        } catch (Exception e) {
            Log.i("LogUtils","addThirdUser error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 获取ab测试版本
     */
    public static void getABTestVersion() {
        Log.d("LogUtils","LoadClass getABTestVersion");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument getABTestVersion; the result, if any, is not
            // returned to the caller.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getABTestVersion", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getABTestVersion error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 获取用户行为跳转
     */
    public static void getBehaviourJump() {
        Log.d("LogUtils","LoadClass getBehaviourJump");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Errors here are logged at error level, unlike the info level used by most siblings.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getBehaviourJump", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils","getBehaviourJump error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 付款信息上传
     */
    public static void addPayRecord(String macAddress, int orderId, String pi, String cpLinkId, String cpUserId,
                                    String goodsName, String paySdk, String extension) {
        // The order id is logged before the guard, so it appears even when the call is dropped.
        Log.i("LogUtils","LoadClass addPayRecord " + orderId);

        if (mTrackClass == null) {
            return;
        }
        try {
            // Eight parameters with orderId as the only int, in second position; every other value
            // is a String.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "addPayRecord",
                    new Class[]{String.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class},
                    new Object[]{macAddress, orderId, pi, cpLinkId, cpUserId, goodsName, paySdk, extension});
        } catch (Exception e) {
            // Logs the whole exception with its stack rather than just the cause.
            Log.e("LogUtils","addPayRecord error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 付款信息查询
     */
    public static void getPayRecord() {
        Log.d("LogUtils","LoadClass getPayRecord");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument getPayRecord; the result, if any, is not
            // returned.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getPayRecord", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getPayRecord error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards code and oldSign, in that order, as two String arguments to the plugin's
     * obtainSign.
     */
    public static void obtainSign(String code, String oldSign) {
        Log.d("LogUtils","LoadClass obtainSign");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "obtainSign", new Class[]{String.class, String.class}, new Object[]{code, oldSign});
        } catch (Exception e) {
            Log.i("LogUtils","obtainSign error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 开启重力感应
     */
    public static void startGravitySensor() {
        Log.d("LogUtils","LoadClass startGravitySensor");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Static call on the main class, with a null target, rather than a call on the cached
            // instance.
            ReflectUtils.invoke(mTrackClass, null, "startGravitySensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startGravitySensor error : " + e.getCause());
        }
    }

    /**
     * 开启陀螺仪
     */
    public static void startGyroscopeSensor() {
        Log.d("LogUtils","LoadClass startGyroscopeSensor");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Static call like startGravitySensor, with no arguments.
            ReflectUtils.invoke(mTrackClass, null, "startGyroscopeSensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startGyroscopeSensor error : " + e.getCause());
        }
    }

    /**
     * 开启震动
     */
    public static void startVibrate(long time) {
        Log.d("LogUtils","LoadClass startVibrate");
        if (mTrackClass == null) {
            return;
        }
        try {
            // time is boxed to Long in the argument array and matched against long.class. Unlike
            // the sensor starts, this is an instance call.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "startVibrate", new Class[]{long.class}, new Object[]{time});
        } catch (Exception e) {
            Log.i("LogUtils","startVibrate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 开启定位
     */
    public static void startLocation() {
        Log.d("LogUtils","LoadClass startLocation");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Static call on the main class with no arguments.
            ReflectUtils.invoke(mTrackClass, null, "startLocation", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startLocation error : " + e.getCause());
        }
    }

    /**
     * 上传用户引导开始步骤
     *
     * @param kwargs 可变参数
     */
    public static void startStep(Object... kwargs) {
        Log.i("LogUtils","LoadClass startStep");
        // Sends event id 134 with the caller's arguments as payload.
        onEvent(134, kwargs);
    }

    /**
     * 上传用户引导完成步骤
     *
     * @param kwargs 可变参数
     */
    public static void finishStep(Object... kwargs) {
        Log.i("LogUtils","LoadClass finishStep");
        // Sends event id 135 with the caller's arguments as payload.
        onEvent(135, kwargs);
    }

    /**
     * 上传用户开始任务
     *
     * @param kwargs 可变参数
     */
    public static void startTask(Object... kwargs) {
        Log.i("LogUtils","LoadClass startTask");
        // Sends event id 136 with the caller's arguments as payload.
        onEvent(136, kwargs);
    }

    /**
     * 上传用户任务流程
     *
     * @param kwargs 可变参数
     */
    public static void processingTask(Object... kwargs) {
        Log.i("LogUtils","LoadClass processingTask");
        // Sends event id 137 with the caller's arguments as payload.
        onEvent(137, kwargs);
    }

    /**
     * 上传用户完成任务
     *
     * @param kwargs 可变参数
     */
    public static void finishTask(Object... kwargs) {
        Log.i("LogUtils","LoadClass finishTask");
        // Sends event id 138 with the caller's arguments as payload.
        onEvent(138, kwargs);
    }

    /**
     * 上传用户错误信息
     *
     * @param kwargs 可变参数
     */
    public static void postErrorLog(Object... kwargs) {
        Log.i("LogUtils","LoadClass postErrorLog");
        // Sends event id 141 with the caller's arguments as payload.
        onEvent(141, kwargs);
    }

    /**
     * 查询订单信息
     *
     * @param extra
     *         自定义文字
     */
    public static void queryOrder(String extra) {
        Log.d("LogUtils","LoadClass queryOrder");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the extra text to the instance's queryOrder(String); any result is
            // discarded.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "queryOrder", new Class[]{String.class}, new Object[]{extra});
        } catch (Exception e) {
            Log.i("LogUtils","queryOrder error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 查询订单原始信息，出错时返回异常信息
     */
    public static String queryRawOrder(String extra) {
        Log.d("LogUtils","LoadClass queryRAWOrder");
        if (mTrackClass == null) {
            // Returns an empty string when the plugin is not loaded, so callers cannot tell that
            // case from an empty plugin result.
            return "";
        }
        try {
            // A result that is not a String makes the cast throw inside the try. That case then
            // also returns the exception message, which may be null.
            return (String) ReflectUtils.invoke(mTrackClass, mTrackObject, "queryRawOrder", new Class[]{String.class}, new Object[]{extra});
        } catch (Exception e) {
            Log.i("LogUtils","queryRawOrder error : ", e);
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * 登录第三方账号
     */
    public static void loginThirdAccount(String code) {
        Log.d("LogUtils","LoadClass loginThirdAccount");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the code string to the instance's loginThirdAccount; errors are only
            // logged.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "loginThirdAccount", new Class[]{String.class}, new Object[]{code});
        } catch (Exception e) {
            Log.i("LogUtils","loginThirdAccount error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 本地支付
     */
    public static void launchPurchase(String orderId, String pifu_uid, String userName, int svrId, String svrName, int level, String roleId,
                                      String vip, int price, int good_count, int cur_type, String goodsDesc) {
        // Of the four launchPurchase overloads, this one has no extra String between vip and
        // price. The plugin overload is chosen only by the Class array, so its types and order
        // must match exactly.
        Log.d("LogUtils","LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Twelve parameters: svrId, level, price, good_count and cur_type are ints, and the
            // rest are Strings.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "launchPurchase",
                    new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class,
                            int.class, int.class, int.class, String.class},
                    new Object[]{orderId, pifu_uid, userName, svrId, svrName, level, roleId, vip, price, good_count, cur_type, goodsDesc});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 本地支付
     */
    public static void launchPurchase(String svrName) {
        Log.d("LogUtils","LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Single-argument overload: only svrName is sent, and the plugin's
            // launchPurchase(String) is selected by the one-element type array.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "launchPurchase", new Class[]{String.class}, new Object[]{svrName});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the order id to the instance's renewPostCommonPayVerify(String).
     */
    public static void renewPostCommonPayVerify(String orderId) {
        Log.d("LogUtils","LoadClass renewPostCommonPayVerify");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "renewPostCommonPayVerify", new Class[]{String.class}, new Object[]{orderId});
        } catch (Exception e) {
            Log.i("LogUtils","renewPostCommonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        // Unlike most methods here, no log line is written before the guard.
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "logout", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","logout error : " + e.getCause());
        }
    }

    /**
     * 账号认证结束
     */
    public static void accountAuth() {
        if (mTrackClass == null) {
            return;
        }
        try {
            // The plugin method is named accountAuthEnd, unlike this Java method. The lookup uses
            // only the string, so renaming the Java method does not affect it.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "accountAuthEnd", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","accountAuthEnd error : " + e.getCause());
        }
    }

    /**
     * 注销账号数据
     */
    public static void cancelAccountData() {
        Log.d("LogUtils","LoadClass cancelAccountData");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument cancelAccountData; errors are logged at error
            // level.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "cancelAccountData", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils","cancelAcountData error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 支付
     */
    public static void toPay(String sOrderId, String sPifuUid, String sPifuName, int iSvrId, String sSvrName, int iLevel, String sRoleId, String sVip,
                             String sExtra, int iCount, int iCurType, int iTotalValue, String sGoodsDesc) {
        Log.d("LogUtils","LoadClass toPay");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Thirteen parameters, with sExtra placed between sVip and iCount. iSvrId, iLevel,
            // iCount, iCurType and iTotalValue are ints.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "toPay",
                    new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class, String.class,
                            int.class, int.class, int.class, String.class},
                    new Object[]{sOrderId, sPifuUid, sPifuName, iSvrId, sSvrName, iLevel, sRoleId, sVip, sExtra, iCount, iCurType, iTotalValue, sGoodsDesc});
        } catch (Exception e) {
            Log.e("LogUtils","toPay error : ", e);
            e.printStackTrace();
        }
    }

    // 创建订单
    public static String tomGetOrderId() {
        // Returns an empty string both when not loaded and on any failure, including a non-String
        // result.
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invoke(mTrackClass, mTrackObject, "tomGetOrderId", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","tomGetOrderId error : " + e.getCause());
            e.printStackTrace();
        }
        return "";
    }

    // 选择支付方式
    public static void tomSelectPay(String payType) {
        Log.d("LogUtils","LoadClass tomSelectPay");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the pay type string to the instance's tomSelectPay.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "tomSelectPay", new Class[]{String.class}, new Object[]{payType});
        } catch (Exception e) {
            Log.i("LogUtils","tomSelectPay error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 显示登录界面
     *
     * @param activity
     */
    public static void showLogin(Activity activity) {
        Log.d("LogUtils","LoadClass-showLogin");
        if (mTrackClass == null) {
            // Before loading, only a flag on Initialization records the request; the activity is
            // not kept.
            Initialization.isShowLogin = true;
            return;
        }
        try {
            // Static call, with a null target, that passes the activity itself rather than its
            // application context.
            ReflectUtils.invoke(mTrackClass, null, "showLogin", new Class[] {Activity.class},new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils","showLogin1 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 隐藏浮标
     */
    public static void hiddenFloatView() {
        Log.d("LogUtils","LoadClass hiddenFloatView");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument hiddenFloatView.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "hiddenFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","hiddenFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 展示浮标
     */
    public static void showFloatView() {
        Log.d("LogUtils","LoadClass showFloatView");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument showFloatView.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "showFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","showFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置启动时浮标显示的位置
     */
    public static void setFloatViewLocation(int type) {
        Log.i("LogUtils","LoadClass--setFloatViewLocation");
        if (mTrackClass == null) {
            // Before loading, only a flag is set; the type argument is not stored.
            Initialization.isSetFloatViewLocation = true;
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "setFloatViewLocation", new Class[]{int.class}, new Object[]{type});
        } catch (Exception e) {
            Log.i("LogUtils","setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置启动时浮标显示的位置
     */
    public static void setFloatViewLocation(int x, int y, int type) {
        Log.i("LogUtils","LoadClass--setFloatViewLocation");
        if (mTrackClass == null) {
            // Uses a separate flag from the one-argument overload, and the x, y and type values
            // are not stored.
            Initialization.isSetFloatViewLocationXY = true;
            return;
        }
        try {
            // Matched against the plugin's three-int setFloatViewLocation, distinct from its
            // one-int overload above.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "setFloatViewLocation", new Class[]{int.class, int.class, int.class}, new Object[]{x, y, type});
        } catch (Exception e) {
            Log.i("LogUtils","setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 判断实名制
     */
    public static void isRealNameVerification() {
        Log.d("LogUtils","LoadClass isRealNameVerification");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument isRealNameVerification; no result is returned
            // to the caller.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "isRealNameVerification", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","isRealNameVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 身份证实名验证
     */
    public static void IdCardVerification(String realName, String idNumber) {
        Log.d("LogUtils","LoadClass IdCardVerification");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards realName then idNumber as two String arguments.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "IdCardVerification", new Class[]{String.class, String.class}, new Object[]{realName, idNumber});
        } catch (Exception e) {
            Log.i("LogUtils","IdCardVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the boolean, boxed and matched as boolean.class, to the instance's isSingleGame.
     */
    public static void isSingleGame(boolean isSingle) {
        Log.d("LogUtils","LoadClass isSingleGame");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "isSingleGame", new Class[]{boolean.class}, new Object[]{isSingle});
        } catch (Exception e) {
            Log.i("LogUtils","isSingleGame error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards five strings in the order type, sdk, channel, sub_channel, pi to the instance's
     * sendAliyun.
     */
    public static void sendAliyun(String type, String sdk, String channel, String sub_channel, String pi) {
        Log.d("LogUtils","LoadClass sendAliyun");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "sendAliyun", new Class[]{String.class, String.class, String.class, String.class, String.class},
                    new Object[]{type, sdk, channel, sub_channel, pi});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEventToALiYunX8 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Static call on the main class that returns its String result, or an empty string when not
     * loaded or on failure.
     */
    public static String getPhoneNotchInfo() {
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invoke(mTrackClass, null, "getPhoneNotchInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getPhoneNotchInfo error : " + e.getCause());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 跳转相册
     */
    public static void jumpPhotoAlbum() {
        Log.d("LogUtils","LoadClass jumpPhotoAlbum");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument jumpPhotoAlbum.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "jumpPhotoAlbum", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","jumpPhotoAlbum error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     */
    public static void showPermissions(Activity activity) {
        // The plugin method is requestPermissions, unlike this Java method. Before loading, only a
        // flag is set and the activity is dropped.
        if (mTrackClass == null) {
            Initialization.isShowPermissions = true;
            return;
        }
        try {
            // Static call with a null target, passing the activity.
            ReflectUtils.invoke(mTrackClass, null, "requestPermissions", new Class[]{Activity.class}, new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils","requestPermissions error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置OAID
     *
     * @param oaid
     */
    public static void setOAID(String oaid) {
        Log.d("LogUtils","LoadClass set OAID");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the OAID string to the instance's setOAID.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "setOAID", new Class[]{String.class}, new Object[]{oaid});

        } catch (Exception e) {
            Log.i("LogUtils","oaid error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 设置日志是否开放上传
     *
     * @param enable 开关
     */
    public static void setLogFileEnable(boolean enable, int logType) {
        Log.d("LogUtils","LoadClass setLogFileEnable");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the switch and the log type as (boolean, int), both boxed in the argument
            // array.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "setLogFileEnable", new Class[]{boolean.class, int.class}, new Object[]{enable, logType});

        } catch (Exception e) {
            Log.i("LogUtils","setLogFileEnable error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 绑定O7 UID
     */
    public static void bindO7UID(String uid) {
        Log.d("LogUtils","LoadClass bindO7UID");
        if (mTrackClass == null) {
            return;
        }
        try {
            // bindO7UID and setO7Uid are separate plugin methods with the same (String) signature.
            // The method name string is the only thing that tells them apart.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "bindO7UID", new Class[] {String.class}, new Object[] {uid});
        } catch (Exception e) {
            Log.i("LogUtils","bindO7UID error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 设置O7 UID
     * @param uid o7 uid
     */
    public static void setO7Uid(String uid) {
        Log.d("LogUtils","LoadClass setO7Uid");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards uid to the instance's setO7Uid; failures are logged at error level with the
            // full exception.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "setO7Uid", new Class[] {String.class}, new Object[] {uid});
        } catch (Exception e) {
            Log.e("LogUtils","set o7 uid", e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the verification type as an int to the instance's thirdVerificationInfo.
     */
    public static void thirdVerificationInfo(final int verificationType) {
        Log.d("LogUtils","LoadClass thirdVerificationInfo");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "thirdVerificationInfo", new Class[]{int.class}, new Object[]{verificationType});
        } catch (Exception e) {
            Log.i("LogUtils","thirdVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards pi to the instance's commonPayVerify(String).
     */
    public static void commonPayVerify(String pi) {
        Log.d("LogUtils","LoadClass commonPayVerify");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "commonPayVerify", new Class[]{String.class}, new Object[]{pi});
        } catch (Exception e) {
            Log.i("LogUtils","commonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the value string to the instance's thirdVerificationPi.
     */
    public static void thirdVerificationPi(final String value) {
        Log.d("LogUtils","LoadClass thirdVerificationPi");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "thirdVerificationPi", new Class[]{String.class}, new Object[]{value});
        } catch (Exception e) {
            Log.i("LogUtils","thirdVerificationPi error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the instance's no-argument startVerifyActivity.
     */
    public static void startVerifyActivity() {
        Log.d("LogUtils","LoadClass startVerifyActivity");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "startVerifyActivity", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","startVerifyActivity error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 获取热更新配置
     */
    public static void getHotUpdateConfig(int flag) {
        // Forwards flag as an int to the instance's getHotUpdateConfig; any result is discarded.
        Log.d("LogUtils","LoadClass getHotUpdateConfig");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getHotUpdateConfig", new Class[] {int.class},new Object[]{flag});
        } catch (Exception e) {
            Log.i("LogUtils","getHotUpdateConfig error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the phone string to the instance's getThirdVerifyAge; failures are logged with the
     * full exception.
     */
    public static void getThirdVerifyAge(String phone) {
        Log.d("LogUtils","LoadClass getThirdVerifyAge");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "getThirdVerifyAge", new Class[]{String.class}, new Object[]{phone});
        } catch (Exception e) {
            Log.i("LogUtils","getThirdVerifyAge error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the instance's no-argument startUserCenter.
     */
    public static void startUserCenter() {
        Log.d("LogUtils","LoadClass startUserCenter");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "startUserCenter", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","startUserCenter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Static call like getPhoneNotchInfo: it returns the plugin's String result, or an empty
     * string when not loaded or on failure.
     */
    public static String getPhoneMessages() {
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invoke(mTrackClass, null, "getPhoneMessages", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getPhoneMessages error : " + e.getCause());
            e.printStackTrace();
        }
        return "";
    }

    public static void onRequestPermissionsResult(int requestCode, String[] perms, int[] grants) {
        Log.d("LogUtils","LoadClass--onActivityResult");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Each array sits as a single element of the Object array and is matched against
            // String[] and int[], so the arrays are passed whole, not spread into separate
            // arguments.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onRequestPermissionsResult", new Class[] {int.class, String[].class, int[].class},new Object[]{requestCode, perms, grants});
        } catch (Exception e) {
            Log.i("LogUtils","onRequestPermissionsResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void onConfigurationChanged(Configuration config) {
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards the Configuration object unchanged to the instance's
            // onConfigurationChanged.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onConfigurationChanged", new Class[] {Configuration.class},new Object[]{config});
        } catch (Exception e) {
            Log.i("LogUtils","onConfigurationChanged error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LogUtils","LoadClass--onActivityResult");
        if (mTrackClass == null) {
            return;
        }
        try {
            // requestCode and resultCode are boxed ints. data is passed as given, possibly null,
            // and matched by Intent.class.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "onActivityResult", new Class[] {int.class, int.class , Intent.class},new Object[]{requestCode, resultCode, data});
        } catch (Exception e) {
            Log.i("LogUtils","onActivityResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 重启app
     */
    public static void restartApp() {
        if (mTrackClass == null) {
            return;
        }
        try {
            // Forwards to the instance's no-argument restartApp; errors are only logged.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "restartApp", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","restart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 本地支付
     */
    public static void launchPurchase(String orderId, String pifu_uid, String userName, int svrId, String svrName, int level, String roleId,
        String vip, String extra, int price, int good_count, int cur_type, String goodsDesc) {

        // The thirteen-argument overload adds an extra String after vip. It has the same arity as
        // toPay but targets the plugin's launchPurchase.
        Log.d("LogUtils","LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            // The type array here must list the extra String in ninth position; otherwise the
            // twelve-argument plugin overload's shape would not match.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "launchPurchase",
                new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                    String.class, String.class, String.class, int.class, int.class, int.class, String.class},
                new Object[] {
                    orderId,
                    pifu_uid,
                    userName,
                    svrId,
                    svrName,
                    level,
                    roleId,
                    vip,
                    extra,
                    price,
                    good_count,
                    cur_type,
                    goodsDesc
                });

        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 本地支付
     */
    public static void launchPurchase(String orderId, String pifu_uid, String userName, int svrId, String svrName, int level, String roleId,
        String vip, String extra, int price, int good_count, int cur_type, String goodsDesc, String extra2) {

        // The fourteen-argument overload appends extra2 after goodsDesc, on top of the extra field
        // of the previous overload.
        Log.d("LogUtils","LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectUtils.invoke(mTrackClass, mTrackObject, "launchPurchase",
                new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                    String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class},
                new Object[] {
                    orderId,
                    pifu_uid,
                    userName,
                    svrId,
                    svrName,
                    level,
                    roleId,
                    vip,
                    extra,
                    price,
                    good_count,
                    cur_type,
                    goodsDesc,
                    extra2
                });

        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 本地支付，附带回调地址
     */
    public static void launchPurchaseWithNotifyUrl(String orderId, String pifu_uid, String userName, int svrId, String svrName, int level,
        String roleId, String vip, String extra, int price, int good_count, int cur_type, String goodsDesc, String notifyUrl) {

        // Same fourteen-parameter shape as the last launchPurchase, but it targets the plugin's
        // launchPurchaseWithNotifyUrl, and the final String is the notify URL.
        Log.d("LogUtils","LoadClass launchPurchaseWithNotifyUrl");
        if (mTrackClass == null) {
            return;
        }
        try {
            // Only the method name differs from the fourteen-argument launchPurchase call. The
            // Class array must keep notifyUrl as the last String entry.
            ReflectUtils.invoke(mTrackClass, mTrackObject, "launchPurchaseWithNotifyUrl",
                new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                    String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class},
                new Object[] {
                    orderId,
                    pifu_uid,
                    userName,
                    svrId,
                    svrName,
                    level,
                    roleId,
                    vip,
                    extra,
                    price,
                    good_count,
                    cur_type,
                    goodsDesc,
                    notifyUrl
                });

        } catch (Exception e) {
            Log.i("LogUtils","launchPurchaseWithNotifyUrl error : " + e.getCause());
            e.printStackTrace();
        }
    }
}
