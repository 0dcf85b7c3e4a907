/*
 * Keeps per-process data for spending and play-time limits. Pay records are held only in memory,
 * and spending since a number of days back is summed over a day boundary at 16:00 UTC. Play time
 * and money per day are read from the limitbean table, grouped by date, on a pool thread into maps
 * keyed by days ago, where 0 is today. The query methods must have run before the getters return
 * anything other than 0, because a getter only reads the last completed result.
 */
package com.ixtenix.talkingfriends.jinke;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtenix.talkingfriends.jinke.bean.PayRecordBean;
import com.ixtenix.talkingfriends.jinke.bean.ServerLimitData;
import com.ixtenix.talkingfriends.jinke.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Static per-process caches. The day maps are refilled on a pool thread, which swaps in each
 * complete result under the class lock, so the getters see the previous result or the new one.
 */
public class HistoryQueryHelper {

    /**
     * The cached pool runs both the map refreshes and the saves, and it gives no ordering between
     * separate tasks.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();


    /**
     * Not persisted, so it starts empty in every process.
     */
    private static List<PayRecordBean> payRecordBeanList = new ArrayList<>();

    private static final Map<Integer, Integer> agoDayToGameTimeMap = new HashMap<>();

    private static final Map<Integer, Integer> agoDayToMoneyMap = new HashMap<>();


    public static void addPayRecord(long payTime,int amount){
        payRecordBeanList.add(new PayRecordBean(payTime,amount));

    }

    public static void clearPayRecord(){
        payRecordBeanList.clear();
    }

    // 参数： 过去几天内
    public static int getPeriodMoney(int agoDay) {
        // When agoDay is 1 the window starts at today's boundary, and every extra day moves the
        // start back one more day.
        int pastDays = agoDay - 1;
        long beginTime = System.currentTimeMillis() / 1000;
        long timeCut = beginTime / 86400 * 86400;
        // Seconds are in UTC, and the boundary comes out as the latest 16:00 UTC, which is local
        // midnight at UTC+8. At 10:00 UTC it is 16:00 on the previous UTC day; at 18:00 UTC it is
        // 16:00 on the same day.
        if ((beginTime - timeCut) < 16 * 3600) {
            timeCut = timeCut - 8 * 3600;
        } else {
            timeCut = timeCut + 16 * 3600;
        }
        timeCut -= pastDays * 86400;
        LogUtil.i("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney " + pastDays + " begin:" + timeCut);
        int res = 0;
        for (PayRecordBean bean : payRecordBeanList) {
            // The comparison is strict, so a payment stamped exactly on the boundary second is
            // left out.
            if (bean.payTime > timeCut) {
                res += bean.amount;
            }
        }
        LogUtil.i("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney res " + res);

        return res;
    }


    /**
     * Takes the class lock used by the swap, then sums days 0 to agoDays-1, where a missing day
     * counts as 0. When agoDays is 0 or less the result is 0.
     */
    public static synchronized int getPeriodGameTime(int agoDays) {
        int sum = 0;
        for (int i = 0; i < agoDays; i++) {
            Integer time = agoDayToGameTimeMap.get(i);
            if (time == null) time = 0;
            sum += time;
        }

        return sum;
    }

    private static void queryDBAgoDays(List<ServerLimitData> serverLimitDatas, final String openId, final String columnName, final Map<Integer, Integer> map) {


        // The longest statPeriodDay decides how many dates are queried. An empty list leaves max
        // at MIN_VALUE, so the method returns and the map is not touched.
        int max = Integer.MIN_VALUE;

        for (ServerLimitData serverLimitData : serverLimitDatas) {
            if (serverLimitData.getStatPeriodDay() > max) {
                max = serverLimitData.getStatPeriodDay();
            }
        }
        LogUtil.d("LIBADS_LimitUtils", "找出最长的时间段:  " + max);

        if (max < 0) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        final Date date = new Date();
        String today = sdf.format(date);
        final List<String> dates = new ArrayList<>();
        dates.add(today);
        // The dates are formatted in the device's default time zone. When max is 0 or 1 only today
        // is queried, and when max is 3 the list is today, yesterday and the day before.
        for (int i = 1; i < max; i++) {
            Date pastDate = new Date(date.getTime() - i * 24L * 1000 * 3600);
            dates.add(sdf.format(pastDate));
        }

        // 转义单引号，防止 SQL 注入
        StringBuilder sb = new StringBuilder();
        sb.append("select date, sum(").append(columnName).append(") as alltime from limitbean where openid = '").append(openId.replace("'", "''")).append("'").append(" and date in (");

        for (int i = 0; i < dates.size(); i++) {
            sb.append("'").append(dates.get(i)).append("'");
            if (i != dates.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(") group by date");
        LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: sql:");

        final String sql = sb.toString();
        // The caller returns at once, and until this task finishes the getters keep seeing the
        // previous result.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = LitePal.findBySQL(sql);
                // Filled apart and swapped in whole below, so a reader never sees a half-filled map.
                final Map<Integer, Integer> result = new HashMap<>();
                if (cursor != null && cursor.moveToFirst()) {
                    int dateIndex = cursor.getColumnIndex("date");
                    int timeIndex = cursor.getColumnIndex("alltime");
                    do {
                        String date = cursor.getString(dateIndex);
                        int time = cursor.getInt(timeIndex);
                        // A row's position in dates is its days-ago key, so today maps to 0.
                        int index = dates.indexOf(date);
                        result.put(index, time);
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
                // Every queried date gets a value, and dates with no rows get 0.
                for (int i = 0; i < dates.size(); i++) {
                    if (result.get(i) == null) result.put(i, 0);
                }
                synchronized (HistoryQueryHelper.class) {
                    map.clear();
                    map.putAll(result);
                }
                LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: success:" + String.valueOf(result));
            }
        });


    }


    public static void queryDBDaysGameTime(List<ServerLimitData> serverLimitDatas, final String openId) {

        // A null list or an empty openId returns without querying and leaves the previous map in
        // place.
        if (serverLimitDatas == null || TextUtils.isEmpty(openId))
            return;

        queryDBAgoDays(serverLimitDatas, openId, "gametime", agoDayToGameTimeMap);

    }

    public static void queryDBDaysMoney(List<ServerLimitData> serverLimitDatas, final String openId) {

        if (serverLimitDatas == null || TextUtils.isEmpty(openId))
            return;

        queryDBAgoDays(serverLimitDatas, openId, "money", agoDayToMoneyMap);

    }

    /**
     * Saves on a pool thread; callers cannot tell when the row has been written or whether it
     * failed.
     */
    public static  void saveDBAsync(final LitePalSupport model) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                model.save();
            }
        });
    }


}
