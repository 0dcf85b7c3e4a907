/*
 * Tracks play time and spending for the current app run in static counters, adds them to stored
 * history from HistoryQueryHelper, and checks the totals against server-supplied limits for each
 * statistics period. chargeSuccess and verifyGameTime each save a LimitBean asynchronously and add
 * to the in-memory counters. canCharge and verifyGameTime then report results through callbacks
 * and return values. todayIsHoliday and todayNotHoliday switch play-time checking between the
 * per-period limits and a single daily limit, and resetCache zeroes the counters.
 */
package com.ixtenix.talkingfriends.jinke;

import android.text.TextUtils;

import com.ixtenix.talkingfriends.jinke.bean.ServerLimitData;
import com.ixtenix.talkingfriends.jinke.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.jinke.listener.PeriodTimeCallback;
import com.ixtenix.talkingfriends.jinke.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.jinke.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VerifyLimitHelper {

    /**
     * Totals added during this run only; kept in memory, added on top of stored history in every
     * check, and cleared by resetCache.
     */
    private static int gameTimeFromAppStart = 0;
    private static int moneyFromAppStart = 0;
    public static boolean isHoliday = false;
    private static int holidayLimit = 0;

    /**
     * Non-positive amounts or an empty openId are ignored entirely: nothing is counted or saved.
     */
    public static void chargeSuccess(int money, String openId) {
        if (money > 0 && !TextUtils.isEmpty(openId)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            moneyFromAppStart += money;
            LimitBean limitBean = new LimitBean();
            limitBean.setDate(format.format(new Date()));
            limitBean.setMoney(money);
            limitBean.setOpenId(openId);
            HistoryQueryHelper.saveDBAsync(limitBean);
        }
    }

    /**
     * Returns -1 when the purchase fits every period and buyMoney is not above data; 0 when a
     * period is already at or over its limit; otherwise the smallest positive balance among
     * exceeded periods. Example: limit 400, history 300, this run 50, buyMoney 100 gives 450 >
     * 400, balance 50, return 50, and the callback receives min(50, data). If only buyMoney
     * exceeds data, limitSum stays Integer.MAX_VALUE, which is returned while the callback
     * receives data.
     */
    public static int canCharge(int data, int buyMoney, List<ServerLimitData> serverList, CanCahrgeMoneyCallback callback) {
        LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: " + buyMoney);
        int minBalance = 0;
        int statPeriodDay = 0;
        int totalLimit = 0;
        int limitSum = Integer.MAX_VALUE;
        int currentMoney = 0;
        boolean flag = false;
        // With a null list nothing is checked, the callback is not invoked and -1 is returned.
        if (null == serverList) return -1;
        for (ServerLimitData limitData : serverList) {

            int historyMoney = HistoryQueryHelper.getPeriodMoney(limitData.getStatPeriodDay());
            LogUtil.i("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: moneyFromAppStart " + moneyFromAppStart);
            int sum = historyMoney + moneyFromAppStart;
            if (sum + buyMoney > limitData.getTotalLimit()) {
                flag = true;
                // These report values come from the last exceeding period in list order, which
                // need not be the one with the smallest balance.
                statPeriodDay = limitData.getStatPeriodDay();
                totalLimit = limitData.getTotalLimit();
                currentMoney = sum;
                minBalance = limitData.getTotalLimit() - sum;
                // The first period with no balance left reports 0 and returns at once, skipping
                // later periods.
                if (minBalance <= 0) {
                    callback.canCahrgeMoney(0, minBalance, statPeriodDay,
                            totalLimit, currentMoney);
                    return 0;
                }

                limitSum = Math.min(limitSum, minBalance);
            }
        }
        if (flag || buyMoney > data) {
            callback.canCahrgeMoney(0, limitSum > data ? data : limitSum, statPeriodDay, totalLimit, currentMoney);
            return limitSum;
        }
        return -1;
    }

    /**
     * Returns true when played time exceeds a limit. A null list returns false before anything is
     * recorded; otherwise gameTime is always saved and counted first, in holiday mode too.
     */
    public static boolean verifyGameTime(final String openId, int gameTime, List<ServerLimitData> serverList,
                                         RemainingTimeCallback callback, int age, final int limitMode, PeriodTimeCallback periodCallback) {

        if (null == serverList) {
            return false;
        }

        //写入数据库
        final LimitBean limitBean = new LimitBean();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        limitBean.setDate(format.format(new Date()));
        limitBean.setGameTime(gameTime);
        limitBean.setOpenId(openId);

        HistoryQueryHelper.saveDBAsync(limitBean);

        gameTimeFromAppStart += gameTime;

        // An empty list reports 0; otherwise the smallest remaining time is kept below.
        int remainingTime = serverList.isEmpty() ? 0 : Integer.MAX_VALUE;
        boolean verifyFlag = false;
        if (isHoliday) {
            // In holiday mode only history for period length 1 plus this run's time is compared
            // with holidayLimit, and periodCallback is always called, whether or not the limit is
            // exceeded.
            int today = HistoryQueryHelper.getPeriodGameTime(1);
            LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: isHoliday:" + today + " " + gameTimeFromAppStart + " " + holidayLimit);

            int todayTime = today + gameTimeFromAppStart;
            periodCallback.periodTime(1, holidayLimit, todayTime, gameTimeFromAppStart);
            if (todayTime <= holidayLimit) {
                verifyFlag = false;
            } else {
                verifyFlag = true;
            }
            // holidays skip the remaining-time callback
            return verifyFlag;
        } else {

            for (ServerLimitData limitData : serverList) {

                int periodHistory = HistoryQueryHelper.getPeriodGameTime(limitData.getStatPeriodDay());
                LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: for:" + periodHistory + " " + gameTimeFromAppStart + " " + limitData);
                int periodTime = periodHistory + gameTimeFromAppStart;
                // After the loop this holds the smallest remaining time over the periods checked,
                // up to and including an exceeding period.
                remainingTime = Math.min(remainingTime, limitData.getTotalLimit() - periodTime);
                // Only the first exceeding period triggers periodCallback; the loop stops there.
                // Example: limit 60, history 40, this run 25 gives 65, remaining -5, return true.
                if (periodTime > limitData.getTotalLimit()) {
                    periodCallback.periodTime(limitData.getStatPeriodDay(), limitData.getTotalLimit(), periodTime, gameTimeFromAppStart);
                    verifyFlag = true;
                    break;
                }
            }

        }

        // limitMode 1 or a null callback suppresses the remaining-time report.
        if (callback != null && limitMode != 1) {
            // Players under 18 get the remaining time with negatives clamped to 0; everyone else
            // gets -1.
            if (age < 18) {
                if (remainingTime <= 0) {
                    remainingTime = 0;
                }
                callback.remainingTime(remainingTime);
            } else {
                callback.remainingTime(-1);
            }
        }

        return verifyFlag;
    }

    /**
     * Clears only the run counters; holiday state is left as set.
     */
    public static void resetCache() {
        gameTimeFromAppStart = 0;
        moneyFromAppStart = 0;
    }


    /**
     * limitTime replaces the per-period limits for play time until todayNotHoliday is called; it
     * does not affect canCharge.
     */
    public static void todayIsHoliday(int limitTime) {
        isHoliday = true;
        holidayLimit = limitTime;
    }

    public static void todayNotHoliday() {
        isHoliday = false;
    }
}
