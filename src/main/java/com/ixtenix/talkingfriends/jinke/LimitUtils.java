/*
 * Enforces real-name verification, play-time limits and charge limits for unverified visitors and
 * players under 18, keeping its state in the fields of the instance getInstance returns and in the
 * "limit" SharedPreferences file. A host calls init first, since getSP reads the activity it
 * stores, and then checkIsVerify with the player's id. Initialization answers through listeners
 * built in the constructor, and parseUsercenterJson turns the server JSON into stored flags,
 * curfew seconds, a per-charge cap and the gameTimeLimitList and gameChargeLimitList handed to
 * VerifyLimitHelper and HistoryQueryHelper. Play time is booked in slices by onResume, onPause and
 * onGameTimeEnd, while a ping timer and a one-minute executor job check isShowIDCardView and raise
 * blocking prompts through one reused NewDialogUI. Charges are gated by allowToCharge and recorded
 * afterwards by updateMothTotalMoney.
 */
package com.ixtenix.talkingfriends.jinke;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.quanorix.utils.TrackConfig;
import com.ixtenix.talkingfriends.jinke.bean.ServerLimitData;
import com.ixtenix.talkingfriends.jinke.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.jinke.listener.LimitMoneyListener;
import com.ixtenix.talkingfriends.jinke.listener.LoadRealMsgListener;
import com.ixtenix.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.jinke.listener.PeriodTimeCallback;
import com.ixtenix.talkingfriends.jinke.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.jinke.listener.VerificationResultCallBack;
import com.ixtenix.talkingfriends.jinke.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Most methods reach state through getInstance, so fields such as mOpenId, shouldCountTime and the
 * limit lists are shared by the SDK listeners, the ping timer and the executor job.
 */
public class LimitUtils {

    private final String TAG = "LIBADS_LimitUtils";
    private static LimitUtils instance;
    /**
     * In-memory flags set by setData; updateTodayGameTime and isShowIDCardView combine them to
     * decide whether a passed limit marks childHasGameTime (verified minor) or visitorHasGameTime
     * (visitor) in preferences.
     */
    private boolean isVisotor = false;  // 是否游客
    private boolean isAdults = false;   // 是否成年
    /**
     * These four defaults feed a one-entry gameTimeLimitList only when the server sends no usable
     * total_minute_limit_array: visitors get visitorDay days of visitorTime minutes, verified
     * minors childDay day of childTime minutes, each turned into seconds (60 minutes gives 3600).
     */
    private int visitorTime = 60;   // 游客游戏时间 默认：60分钟
    private int visitorDay = 15;   // 游客游戏时间类型 默认：15天
    private int childTime = 90; // 未成年游戏时间  默认：90分钟
    private int childDay  = 1;  // 未成年游戏时间类型 默认：1天
    /**
     * Used when holiday_limit_minute is missing or not positive, and as the cap for the
     * external-duration checks when VerifyLimitHelper.isHoliday is set; 180 minutes is 10800
     * seconds.
     */
    private int holidayTime = 180;   // 节假日每天限制时长 ：180分钟
    /**
     * Charge amounts are kept in hundredths: the server's max_amount_single and total_amount_limit
     * are multiplied by 100 into this unit, and the refusal texts divide by 100 to show whole
     * units.
     */
    private int child8_16Money_single = 5000 ;  // 8-16岁玩家充值 --- 单次充值限额  50元
    private int child8_16Money_month = 20000;     // 8——16岁  月充值限额 200元
    /**
     * Period in days of the default charge entry built for ages 8 to 17 when the server sends no
     * total_amount_limit_array.
     */
    private int child_month = 30;   // 充值  月 30
    private int child16_18Money_single = 10000 ;  // 16-18岁玩家充值 --- 单次充值限额  100元
    private int child16_18Money_month = 40000;     // 16——18岁  月充值限额 400元

    /**
     * Created lazily on the UI thread by the startActivity overloads and reused for every later
     * prompt.
     */
    private NewDialogUI dialog;
    /**
     * Channel names passed to init that route verification to the host's ChannelVerifyInterface;
     * init stores the membership as isChannelVerfy.
     */
    private List<String> channelList = Arrays.asList("huawei", "huaweisingle", "samsungonline", "samsung", "htcsingle", "coolpad");
    private Activity mActivity;
    /**
     * Replaced by init. The two channel names compared in allowToCharge, updateMothTotalMoney,
     * isShowIDCardView, showIDCardView and the two saveVeriftState methods make those methods skip
     * their checks.
     */
    private String mChannelName = "jinke";
    private LoaderIsVerifyListener loaderIsVerifyListener;
    private LimitMoneyListener limitMoneyListener;
    /**
     * Age from the latest server or third-party result, 0 until one arrives. parseUsercenterJson
     * picks the default single cap and limit lists from it, while most checks read the stored age
     * from preferences instead.
     */
    private int mAge = 0;
    // 宵禁时段
    private int underageStartTimeSec = 28800;   // 8:00 -> sec
    private int underageEndTimeSec = 79200;    // 22:00 -> sec

    // 每次充值最大限额
    private int maxSingleAmount = -1;
    /**
     * Gate for all counting and periodic checks: the ping task, the executor job and
     * isShowIDCardView do nothing while it is false. checkIsVerify, onResume and
     * parseUsercenterJson set it; onPause and every blocking prompt clear it.
     */
    private boolean shouldCountTime = false;
    /**
     * Cached by getSP on first use and kept bound to the first activity given to init.
     */
    private SharedPreferences sp;
    /**
     * Set by the host through accountType; 1 enables the bind-account prompt after verification,
     * and 2 or 4 switch the visitor charge refusal to its second text.
     */
    private int accountType = -1;   // 登陆方式 1 游客

    // 检实名校验回调
    private VerificationResultCallBack mVerificationResultCallBack;

    /**
     * Told the result of saveVeriftStateAndAge and saveVeriftStateAndPi once their server call
     * completes.
     */
    private ChannnelVerificationCallBack mChannnelVerificationCallBack;

    // 单例线程池
    private static final ScheduledExecutorService excutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Dialog texts; the public ones are button labels, and tips_login and tips_charge_title double
     * as the titles that the failure path and showAgainTipsActivity compare with
     * NewDialogUI.mTitle.
     */
    public static final String tips_button_cancle = "取消";
    private static final String tips_bind_phone_title = "账号提示";
    private static final String tips_bind_phone = "游客模式无法保障账号安全，容易丢失数据，请前往绑定账号。";
    public static final String tips_button_bind = "前往绑定";
    public static final String tips_botton_wait = "稍后操作";
    private static final String tips_charge_title = "无法充值";
    private static final String tips_charge_content_visitor = "游客模式下无法进行充值，请前往实名认证。";
    private static final String tips_charge_content_visitor2 = "该账号还未实名认证，无法充值，请前往实名认证。";
    /**
     * Filled in isAllowRecharge with age, single cap, period days and period total, caps divided
     * by 100; the 16 and 18 variants below have no age slot.
     */
    private static final String tips_charge_content_7 = "超过限额，%s 周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    private static final String tips_charge_content_8 = "按国家规定，未满8周岁的玩家暂时不能充值。";
    private static final String tips_charge_content_16 = "超过限额，8周岁以上未满16周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    private static final String tips_charge_content_18 = "超过限额，16周岁以上未满18周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
    public static final String tips_name = "前往实名";
    public static final String tips_button_confrim = "确认";
    private static final String tips_login = "防沉迷提示";
    private static final String tips_login_content = "游客体验时间结束，请前往实名认证。";
    /**
     * Filled with the curfew end hour first and the start hour second, so the defaults read 22
     * then 8; minutes are dropped.
     */
    private static final String tips_login_content_rest = "因未满18周岁，晚上 %s 点 - 早上 %s 点暂时不能进行游戏。";
    private static final String tips_login_content_finishgame = "按国家规定，当天游戏时长已达到上限，请明天再继续游戏。";
    public static final String tips_button_tomorrow = "知道了";
    /**
     * Reset to 0 by parseUsercenterJson and onLogout, so it measures play since the latest server
     * result within the current login.
     */
    private int appStartPlayTime;
    /**
     * Seconds between pings, taken from ping_interval. It is also the amount added to
     * appStartPlayTime on each tick.
     */
    private int pingInterval = 60;
    /**
     * Makes loaderIsVerifyListener fire once per login: set after the first successful parse,
     * cleared by onLogout.
     */
    private boolean isFirstLoad = false;

    /**
     * Null until parseUsercenterJson runs; entries pair a period in days with a total, in seconds
     * for game time and in hundredths for charges.
     */
    private List<ServerLimitData> gameTimeLimitList;
    private List<ServerLimitData> gameChargeLimitList;
    /**
     * Seconds of play for which the ping task keeps calling getBehaviourJump; both budgets take
     * remaining_second_1 and remaining_second_2 from each server result, defaulting to 3600.
     */
    private int remainingTotalPing = 60*60;
    /**
     * Seconds after which isShowIDCardView reports the limit reached for a stored age under 18,
     * compared against appStartPlayTime.
     */
    private int remainingTotal = 60*60;
    /**
     * Set from action_report; the ping timer is scheduled, and each tick counts, only while it is
     * 2.
     */
    private int actionReport = 2;
    /**
     * Daemon timer, so it does not keep the process alive; it runs the single task built in the
     * constructor.
     */
    private Timer timer = new Timer(true);
    private TimerTask task;
    /**
     * Player id from checkIsVerify; while it is null or empty the ping task, the executor job,
     * isShowIDCardView and updateTodayGameTime skip their work.
     */
    private String mOpenId;
    private VerificationResultListener verificationResultListener;
    private ChannelVerifyInterface channelVerifyInterface;
    private RemainingTimeCallback mRemainingTimeCallback;
    private PayRecordListener payRecordListener;
    private IsVerificationResultListener isVerificationResultListener;

    private static final String tips_content_success = "实名认证成功";
    private static final String tips_button_entergame = "进入游戏";
    private static final String tips_remain_time_visitor = "游客模式体验时间剩余 %s 分钟，请实名后再进行游戏。";
    private static final String tips_remain_time_verify = "今日游戏时间剩余 %s 分钟，请注意合理安排时间。";
    private static final String tips_login_content_huawei = "游客体验时间结束，退出游戏或重新登录并实名认证。";
    private static final String toast_already_verify  = "您的设备实名信息已存在星辰游戏平台实名库，目前可以正常进行体验";
    /**
     * Wall-clock milliseconds at the start of the current play slice; 0 until onResume or
     * onGameTimeEnd sets it.
     */
    private long startTime;

    /**
     * Builds the ping task and the three SDK listeners once without registering them; init
     * registers verificationResultListener and checkIsVerify the other two.
     */
    public LimitUtils() {

        task = new TimerTask(){
            public void run() {
                // Each tick adds one interval to appStartPlayTime before comparing, so the total
                // grows even on ticks that then skip the call.
                if(!TextUtils.isEmpty(mOpenId)) {
                    if(shouldCountTime && actionReport == 2) {
                        appStartPlayTime += pingInterval;
                        Log.d(TAG,"appStartPlayTime :" + appStartPlayTime + " remainingTotal: " + remainingTotal + " remainingTotalPing:"+ remainingTotalPing);
                         // Compares the total as it stood before this tick. With pingInterval 60
                         // and remainingTotalPing 3600, ticks 1 to 60 call getBehaviourJump (prior
                         // totals 0 to 3540); tick 61, whose prior total is 3600, returns, as does
                         // every later tick.
                         if(appStartPlayTime - pingInterval >= remainingTotalPing) {
                             return;
                         }
                        Initialization.getBehaviourJump();
                    }
                }
            }
        };

        verificationResultListener = new VerificationResultListener(){
            // A failed verification leaves the player a visitor and reopens whichever prompt
            // NewDialogUI.mTitle names so the game stays locked; a charge prompt is instead
            // reported to the LimitMoneyListener with code 1003.
            public void onFail(String s, int i) {
                LogUtil.d(TAG, "验证失败:  " + s + "  " + i);
                setData(true,false);  // 访客
                if(NewDialogUI.mTitle.equals(tips_login)) {
                    // 防沉迷
                    startActivity(-1,-1,tips_button_cancle,tips_name, tips_login,tips_login_content,true,tips_name);
                }else if(NewDialogUI.mTitle.equals(tips_charge_title)){
                    // 无法充值
                    setLimitMoney(1003, 0);
                }
                if(mVerificationResultCallBack!=null)
                    mVerificationResultCallBack.onFail(s,i);
            }

            public void onSuccess(String s) {

                try {
                    JSONObject userCenter = new JSONObject(s);
                    // Replaces both play-time budgets from this result; values missing from the
                    // JSON fall back to 3600 seconds.
                    remainingTotalPing = userCenter.optInt("remaining_second_1",3600);
                    remainingTotal = userCenter.optInt("remaining_second_2",3600);
                    int verify_state = userCenter.optInt("verify_state",-1);
                    boolean notUserCenter = userCenter.optBoolean("not_user_center",false);
                    String single = TrackConfig.getConfig("single");
                    String hide_logo = TrackConfig.getConfig("hide_logo");
                    // Both prompts need verify_state other than 1 and not_user_center true: a
                    // visitor-login account (accountType 1) with single set to "2" and hide_logo
                    // not "1" is asked to bind an account; otherwise the verification-success
                    // dialog is shown.
                    if(accountType == 1 && single.equals("2") && !"1".equals(hide_logo) && verify_state != 1 && notUserCenter) {
                        startActivity(-1,-1,tips_button_cancle,tips_button_bind, tips_bind_phone_title,tips_bind_phone,false,tips_name);
                    }else if(verify_state != 1 && notUserCenter){

                        startActivity(-1, -1, LimitUtils.tips_button_cancle, LimitUtils.tips_name, LimitUtils.tips_name, LimitUtils.tips_content_success, true, tips_button_entergame);
                    }
                    JSONObject reason_log = new JSONObject();
                    // Event 190 carries the server age, or 7 when the result has none.
                    reason_log.putOpt("age", userCenter.optInt("age",7));
                    sendEventId(190,reason_log.toString());
                    // Forces verified and verification_open before parsing, so the player is
                    // treated as verified whatever the server sent; parseUsercenterJson still
                    // reads these keys only when the result contains code.
                    userCenter.put("verification_open", true);
                    userCenter.put("verified", true);
                    parseUsercenterJson(userCenter.toString());
                    if(mVerificationResultCallBack!=null)
                        mVerificationResultCallBack.onSuccess(userCenter.toString());
                } catch (Exception e) {
                    // Any exception above, including a JSON error, also skips the callback, so
                    // mVerificationResultCallBack hears neither onSuccess nor onFail.
                    e.printStackTrace();
                }

            }
        };

        payRecordListener = new PayRecordListener() {
            // Rebuilds the local payment history from the server's list of pay_time and
            // real_currency_amount pairs.
            public void get(String s) {
                try {
                    LogUtil.i(TAG, "get pay re:" + s);
                    // Clearing comes first, so a record that fails to parse leaves only the
                    // records added before it.
                    HistoryQueryHelper.clearPayRecord();
                    JSONObject payData = new JSONObject(s);
                    JSONArray payArray = payData.getJSONArray("data");
                    for (int i = 0; i < payArray.length(); ++i) {
                        JSONObject recordItem = payArray.getJSONObject(i);
                        HistoryQueryHelper.addPayRecord(recordItem.getLong("pay_time"), recordItem.getInt("real_currency_amount"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "parse json error:" + e);
                }
            }
        };

        isVerificationResultListener = new IsVerificationResultListener() {
            public void onFail(String s, int i) {
                LogUtil.d(TAG,"onFail: " + s + " " + i);
            }
            public void onSuccess(String s) {
                try {
                    JSONObject userCenter = new JSONObject(s);
                    // Reads the ping settings before parsing, so the timer scheduled below uses
                    // the server's interval; ping_interval 30 gives ticks every 30000 ms.
                    pingInterval = userCenter.optInt("ping_interval",60);
                    actionReport = userCenter.optInt("action_report",2);
                    remainingTotalPing = userCenter.optInt("remaining_second_1",3600);
                    remainingTotal = userCenter.optInt("remaining_second_2",3600);
                    if(actionReport == 2) {
                        scheduleBehaviourTime();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when the reads above throw, and parses the raw string without the
                // verified override the other listener applies.
                parseUsercenterJson(s);
            }
        };

    }


    /**
     * 再次拉取
     * @param callback
     */
    private void againLoadRealMsg(final LoadRealMsgListener callback) {
        // Refreshes the stored verification state without rebuilding the limit lists;
        // onLoadSuccess is called on failure as well as success, so callers carry on either way.
        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
            public void onFail(String s, int i) {
                LogUtil.e(TAG,"againLoadRealMsg--onFail:" + i + "//" + s);
                if(callback != null) {
                    callback.onLoadSuccess();
                }
            }

            public void onSuccess(String s) {
                LogUtil.d(TAG,"againLoadRealMsg--onSuccess");
                try {
                    SharedPreferences.Editor editor = getSP().edit();
                    JSONObject userCenter = new JSONObject(s);
                    // Preferences are written only when the result contains code, and getInt makes
                    // a non-numeric code abort the writes through the catch.
                    if (userCenter.has("code")) {
                        userCenter.getInt("code");
                        editor.putBoolean("verify", userCenter.optBoolean("verified", false));
                        editor.putBoolean("verificationOpen", userCenter.optBoolean("verification_open", false));
                        editor.putBoolean("limitOpen", userCenter.optBoolean("limit_open", false));
                        // Unlike parseUsercenterJson, this leaves the limit lists, caps and
                        // in-memory visitor flags as they were; only mAge and the stored keys
                        // change.
                        mAge = userCenter.optInt("age",0);
                        editor.putInt("age", mAge);
                        editor.putInt("verifyState",userCenter.optInt("verify_state",-1));
                        editor.apply();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG,"againLoadRealMsg--exception:" + e.getMessage());
                }
                if(callback != null) {
                    callback.onLoadSuccess();
                }
            }
        });


    }

    /**
     * Removes LimitBean rows dated before a cutoff one month and three days back. The yyyyMMdd
     * format makes text order match date order, so the where clause compares strings; rows are
     * found first and the delete runs only if any match, both steps asynchronous through LitePal
     * callbacks.
     */
    private void deleteMothAgoData(){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        final String condition = simpleDateFormat.format(calendar.getTime());
        LogUtil.d(TAG,"删除condition: " + condition);

        LitePal.where("date < ? ", condition).findAsync(LimitBean.class).listen(new FindMultiCallback<LimitBean>() {
            @Override
            public void onFinish(List<LimitBean> limitBeans) {
                LogUtil.d(TAG,"limitBeans: " + limitBeans.size());
                if (limitBeans.size() > 0) {
                    LitePal.deleteAllAsync(LimitBean.class, "date < ?", condition).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            LogUtil.d(TAG,"删除数据是否成功: " +  rowsAffected);
                        }
                    });
                }
            }
        });
    }


    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static LimitUtils getInstance() {
        if (instance == null){
            instance = new LimitUtils();
        }
        return instance;
    }

    // 初始化读取
    private void initData() {
        // Only ever sets the two flags to true: an unverified player becomes a visitor, and a
        // stored age of 18 or more marks an adult, while the missing-age default of -99 leaves
        // isAdults unchanged.
        SharedPreferences sp = getSP();
        boolean verify = sp.getBoolean("verify", false);   // 是否实名   true : 实名
        int age = sp.getInt("age", -99);
        LogUtil.d(TAG, "初始化: " + verify + " " + age + " version 1.10");
        if (!verify){
            isVisotor = true;   // 未实名为游客
        }
        if (age >= 18){
            isAdults = true;    // 18岁以上玩家
        }

    }

    // 是否可以充值
    public boolean allowToCharge(int amount) {
        // The two listed channel names are never gated. A stored verifyState of 1 also allows the
        // charge at once while a refresh of the stored state runs in the background; the refresh
        // does not change this result.
        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return true;
        }
        if(getSP().getInt("verifyState", -1) == 1) {
            againLoadRealMsg(new LoadRealMsgListener() {
                public void onLoadSuccess() {
                    LogUtil.d(TAG, "---onLoadSuccess-- ");
                }
            });
            return true;
        }
        LogUtil.d(TAG, "---isAllowRecharge-- ");
        // All other cases go through the backend-switch and age checks.
        return isAllowRecharge(amount);
    }

    // 是否可以充值
    private boolean isAllowRecharge(final int amount) {

        // 后台关闭实名认证
        if (!isVerificationOpen()){
            // With verification switched off, or on with the limit switch off, every charge is
            // allowed; only both switches on reach the age checks.
            LogUtil.d(TAG, "---后台已关闭实名-- ");
            return true;
        }
        // 后台开启实名，关闭防沉迷
        if (isVerificationOpen() &&  !isLimitOpen()){
            LogUtil.d(TAG, "---后台开启实名，关闭防沉迷--- ");
            return true;
        }
        // 后台开启实名，开启防沉迷
        if (isVerificationOpen() && isLimitOpen()){
            LogUtil.d(TAG, "---后台开启实名，开启防沉迷--- ");
            // The stored age defaults to 0, so a verified player with no stored age is handled as
            // under 8.
            SharedPreferences sp = getSP();
            final int userAge = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);   // 是否实名  游客 false :未实名
            // An unverified player is refused outright, with dialog type 1003, event 189 with
            // reason 1 and event 187 with zeroed fields.
            if (!verify) {   // 游客
                String msg = tips_charge_content_visitor;

                if(accountType == 2 || accountType ==4) {
                    msg = tips_charge_content_visitor2;
                }
                startActivity(1003,0,tips_button_cancle,tips_name,tips_charge_title,msg,false,tips_name);

                // kpi
                try {
                    JSONObject reason_log = new JSONObject();
                    reason_log.putOpt("reason", 1);
                    sendEventId(189, reason_log.toString());
                    JSONObject reason_charge_log = new JSONObject();
                    reason_charge_log.putOpt("age", 0);
                    reason_charge_log.putOpt("real_currency_amount", 0);
                    reason_charge_log.putOpt("history_recharge ", 0);
                    reason_charge_log.putOpt("reason", 0);
                    sendEventId(187, reason_charge_log.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
            // Under-8 players are refused here only when the charge list is empty; with server
            // entries they go on to canCharge. This reads gameChargeLimitList, which exists only
            // after parseUsercenterJson has run.
            if (userAge < 8 && gameChargeLimitList.size() == 0) { // 判断是否8岁以下玩家
                startActivity(1003,0,tips_button_cancle,tips_name,tips_charge_title,tips_charge_content_8, true,tips_button_confrim);
                // kpi
                try {
                    JSONObject reason_log = new JSONObject();
                    reason_log.putOpt("age", userAge);
                    reason_log.putOpt("real_currency_amount", amount);
                    reason_log.putOpt("history_recharge ", 0);
                    reason_log.putOpt("reason", 0);
                    sendEventId(187, reason_log.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }


            // Adults fall through to the final return true. For minors, a cap of -1, meaning no
            // max_amount_single and no age default applied, allows the charge.
            if (userAge >= 0 && userAge < 18) {
                if (maxSingleAmount == -1) {
                    return true;
                }

                // canCharge returns -1 when the charge is allowed, and 0 or more when it is
                // refused. The callback only builds the dialog and the event.
                return VerifyLimitHelper.canCharge(maxSingleAmount, amount, gameChargeLimitList, new CanCahrgeMoneyCallback() {
                    public void canCahrgeMoney(int code, int money, final int periodDay, final int totalLimit, final int historyRecharge) {
                        LogUtil.d(TAG, "---" + "code: " + code + " --允许充值额：" + money + " --周期天： " + periodDay + " --周期允许总额： " + totalLimit + " --历史已充值额: " + historyRecharge);
                        // Only code 0 builds a refusal; for other codes nothing is shown here and
                        // canCharge's return value alone decides.
                        if (code == 0) {
                            int limitDays = periodDay;
                            int limitTotalMoney = totalLimit;

                            // When canCharge reports no period and the only server entry has
                            // period 0 and total 0, charging is fully blocked and the under-8 text
                            // is reused.
                            if (gameChargeLimitList.size()==1 && periodDay == 0 && totalLimit == 0) {
                                limitDays = gameChargeLimitList.get(0).getStatPeriodDay();
                                limitTotalMoney = gameChargeLimitList.get(0).getTotalLimit();

                                if (limitDays == 0 && limitTotalMoney == 0) {   // 全部限制  0 0
                                    startActivity(1003,0, tips_button_cancle, tips_name, tips_charge_title, tips_charge_content_8, true, tips_button_confrim);
                                    try {
                                        JSONObject reason_log = new JSONObject();
                                        reason_log.putOpt("age", userAge);
                                        reason_log.putOpt("real_currency_amount", amount);
                                        reason_log.putOpt("history_recharge ", 0);
                                        reason_log.putOpt("reason", 0);
                                        sendEventId(187, reason_log.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                            }

                            LogUtil.d(TAG,"---canChargeMoney--- ");
                            String msg = tips_charge_content_7;

                            // Zero period and total from canCharge are replaced by the last
                            // entry's values, as the loop keeps overwriting. Example: a
                            // 12-year-old with cap 5000 and a default entry of 30 days and 20000
                            // sees the 8-to-16 text filled with 50, 30 and 200.
                            if (gameChargeLimitList.size() > 0 && periodDay == 0 && totalLimit == 0) {
                                for (ServerLimitData limitData : gameChargeLimitList) {
                                    limitDays = limitData.getStatPeriodDay();
                                    limitTotalMoney = limitData.getTotalLimit();
                                }
                            }

                            if (userAge >= 8 && userAge < 16) {
                                msg = String.format(tips_charge_content_16, maxSingleAmount / 100, limitDays, limitTotalMoney / 100);
                            } else if (userAge >= 16 && userAge < 18) {
                                msg = String.format(tips_charge_content_18, maxSingleAmount / 100, limitDays, limitTotalMoney / 100);
                            } else {
                                // Ages reaching this branch are under 8 with a server charge list,
                                // so the generic text including the age is used.
                                msg = String.format(tips_charge_content_7, userAge, maxSingleAmount / 100, limitDays, limitTotalMoney / 100);
                            }

                            // Dialog type 1002 carries the amount canCharge still allows; event
                            // 187 logs the period days as its reason.
                            startActivity(1002, money, tips_button_cancle, tips_name, tips_charge_title, msg, true, tips_button_confrim);
                            try {
                                JSONObject reason_log = new JSONObject();
                                reason_log.putOpt("age", userAge);
                                reason_log.putOpt("real_currency_amount", amount);
                                reason_log.putOpt("history_recharge ", historyRecharge);
                                reason_log.putOpt("reason", limitDays);
                                sendEventId(187, reason_log.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }) < 0;

            }
        }
        return true;
    }

    /**
     * Reads the flag init stored from channelList membership.
     */
    private boolean isGotoChannelVerify(){
        SharedPreferences sp = getInstance().getSP();
        boolean isChannelVerfy = sp.getBoolean("isChannelVerfy",false);
        LogUtil.e(TAG,"是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    // 拉取实名信息与充值记录
    public void checkIsVerify(final String openId) {
        // Starts a session for the given player: stores the id and enables counting, then requests
        // the verification state and pay records, whose answers arrive through the constructor's
        // listeners.
        mOpenId = openId;
        shouldCountTime = true;
        VerifyLimitHelper.resetCache();
        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(isVerificationResultListener);
        Initialization.setPayRecordListener(payRecordListener);
        Initialization.getPayRecord();
    }


    /**
     * Turns a server verification result into all limit state, in order: stored and in-memory
     * verification flags, curfew, single cap, time list, charge list, the first-load listener, and
     * finally the database queries that load past totals for both lists under mOpenId.
     */
    private void parseUsercenterJson(String s) {
        LogUtil.d(TAG,"实名验证成功:  " + s);
        // Each parse starts a fresh counting round: the ping total returns to 0 and both
        // limit-reached flags are cleared, so a new result can unlock a player blocked earlier.
        setShouldCountTime(true);
        appStartPlayTime = 0;
        getSP().edit().putBoolean("visitorHasGameTime", false).putBoolean("childHasGameTime", false).apply();
        boolean hasVerify = false;
        boolean hasOpen = false;
        int verifyState = -1;
        try {
            SharedPreferences.Editor editor = getSP().edit();

            JSONObject userCenter = new JSONObject(s);
            // Without a code key nothing is stored, hasVerify stays false and the player is set as
            // a visitor.
            if (userCenter.has("code")) {
                userCenter.getInt("code");
                hasVerify = userCenter.optBoolean("verified", false);
                editor.putBoolean("verify", hasVerify);
                hasOpen = userCenter.optBoolean("verification_open", false);
                editor.putBoolean("verificationOpen", hasOpen);
                editor.putBoolean("limitOpen", userCenter.optBoolean("limit_open", false));
                verifyState = userCenter.optInt("verify_state",-1);
                editor.putInt("verifyState",verifyState);
                mAge = userCenter.optInt("age",0);
                editor.putInt("age", mAge);
            }
           // Every verified age below 18, including the default 0, counts as a minor.
           if (hasVerify) {

               if( mAge >= 18){
                   setData(false,true); // 设置为实名、成年人
               }else if(mAge < 18) {
                   setData(false,false); // 设置为实名
               }
               editor.putBoolean("visitorHasGameTime", false);
               String hide_logo = TrackConfig.getConfig("hide_logo");
               int startTimes = getSP().getInt("startTimes", 0);
               // The already-verified toast shows only on the first launch counted by init
               // (startTimes 1), with verification open, hide_logo not "1" and verify_state not 1;
               // mActivity must be set.
               if(startTimes == 1 && hasOpen && !"1".equals(hide_logo) && verifyState != 1) {
                   Toast.makeText(mActivity, toast_already_verify, Toast.LENGTH_LONG).show();
               }
           } else {
               setData(true, false);  // 设置为游客
           }
            editor.apply();
            LogUtil.d(TAG,"后台是否实名 " + hasVerify);


            // 宵禁
            JSONObject underageServiceTime = userCenter.optJSONObject("underage_service_time");
            if (underageServiceTime != null) {
                // Example: "08:00:00" gives 28800. A missing or malformed value gives -1 and
                // midnight gives 0, and either leaves the previous curfew in place.
                int startTime = parseHourMinuteToSecond(underageServiceTime.optString("start_time", ""));
                int endTime = parseHourMinuteToSecond(underageServiceTime.optString("end_time", ""));
                if (startTime > 0 && endTime > 0) {
                    underageStartTimeSec = startTime;
                    underageEndTimeSec = endTime;
                }
            }

            // 单笔充值限额
            int amountSingle = userCenter.optInt("max_amount_single", -1);
            // The server value is in whole units, so 50 becomes 5000. Without one, ages 8 to 15
            // and 16 to 17 get their defaults, and any other age keeps the cap from before.
            if (amountSingle != -1) {
                maxSingleAmount = 100 * amountSingle;
            } else {
                if (mAge >= 8 && mAge < 16) {
                    maxSingleAmount = child8_16Money_single;
                } else if (mAge >= 16 && mAge < 18) {
                    maxSingleAmount = child16_18Money_single;
                }
            }



            // day_type 2 marks a holiday; the holiday and workday lists are built only for
            // verified players.
            int dayType = userCenter.optInt("day_type", 1);
            boolean isHoliday = dayType == 2;
            int totalMinuteLimit = userCenter.optInt("holiday_limit_minute", -1);
            if (hasVerify) {
                if (isHoliday) {
                    gameTimeLimitList = new ArrayList<>();
                    // A holiday gets one entry of childDay day: a positive holiday_limit_minute of
                    // 120 becomes 7200 seconds, otherwise holidayTime gives 10800, and
                    // VerifyLimitHelper is told the same seconds.
                    if (totalMinuteLimit > 0) {
                        // 后台节假日设置了时长
                        VerifyLimitHelper.todayIsHoliday(totalMinuteLimit * 60);
                        ServerLimitData newLimitData = new ServerLimitData();
                        newLimitData.setStatPeriodDay(childDay);
                        newLimitData.setTotalLimit(totalMinuteLimit * 60);
                        gameTimeLimitList.add(newLimitData);
                    } else {
                        VerifyLimitHelper.todayIsHoliday(holidayTime * 60);

                        ServerLimitData newLimitData = new ServerLimitData();
                        newLimitData.setStatPeriodDay(childDay);
                        newLimitData.setTotalLimit(holidayTime * 60);
                        gameTimeLimitList.add(newLimitData);
                    }
                } else {    // 工作日获取时间
                    VerifyLimitHelper.todayNotHoliday();
                    JSONArray jsonArray = userCenter.optJSONArray("total_minute_limit_array");
                    gameTimeLimitList = new ArrayList<>();
                    // Only entries with both values 0 or more are kept, minutes turned to seconds,
                    // so an array of invalid entries yields an empty list rather than the default.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        LogUtil.d(TAG,"---已实名后台有配置走了后台未成年配置 ---");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int statPeriodDay = jsonObject.optInt("stat_period_day", -1);
                            int periodMinuteLimit = jsonObject.optInt("total_minute_limit", -1);
                            if (statPeriodDay >= 0 && periodMinuteLimit >= 0) {
                                ServerLimitData newLimitData = new ServerLimitData();
                                newLimitData.setStatPeriodDay(statPeriodDay);
                                newLimitData.setTotalLimit(periodMinuteLimit * 60);
                                gameTimeLimitList.add(newLimitData);
                            }
                        }
                    } else {    // 后台没有配置，未成年人走本地默认值
                        // Verified adults with no array get an empty list; updateTodayGameTime
                        // skips them by age anyway.
                        if (mAge < 18) {
                            LogUtil.d(TAG,"---已实名后台没配置走了本地未成年默认值--- ");
                            ServerLimitData newLimitData = new ServerLimitData();
                            newLimitData.setStatPeriodDay(childDay);
                            newLimitData.setTotalLimit(childTime * 60);
                            gameTimeLimitList.add(newLimitData);
                        }
                    }
                }

            }else {
                // 游客模式下 后台有配置 走后台配置
                JSONArray jsonArray = userCenter.optJSONArray("total_minute_limit_array");
                gameTimeLimitList = new ArrayList<>();
                // Visitors get the same array handling; without one, the default is visitorDay
                // days of visitorTime minutes, that is 15 days and 3600 seconds.
                if (jsonArray != null && jsonArray.length() > 0) {
                    LogUtil.d(TAG, "---未实名后台有配置走了后台配置游客默认值--- ");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int statPeriodDay = jsonObject.optInt("stat_period_day", -1);
                        int periodMinuteLimit = jsonObject.optInt("total_minute_limit", -1);
                        if (statPeriodDay >= 0 && periodMinuteLimit >= 0) {
                            ServerLimitData newLimitData = new ServerLimitData();
                            newLimitData.setStatPeriodDay(statPeriodDay);
                            newLimitData.setTotalLimit(periodMinuteLimit * 60);
                            gameTimeLimitList.add(newLimitData);
                        }
                    }
                }else {    // 游客模式下 后台没配置，走本地配置
                    LogUtil.d(TAG, "---未实名后台没配置走了本地游客默认值--- ");
                    ServerLimitData newLimitData = new ServerLimitData();
                    newLimitData.setStatPeriodDay(visitorDay);
                    newLimitData.setTotalLimit(visitorTime * 60);
                    gameTimeLimitList.add(newLimitData);
                }

            }

            // 充值限制
            JSONArray jsonArray = userCenter.optJSONArray("total_amount_limit_array");
            // The charge list is rebuilt for everyone, and total_amount_limit is taken in whole
            // units: 200 becomes 20000. Without an array only ages 8 to 17 get a 30-day default,
            // so visitors and adults end with an empty list.
            gameChargeLimitList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) { // 后台有该数据， 走已实名后台配置--- 未成年人
                LogUtil.d(TAG,"---已实名未成年人走了后台配置充值限制--- ");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int statPeriodDay = jsonObject.optInt("stat_period_day", -1);
                    int totalAmountLimit = jsonObject.optInt("total_amount_limit", -1);
                    if (statPeriodDay >= 0 && totalAmountLimit >= 0) {
                        ServerLimitData newLimitData = new ServerLimitData();
                        newLimitData.setStatPeriodDay(statPeriodDay);
                        newLimitData.setTotalLimit(totalAmountLimit * 100);
                        gameChargeLimitList.add(newLimitData);
                    }
                }
            } else {    // 走未成年人本地默认充值配置
                LogUtil.d(TAG,"---未实名或者已实名未成年人走了本地默认充值限制--- ");
                if (mAge >= 8 && mAge < 16) {   // 8岁以上 16岁以下
                    ServerLimitData newLimitData = new ServerLimitData();
                    newLimitData.setStatPeriodDay(child_month);
                    newLimitData.setTotalLimit(child8_16Money_month);
                    gameChargeLimitList.add(newLimitData);
                } else if (mAge >= 16 && mAge < 18) { // 16岁以上 18岁以下
                    ServerLimitData newLimitData = new ServerLimitData();
                    newLimitData.setStatPeriodDay(child_month);
                    newLimitData.setTotalLimit(child16_18Money_month);
                    gameChargeLimitList.add(newLimitData);
                }
            }

            // Reports hasOpen and hasVerify to the loader only on the first successful parse of a
            // login.
            if(loaderIsVerifyListener!= null && !isFirstLoad) {
                isFirstLoad = true;
                loaderIsVerifyListener.onLoaderSuccess(hasOpen,hasVerify);
            }

        } catch (JSONException e) {
            // A JSON error stops the build partway, leaving later fields as the previous result
            // set them; the queries below still run.
            e.printStackTrace();
        }

        // Loads each period's past totals for this player from the database using the lists just
        // built.
        VerifyLimitHelper.resetCache();
        HistoryQueryHelper.queryDBDaysGameTime(gameTimeLimitList,mOpenId);
        HistoryQueryHelper.queryDBDaysMoney(gameChargeLimitList,mOpenId);
    }

    /**
     * Parses "H:M:S" into seconds after midnight; "22:00:00" gives 79200. Anything without exactly
     * three colon-separated parts, or with a part that is not a number, gives -1.
     */
    private int parseHourMinuteToSecond(String s) {
        String[] strings = s.split(":");
        if (strings.length != 3) {
            return -1;
        }
        int hour = -1;
        int minute = -1;
        int second = -1;
        try {
            hour = Integer.parseInt(strings[0]);
            minute = Integer.parseInt(strings[1]);
            second = Integer.parseInt(strings[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return (hour * 3600) + (minute * 60) + second;
    }

    /**
     * Applies a verification done through a channel: marks the player verified with the given age
     * locally before the server call, so checks see the new state at once, then sends the age
     * through Initialization. The two listed channel names skip all of this.
     */
    public void saveVeriftStateAndAge(int age) {
        LogUtil.d(TAG,"saveVeriftStateAndAge: " + age);
        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return;
        }
        // 设置实名
        if(age>=18) {
            setData(false,true); // 设置为实名、成年人
        }else {
            setData(false,false); // 设置为实名
        }
        SharedPreferences.Editor editor = getSP().edit();
        editor.putInt("age", age);
        editor.putBoolean("verify", true);
        editor.apply();
        Initialization.thirdVerificationInfo(age);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            public void onFail(String s, int i) {
                LogUtil.d(TAG,"setThirdVerificationResultListener--onFail: " + s + "--code:" + i);
                if(mChannnelVerificationCallBack!=null)
                    mChannnelVerificationCallBack.onFail(s,i);
            }
            public void onSuccess(String s) {
                LogUtil.d(TAG,"setThirdVerificationResultListener: ");
                try {
                    JSONObject ageEvent = new JSONObject();
                    ageEvent.putOpt("age", age);
                    sendEventId(190,ageEvent.toString());

                    JSONObject userCenter = new JSONObject(s);
                    // The answer is parsed with verified, verification_open and the channel's age
                    // forced in, so the limit lists are rebuilt for that age.
                    userCenter.put("verification_open", true);
                    userCenter.put("verified", true);
                    userCenter.put("age", age);
                    parseUsercenterJson(userCenter.toString());
                    if(mChannnelVerificationCallBack!=null)
                        mChannnelVerificationCallBack.onSuccess(userCenter.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as saveVeriftStateAndAge, but the player is identified by the given string and
     * nothing is stored locally before the server answers; the age, and with it the limit lists,
     * come from the server result.
     */
    public void saveVeriftStateAndPi(String name) {
        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return;
        }
        // 设置实名
        Initialization.thirdVerificationPi(name);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            public void onFail(String s, int i) {
                LogUtil.d(TAG,"setThirdVerificationResultListener--onFail: " + s + "--code:" + i);
                if(mChannnelVerificationCallBack!=null)
                    mChannnelVerificationCallBack.onFail(s,i);
            }
            public void onSuccess(String s) {
                LogUtil.d(TAG,"setThirdVerificationResultListener: ");
                try {
                    JSONObject userCenter = new JSONObject(s);
                    userCenter.put("verification_open", true);
                    userCenter.put("verified", true);
                    parseUsercenterJson(userCenter.toString());
                    if(mChannnelVerificationCallBack!=null)
                        mChannnelVerificationCallBack.onSuccess(userCenter.toString());
                    JSONObject ageEvent = new JSONObject();
                    // Event 190 logs the server age, or 19 if the result has none; it is sent
                    // after the callback, so a throwing callback skips it.
                    ageEvent.putOpt("age", userCenter.optInt("age",19));
                    sendEventId(190,ageEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Starts the minute check: 10 seconds after the call and then every 60 seconds on the shared
     * single-thread executor, a player with an id and counting enabled who has reached a limit
     * gets the blocking prompt. Each call adds another repeating job.
     */
    public void scheduleTimeStart() {
        excutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if(!TextUtils.isEmpty(mOpenId)) {
                    if(shouldCountTime && LimitUtils.getInstance().isShowIDCardView()) {
                        LimitUtils.getInstance().showIDCardView();
                    }
                }
            }
        }, 10, 60, TimeUnit.SECONDS);
    }

    /**
     * Schedules the ping task 2 seconds out, repeating every pingInterval seconds. A TimerTask can
     * be scheduled only once, so later calls throw IllegalStateException, which is logged, and the
     * first interval stays in use.
     */
    private void scheduleBehaviourTime() {
        try {
            timer.schedule(task, 2000, pingInterval*1000);
        }catch (Exception e){
            Log.d(TAG,"scheduleBehaviourTime :" + e.getMessage());
        }
    }

    // 后台是否开启实名认证
    private boolean isVerificationOpen() {
        // These three read flags last stored by parseUsercenterJson, againLoadRealMsg,
        // setIsVerificationOpen or the local save and clean methods; all default to false.
        return getSP().getBoolean("verificationOpen", false);
    }

    // 后台是否开启防沉迷
    private boolean isLimitOpen() {
        return getSP().getBoolean("limitOpen", false);
    }

    // 获取玩家是否实名
    private boolean isVerify() {
        return getSP().getBoolean("verify", false);
    }

    // 设置充值限制信息回调
    public void setLimitMoneyListener(LimitMoneyListener listener){
        this.limitMoneyListener = listener;
    }
    /**
     * Reports a charge action to the listener as JSON with code and canChargeMoney, passing -1 as
     * the first argument; does nothing when no listener is set.
     */
    public void setLimitMoney(int actionCode, int canChargeMoney){
        LogUtil.d(TAG,"setLimitMoney");
        if(limitMoneyListener == null ){
            return;
        }
        try {
            JSONObject callBackDate = new JSONObject();
            callBackDate.putOpt("code",actionCode);
            callBackDate.putOpt("canChargeMoney",canChargeMoney);
            limitMoneyListener.limitMoney(-1, callBackDate.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single dialog instance is reused; if it is showing, it is closed and reopened with the new text. Nothing
     * is shown before init sets mActivity.
     */
    public void startActivity(final int limitType, final int chargeMoney, final String leftButtonText, final String rightButtonText,final String title,final CharSequence content,final boolean singerOrDouble,final String singerOrDoubleText) {
        if(mActivity != null) {
            // Posted to the UI thread because callers include the executor job and SDK callbacks.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    LogUtil.d(TAG,"startActivity: " + String.valueOf(dialog));
                    if(dialog == null) {
                        dialog = new NewDialogUI(mActivity);
                    }
                    // Dismissing first lets the same dialog reopen with new texts instead of
                    // stacking a second one.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(!dialog.isShowing()) {
                        dialog.setLimitType(limitType)
                                .setChargeMoney(chargeMoney)
                                .setBtn1(leftButtonText)
                                .setBtn2(rightButtonText)
                                .setTitle(title)
                                .setContent(content)
                                .setSingerOrDouble(singerOrDoubleText,singerOrDouble)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Same as the overload above but leaves both button texts on the reused dialog unset.
     */
    public void startActivity(final int limitType, final int chargeMoney, final String title, final String content, final boolean singerOrDouble, final String singerOrDoubleText) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    LogUtil.d(TAG,"startActivity: " + String.valueOf(dialog));
                    if(dialog == null) {
                        dialog = new NewDialogUI(mActivity);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(!dialog.isShowing()) {
                        dialog.setLimitType(limitType)
                                .setChargeMoney(chargeMoney)
                                .setTitle(title)
                                .setContent(content)
                                .setSingerOrDouble(singerOrDoubleText,singerOrDouble)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Sets only title, content and the single-or-double choice, leaving limit type, charge money
     * and button texts unset on the reused dialog.
     */
    public void startActivity(final String title, final String content,final boolean singerOrDouble,final String singerOrDoubleText) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    LogUtil.d(TAG,"startActivity: " + String.valueOf(dialog));
                    if(dialog == null) {
                        dialog = new NewDialogUI(mActivity);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(!dialog.isShowing()) {
                        dialog.setTitle(title)
                                .setContent(content)
                                .setSingerOrDouble(singerOrDoubleText,singerOrDouble)
                                .show();
                    }
                }
            });
        }
    }
    /**
     * Restores the locked state from NewDialogUI.mTitle: a play-time prompt is shown again, a
     * charge prompt is reported as code 1003, and any other title does nothing.
     */
    public void showAgainTipsActivity(){
        if(NewDialogUI.mTitle.equals(tips_login))
            startActivity(-1,-1, tips_button_cancle,tips_name, tips_login,tips_login_content,true,tips_name);
        else if(NewDialogUI.mTitle.equals(tips_charge_title)){
            setLimitMoney(1003,0);
        }
    }

    // 充值使用
    public void updateMothTotalMoney(int money) {
        // Records a completed charge so later limit checks count it, only with both switches on, a
        // channel outside the two listed names and a stored age under 18; the age defaults to 0,
        // so a player without one is recorded too.
        if(!isVerificationOpen()) {
            return;
        }
        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return;
        }
        // 后台开启实名，关闭防沉迷
        if (isVerificationOpen() &&  !isLimitOpen()){
            return;
        }
        SharedPreferences sp = getSP();
        int age = sp.getInt("age", 0);
        if (isVerificationOpen() && isLimitOpen() && age < 18) {
            VerifyLimitHelper.chargeSuccess(money, mOpenId);
        }
    }

    /**
     * Logs event 189 with reason 0, then opens verification either through the SDK screen or, when
     * init marked the channel, through the host's ChannelVerifyInterface.
     */
    private void showVerifyView() {

        try {
            JSONObject reason_log = new JSONObject();
            reason_log.putOpt("reason", 0);
            sendEventId(189, reason_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(!isGotoChannelVerify() ) {
            getInstance().showJinkeIDCardView();
        }else {
            ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
            if(channelVerifyInterface!=null) {
                channelVerifyInterface.channelVerify();
            }else {
                LogUtil.e(TAG,"请设置回调 showVerifyView setChannelVerifyInterface");
            }
        }
    }

    /**
     * A check with side effects: onGameTimeEnd(0) books the play slice since the last call, and
     * reaching the ping budget sets a limit-reached flag. Returns false when verification is off,
     * the channel is one of the two listed names, there is no player id or counting is paused.
     */
    public boolean isShowIDCardView(){
        // 后台关闭实名认证
        if (!isVerificationOpen()){
            return false;
        }
        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return false;
        }
        if(TextUtils.isEmpty(mOpenId)) {
            return false;
        }
        if(!shouldCountTime) {
            return false;
        }

        SharedPreferences sp = getSP();
        int age = sp.getInt("age", 0);
        // Booking the slice here lets the minute executor job accumulate time even without pause
        // and resume.
        onGameTimeEnd(0);
        // appStartPlayTime is advanced only by the ping timer, in pingInterval steps, and
        // remainingTotal comes from the server in seconds. The stored age defaults to 0, so a
        // visitor with no age also counts as under 18 here.
        if (appStartPlayTime >= remainingTotal && age < 18) {
            // Which flag is stored follows the in-memory flags: a verified minor gets
            // childHasGameTime, a visitor visitorHasGameTime.
            if (!isAdults && !isVisotor){
                getSP().edit().putBoolean("childHasGameTime", true).apply();
            }
            if ( isVisotor && !isAdults ){
                getSP().edit().putBoolean("visitorHasGameTime", true).apply();
            }
            return true;
        }

        // Hour and minute come from formatting the current local time and splitting on dashes;
        // seconds are ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        Date date = new Date();
        String strDate = sdf.format(date);
        String[] datas = strDate.split("-");
        int hour = Integer.parseInt(datas[3]);
        int minute = Integer.parseInt(datas[4]);

        boolean verify = sp.getBoolean("verify", false);   // 是否实名  游客 false :未实名
        boolean visitorHasGameTime = sp.getBoolean("visitorHasGameTime",false); //true 游客有游戏时长
        boolean childHasGameTime = sp.getBoolean("childHasGameTime",false); // true 未满18游戏数据
        LogUtil.d(TAG, "isShowIDCardView: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
        // 开启实名，未开启防沉迷
        if (isVerificationOpen() && !isLimitOpen() && verify){
            return false;
        }else if(isVerificationOpen() && !isLimitOpen() && !verify &&  visitorHasGameTime) {
            return true;
        }
        LogUtil.d(TAG, "isShowIDCardView enter 3: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
        // 开启实名，开启防沉迷
        if (isVerificationOpen() && isLimitOpen()) {
            if (verify){   // 已实名
                if( age < 18){ // 已实名未成年人
                    if (childHasGameTime){
                        return true;
                    }
                    // Example: 22:30 gives 81000, past the default end 79200, so it is curfew;
                    // 07:59 gives 28740, before 28800, also curfew; exactly 22:00 is allowed.
                    int currentDaySecond = hour * 60 * 60 + minute * 60;
                    LogUtil.d(TAG,"nowSec:" + currentDaySecond + "  " + underageEndTimeSec + "  " + underageStartTimeSec);
                    if (currentDaySecond < underageStartTimeSec || currentDaySecond > underageEndTimeSec){// 宵禁时段
                        LogUtil.d(TAG, "未成年人" + underageEndTimeSec / 3600 + "点-" + underageStartTimeSec / 3600 + "点不能游戏");
                        return true;
                    }
                }
            }else {  // 未实名
                if (visitorHasGameTime) {    // 开启了防沉迷，并且用户游玩时长超过限制
                    return true;
                }
            }

        }

        return false;
    }


    /**
     * Opens verification on the host's request, skipping only when verification is switched off;
     * unlike showVerifyView it sends no event.
     */
    public void startVerifyIDCardView(){
        if(!isVerificationOpen()) {
            return;
        }
        if(!isGotoChannelVerify()) {
            getInstance().showJinkeIDCardView();
        }else {
            ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
            if(channelVerifyInterface!=null) {
                channelVerifyInterface.channelVerify();
            }else {
                LogUtil.e(TAG,"请设置回调 setChannelVerifyInterface");
            }
        }
    }

    /**
     * Opens the SDK verification screen only while the stored verify flag is false.
     */
    public void showJinkeIDCardView(){
        SharedPreferences sp = getSP();
        boolean verify = sp.getBoolean("verify", false);   // 是否实名  游客 false :未实名
        LogUtil.d(TAG,"showJinkeIDCardView:  " + verify);
        if(!verify) {
            Initialization.startVerifyActivity();
        }
    }
    /**
     * Shows the prompt matching isShowIDCardView's reasons, repeating the checks from stored flags
     * without booking play time itself. Each blocking prompt sends event 188, visitors also 189.
     */
    public void showIDCardView(){

        if(!isVerificationOpen()) {
            return;
        }

        if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return;
        }

        SharedPreferences sp = getSP();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        Date date = new Date();
        String strDate = sdf.format(date);
        String[] datas = strDate.split("-");
        int hour = Integer.parseInt(datas[3]);
        int minute = Integer.parseInt(datas[4]);
        int age = sp.getInt("age", 0);
        boolean verify = sp.getBoolean("verify", false);   // 是否实名  游客 false :未实名
        boolean visitorHasGameTime = sp.getBoolean("visitorHasGameTime",false); //true 游客有游戏时长
        boolean childHasGameTime = sp.getBoolean("childHasGameTime",false); // true 未满18游戏数据
        LogUtil.d(TAG, "showIDCardView: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
        // 开启实名，未开启防沉迷
        if (isVerificationOpen() && !isLimitOpen() && verify){
            return;
        }else if(isVerificationOpen() && !isLimitOpen() && !verify){
            showVerifyView();
            return;
        }
        // 开启实名，开启防沉迷
        if (isVerificationOpen() && isLimitOpen()) {
            if (verify){   // 已实名
                if( age < 18){ // 已实名未成年人
                    if (childHasGameTime){
                        startActivity(-1, -1, tips_button_cancle, tips_name, tips_login, tips_login_content_finishgame, true, tips_button_tomorrow);
                        try {
                            JSONObject reason_log = new JSONObject();
                            reason_log.putOpt("age", age);
                            // limitPeriodTime and limitPeriodDay are stored by the period callback
                            // in updateTodayGameTime; -1 and 1 are used when none were stored.
                            reason_log.putOpt("session_duration", sp.getInt("limitPeriodTime",-1));
                            reason_log.putOpt("reason", sp.getInt("limitPeriodDay",1));
                            sendEventId(188, reason_log.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Clearing shouldCountTime stops the ping ticks and the minute check, so
                        // the prompt is not raised again every minute; onResume or the next parse
                        // turns counting back on.
                        shouldCountTime = false;
                        return;
                    }
                    int currentDaySecond = hour * 60 * 60 + minute * 60;
                    if (currentDaySecond < underageStartTimeSec || currentDaySecond > underageEndTimeSec) {// 宵禁时段
                        int startHour = underageStartTimeSec / 3600;
                        int startMinute = underageStartTimeSec%3600/60;
                        int endHour = underageEndTimeSec / 3600;
                        int endMinute = underageEndTimeSec%3600/60;
                        LogUtil.d(TAG, "未成年人" + (startHour) + "点:" + (startMinute) + "分---" + (endHour) + "点:" + (endMinute) + "分不能游戏");
                        // Curfew minutes are logged but not shown; the text gets the end hour,
                        // then the start hour.
                        startActivity(-1,-1, tips_button_cancle, tips_name, tips_login, String.format(tips_login_content_rest, endHour, startHour), true, tips_button_tomorrow);
                        try {
                            JSONObject reason_log = new JSONObject();
                            reason_log.putOpt("age", age);
                            reason_log.putOpt("session_duration", sp.getInt("limitPeriodTime",-1));
                            reason_log.putOpt("reason", 0);
                            sendEventId(188, reason_log.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shouldCountTime = false;
                        return;
                    }
                }
            }else {  // 未实名
                // Visitors are blocked only once a booked slice or the ping budget has set
                // visitorHasGameTime; both events log age 0.
                if (visitorHasGameTime) {    // 开启了防沉迷，并且用户游玩时长超过限制
                    startActivity(-1, -1, tips_button_cancle, tips_name,tips_login, tips_login_content, true, tips_name);
                    try {
                        JSONObject reason_log = new JSONObject();
                        reason_log.putOpt("reason", 0);
                        sendEventId(189, reason_log.toString());
                        JSONObject duration_log = new JSONObject();
                        duration_log.putOpt("age", 0);
                        duration_log.putOpt("session_duration", sp.getInt("limitPeriodTime",-1));
                        duration_log.putOpt("reason", sp.getInt("limitPeriodDay",1));
                        sendEventId(188, duration_log.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shouldCountTime = false;
                    return;
                }
            }

        }

    }

    /**
     * Shows the remaining minutes with part of the text in red at fixed character offsets into the
     * formatted string, so changing the template wording or the digit count of time shifts the
     * highlight. Verified players get singerOrDouble true with the confirm label; visitors get
     * false with the verify label.
     */
    public void showRemainTimeView(int time) {
        if(! isVerificationOpen() ) {
            return;
        }
        if (isVerificationOpen() &&  !isLimitOpen() && !isVerify()){
            String tip = String.format(tips_remain_time_visitor,time);
            SpannableString styledTip = new SpannableString(tip);
            styledTip.setSpan(new ForegroundColorSpan(Color.RED),8,16,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startActivity(-1, -1, tips_botton_wait,tips_name, tips_bind_phone_title,styledTip,false,tips_name);

        }else  if(isVerify()){
            String tip = String.format(tips_remain_time_verify,time);
            SpannableString styledTip = new SpannableString(tip);
            styledTip.setSpan(new ForegroundColorSpan(Color.RED),6,14,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startActivity(-1, -1, tips_botton_wait,tips_name, tips_bind_phone_title,styledTip,true,tips_button_confrim);
        }else {
            String tip = String.format(tips_remain_time_visitor,time);
            SpannableString styledTip = new SpannableString(tip);
            styledTip.setSpan(new ForegroundColorSpan(Color.RED),8,16,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startActivity(-1, -1, tips_botton_wait,tips_name, tips_bind_phone_title,styledTip,false,tips_name);
        }
    }

    /**
     * Combines the check and the prompt; the check books play time as a side effect.
     */
    public void showTipView(){
        if(isShowIDCardView()) {
            showIDCardView();
        }
    }
    /**
     * Ends the current slice when the app goes to the background. Counting is turned off before
     * anything else, so a second pause does nothing; the slice is booked with state 1 unless
     * verification is off, or on with the limit off for a verified player.
     */
    public void onPause() {
        if(!shouldCountTime) {
            return;
        }
        setShouldCountTime(false);
        if(! isVerificationOpen() ) {
            return;
        }
        SharedPreferences sp = getSP();
        boolean verify = sp.getBoolean("verify", false);   // 是否实名  游客 false :未实名
        if (isVerificationOpen() &&  !isLimitOpen() && verify){
            return;
        }else {
            onGameTimeEnd(1);
        }
    }

    /**
     * Starts a new slice at the current time and resumes counting; the next onGameTimeEnd measures
     * from here.
     */
    public void onResume() {
        startTime = System.currentTimeMillis();
        setShouldCountTime(true);
    }
    /**
     * Blocks a visitor whose time ran out as measured outside this class: events 189 and 188 log
     * visitorTime*60, 3600 seconds, as the session and 15 as the reason, and counting stops.
     */
    public void visitorTimeEnd() {
        startActivity(-1,-1,tips_button_cancle, tips_name, tips_login, tips_login_content_huawei, true,tips_button_tomorrow);
        try {
            JSONObject reason_log = new JSONObject();
            reason_log.putOpt("reason", 0);
            sendEventId(189, reason_log.toString());
            JSONObject duration_log = new JSONObject();
            duration_log.putOpt("age", 0);
            duration_log.putOpt("session_duration", visitorTime*60);
            duration_log.putOpt("reason", 15);
            sendEventId(188, duration_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouldCountTime = false;
    }

    /**
     * Same as visitorTimeEnd but skipped only when both switches are off; either switch on shows
     * the prompt.
     */
    public void visitorTimeEndConfig() {
        if(! isVerificationOpen() && !isLimitOpen()) {
            return;
        }
        startActivity(-1,-1,tips_button_cancle, tips_name, tips_login, tips_login_content_huawei, true,tips_button_tomorrow);
        try {
            JSONObject reason_log = new JSONObject();
            reason_log.putOpt("reason", 0);
            sendEventId(189, reason_log.toString());
            JSONObject duration_log = new JSONObject();
            duration_log.putOpt("age", 0);
            duration_log.putOpt("session_duration", visitorTime*60);
            duration_log.putOpt("reason", 15);
            sendEventId(188, duration_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouldCountTime = false;
    }

    /**
     * Clearing the id stops the ping task, the minute job and time booking; isFirstLoad is reset
     * so the loader listener fires after the next login.
     */
    public void onLogout() {
        mOpenId = null;
        isFirstLoad = false;
        appStartPlayTime = 0;
    }
    public void setVerificationResultCallBack(VerificationResultCallBack callBack){
        mVerificationResultCallBack = callBack;
    }
    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack callBack){
        mChannnelVerificationCallBack = callBack;
    }
    /**
     * Resets the player to an unverified visitor of age 0 locally; the limit lists and caps keep
     * their values until the next parse.
     */
    public void cleanVeriftStateAndAge() {
        LogUtil.d(TAG,"cleanVeriftStateAndAge: ");
        setData(true,false);
        SharedPreferences.Editor editor = getSP().edit();
        editor.putInt("age", 0);
        editor.putBoolean("verify", false);
        editor.apply();
    }

    /**
     * Both overloads forward an event id to Initialization, the second with a JSON string payload.
     */
    private void sendEventId(int id) {
        LogUtil.e(TAG, "sendEventId:" + id);
        Initialization.customizeEvent(id);
    }
    private void sendEventId(int id, String extra) {
        LogUtil.e(TAG, "sendEventId:" + id);
        Initialization.customizeEvent(id, extra);
    }

    /**
     * Must run before any method that reads preferences, since getSP needs mActivity.
     */
    public void init(Activity activity, String channelName) {
        mAge = 0;
        mActivity = activity;
        mChannelName = channelName;

        // Stores whether this channel routes verification to the host, read later by
        // isGotoChannelVerify.
        if(channelList.contains(channelName)) {
            getSP().edit().putBoolean("isChannelVerfy", true).apply();
            LogUtil.d(TAG,"---进行渠道实名");
        }else{
            getSP().edit().putBoolean("isChannelVerfy", false).apply();
        }
        SharedPreferences sp = getSP();
        // Counts init calls across launches; parseUsercenterJson shows its toast only when the
        // count is 1.
        int startTimes = sp.getInt("startTimes", 0);
        startTimes++;
        sp.edit().putInt("startTimes", startTimes).apply();
        TrackConfig.init(mActivity, null);
        // Loads the stored flags into memory, purges old LimitBean rows and registers the listener
        // for the SDK verification screen's result.
        initData();
        deleteMothAgoData();
        Initialization.setVerificationResultListener(verificationResultListener);
    }

    /**
     * Opens the "limit" preferences on first use and caches them; with mActivity still null this
     * throws NullPointerException.
     */
    public SharedPreferences getSP() {
        if(sp==null)
            sp = mActivity.getSharedPreferences("limit", Context.MODE_PRIVATE);
        return sp;
    }

    public Activity getActivity(){
        return mActivity;
    }


    /**
     * Stores the login type read by the bind prompt (1) and the visitor charge text (2 or 4).
     */
    public void accountType(int type) {
        LogUtil.d(TAG,"accountType: " + type);
        accountType = type;
    }

    public int getAccountType() {
        return accountType;
    }


    /**
     * Lets the host set both backend switches directly; the next parse overwrites them.
     */
    public void setIsVerificationOpen(boolean open, boolean limit) {
        getSP().edit().putBoolean("verificationOpen", open).putBoolean("limitOpen", limit).apply();
    }


    /***
     * 设置数值--内部可用
     * isVisotor  是否是访客
     * isAdults   是否成年
     *
     * **/

    public void setData(boolean visitor, boolean isAdults) {
        isVisotor = visitor;
        this.isAdults = isAdults;
    }

    /**
     * Books the play time since startTime and starts a new slice. applicationState is passed
     * through to VerifyLimitHelper.verifyGameTime; the minute check passes 0 and onPause passes 1.
     */
    public void onGameTimeEnd(int applicationState) {

        long now = System.currentTimeMillis();
        // Example: a slice from onResume to a check 95 seconds later books 95 seconds. Slices of 2
        // seconds or less are not booked, yet startTime is still reset.
        int timeConsuming = (int) ((now - startTime)/1000);
        LogUtil.d(TAG, "单次时长:  " + timeConsuming);
        // startTime 未初始化时差值等于当前时间，不计入
        if(timeConsuming > 2 && timeConsuming != (now/1000)) {
            updateTodayGameTime(timeConsuming,applicationState);
        }
        startTime = System.currentTimeMillis();

    }

    // 玩家每轮游戏结束，累计游戏时长
    private void updateTodayGameTime(int nowLoginTime,int applicationState ) {
        // Skips when there is no player or no time list yet, and for a stored age of 18 or more,
        // so only minors and visitors are booked.
        if(TextUtils.isEmpty(mOpenId)) {
            return;
        }
        if(gameTimeLimitList == null) {
            return;
        }

        SharedPreferences sp = getSP();
        int age = sp.getInt("age", 0);
        if ( age >= 18) {
            LogUtil.d(TAG, "isShowIDCardView:age >=18 ");
            return;
        }

        // Hands the slice, the limit list, mAge and applicationState to
        // VerifyLimitHelper.verifyGameTime, whose boolean result marks a limit passed; its period
        // callback stores periodDay and periodTime as limitPeriodDay and limitPeriodTime for event
        // 188.
        boolean hasOverMax = VerifyLimitHelper.verifyGameTime(mOpenId,nowLoginTime, gameTimeLimitList, mRemainingTimeCallback, mAge ,applicationState, new PeriodTimeCallback() {
            @Override
            public void periodTime(int periodDay, int totalLimit, int periodTime, int timeFromAppStart) {
                LogUtil.d(TAG, "PeriodTimeCallback: periodDay/" + periodDay + " totalLimit/" + totalLimit + " historyTime/" + periodTime + " nowLoginTime/" + timeFromAppStart);
                getSP().edit().putInt("limitPeriodDay",periodDay).putInt("limitPeriodTime",periodTime).apply();
            }
        });
        // The flag written follows the in-memory flags from setData, not the stored age: verified
        // minors get childHasGameTime, visitors visitorHasGameTime.
        if (hasOverMax && !isAdults && !this.isVisotor) {    // 时长超出限制 并且为未成年人
            getSP().edit().putBoolean("childHasGameTime", true).apply();
        }
        if (hasOverMax && this.isVisotor && !isAdults) {  //  时长超出限制 并且为未实名玩家
            getSP().edit().putBoolean("visitorHasGameTime", true).apply();
        }

    }

    /** 渠道实名校验回调 ***/
    public interface  ChannelVerifyInterface {
        /**
         * Implemented by the host to run its own channel verification; called when init marked the
         * channel and verification is requested.
         */
        public void  channelVerify();
    }


    public ChannelVerifyInterface getChannelVerifyInterface() {
        return channelVerifyInterface;
    }


    public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
        this.channelVerifyInterface = channelVerifyInterface;
    }
    /**
     * Passed on to VerifyLimitHelper.verifyGameTime with every booked slice.
     */
    public void setRemainingTimeCallback(RemainingTimeCallback remainingTimeCallback){
        mRemainingTimeCallback = remainingTimeCallback;
    }

    /**
     * Notified once per login by parseUsercenterJson.
     */
    public void setLoaderListener(LoaderIsVerifyListener loader){
        loaderIsVerifyListener = loader;
    }

    /**
     * Forwards to the SDK user center.
     */
    public void startUserCenter() {
        LogUtil.d(TAG,"LimitUtils--startUserCenter-");
        Initialization.startUserCenter();
    }
    /**
     * Forwards the verification info to the given callback, which must not be null since both
     * paths call it directly.
     */
    public void getVerificationInfo(final IsVerificationCallBack isVerificationCallBack){
        Initialization.getVerificationInfo(new IsVerificationResultListener() {
            @Override
            public void onFail(String s, int i) {
                LogUtil.d(TAG,"LimitUtils--getVerificationInfo--onFail:" + s + "--code:" + i);
                isVerificationCallBack.onFail(s,i);
            }
            @Override
            public void onSuccess(String s) {
                LogUtil.d(TAG,"LimitUtils--getVerificationInfo:");
                isVerificationCallBack.onSuccess(s);
            }
        });
    }

    /**
     * Checks a play duration in seconds measured outside this class against the minor limit:
     * childTime*60, 5400, on workdays, or holidayTime*60, 10800, when VerifyLimitHelper.isHoliday
     * is set. Example: 5399 returns false; 5400 shows the prompt, logs event 188 with age 17,
     * stops counting and returns true.
     */
    public boolean setHuaweiDuration(int time){
        int maxTimes = childTime;
        if(VerifyLimitHelper.isHoliday){
            maxTimes = holidayTime;
        }
        LogUtil.d(TAG,"华为时长：" + time + "---未成年总时长:" + (maxTimes*60));
        if(time < maxTimes * 60 ) {
            return false;
        }
        startActivity(-1,-1, tips_button_cancle,tips_name, tips_login,tips_login_content_finishgame,true,tips_button_tomorrow);
        try {
            JSONObject reason_log = new JSONObject();
            reason_log.putOpt("age", 17);
            reason_log.putOpt("session_duration", time);
            reason_log.putOpt("reason", 1);
            sendEventId(188, reason_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouldCountTime = false;
        return true;
    }
    /**
     * Same as the method above, but returns false without checking when both switches are off.
     */
    public boolean setHuaweiDurationConfig(int time){
        if(!isVerificationOpen() && !isLimitOpen()) {
            return false;
        }
        int maxTimes = childTime;
        if(VerifyLimitHelper.isHoliday){
            maxTimes = holidayTime;
        }
        LogUtil.d(TAG,"华为时长：" + time + "---未成年总时长:" + (maxTimes*60));
        if(time < maxTimes * 60 ) {
            return false;
        }
        startActivity(-1,-1, tips_button_cancle,tips_name, tips_login,tips_login_content_finishgame,true,tips_button_tomorrow);
        try {
            JSONObject reason_log = new JSONObject();
            reason_log.putOpt("age", 17);
            reason_log.putOpt("session_duration", time);
            reason_log.putOpt("reason", 1);
            sendEventId(188, reason_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouldCountTime = false;
        return true;
    }
    /**
     * Only flips the flag; booked slices still measure from startTime, which onResume resets.
     */
    public void setShouldCountTime(boolean flag){
        this.shouldCountTime = flag;
    }

    /**
     * Passes the debug switch to LogUtil.
     */
    public void setDebug(boolean isDebug){
        LogUtil.setDebug(isDebug);
    }
}
