/*
 * Drives LimitUtils and its helpers through Robolectric with the shared fixtures from
 * LimitUtilsTest. The fixtures store rows of play time, feed user-centre answers and pay records,
 * then read the numbers and dialogs that come out. Each test starts the limiter with start, picks
 * a player with checkIsVerify and feeds an answer with userCentre before asserting. Where a sum
 * arrives later, the test waits with await.
 */
package com.ixtenix.talkingfriends.jinke;

import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.LIMIT;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.await;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.click;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.daysAgo;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.payRecords;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.row;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.shown;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.start;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.sum;
import static com.ixtenix.talkingfriends.jinke.LimitUtilsTest.userCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules under LimitUtils: time and charge limits, the UTC+8 day, curfew, old-row cleanup. */
@RunWith(RobolectricTestRunner.class)
public class LimitRulesTest {

    /**
     * Collects every JSON given to the limit money listener, in order, for the final assertion of
     * the charge test.
     */
    final List<String> limits = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Clears the dialog LimitUtilsTest keeps, so shown() in the next test starts from nothing.
        LimitUtilsTest.forgetDialog();
    }

    /** Plays a little over 3 s (shorter intervals are dropped); returns the remaining time reported. */
    static int play() throws InterruptedException {
        List<Integer> remaining = new ArrayList<>();
        LIMIT.setRemainingTimeCallback(remaining::add);
        LIMIT.onResume();
        Thread.sleep(3100);
        LIMIT.isShowIDCardView();
        return remaining.get(0);
    }

    static void assertPlayed(int seconds) {
        // The played seconds are recovered from the remaining time, so they should be at least the
        // 3 s slept; the bound of 10 allows for a slow run without accepting a wrong base.
        assertTrue("played " + seconds, seconds >= 3 && seconds < 10);
    }

    @Test
    public void playTimeSumsStoredDaysAgainstVisitorDefaultServerListsAndHolidays() throws Exception {
        // Visitor v has 1000 s today and 1500 s fourteen days back inside the 15-day window, while
        // 5000 s on day 15 falls outside it and other's 9000 s belong to another player, so the
        // sum is 2500.
        row("v", daysAgo(0), 1000);
        row("v", daysAgo(14), 1500);
        row("v", daysAgo(15), 5000);
        row("other", daysAgo(0), 9000);
        start("jinke");
        LIMIT.checkIsVerify("v");
        userCentre("'verified':false");
        await(() -> HistoryQueryHelper.getPeriodGameTime(15) == 2500);
        // A 1-day window holds only today's row, 1000.
        assertEquals(1000, HistoryQueryHelper.getPeriodGameTime(1));
        // The unverified default is 3600 s, so with 2500 used the remaining time is 1100 minus the
        // seconds just played; the expression recovers those seconds.
        assertPlayed(60 * 60 - 2500 - play());

        // w already has 3600 s three days back, the whole default, so nothing remains and the ID
        // card view is due.
        row("w", daysAgo(3), 3600);
        LIMIT.checkIsVerify("w");
        userCentre("'verified':false");
        await(() -> HistoryQueryHelper.getPeriodGameTime(15) == 3600);
        assertEquals(0, play());
        assertTrue(LIMIT.isShowIDCardView());

        // s has 500 s today and 2000 s six days back inside the 7-day period, with 9999 s on day 7
        // just outside it.
        row("s", daysAgo(0), 500);
        row("s", daysAgo(6), 2000);
        row("s", daysAgo(7), 9999);
        LIMIT.checkIsVerify("s");
        userCentre("'verified':true,'age':12,'total_minute_limit_array':[{'stat_period_day':1,'total_minute_limit':20},"
                + "{'stat_period_day':7,'total_minute_limit':40},{'stat_period_day':9,'total_minute_limit':-1}]");
        await(() -> HistoryQueryHelper.getPeriodGameTime(9) == 2500);
        // The 7-day limit of 40 minutes is 2400 s, already below the 2500 used, so nothing remains
        // and 7 is stored as the limiting period.
        assertEquals(0, play());
        assertEquals(7, LIMIT.getSP().getInt("limitPeriodDay", 0));
        // limitPeriodTime holds the 7-day play including this session, so subtracting the stored
        // 2500 leaves the seconds just played.
        assertPlayed(LIMIT.getSP().getInt("limitPeriodTime", 0) - 2500);

        // The smallest remaining time over the periods: 1 day's, though 7 days' comes last.
        row("t", daysAgo(0), 1000);
        row("t", daysAgo(6), 500);
        LIMIT.checkIsVerify("t");
        userCentre("'verified':true,'age':12,'total_minute_limit_array':[{'stat_period_day':1,'total_minute_limit':20},"
                + "{'stat_period_day':7,'total_minute_limit':40}]");
        await(() -> HistoryQueryHelper.getPeriodGameTime(7) == 1500);
        // 1 day leaves 1200 - 1000 = 200 s and 7 days leave 2400 - 1500 = 900; the smaller, 200,
        // minus the session gives play()'s answer.
        assertPlayed(20 * 60 - 1000 - play());

        int[] period = new int[2];
        userCentre("'verified':true,'age':12,'day_type':2,'holiday_limit_minute':120");
        // Called directly with an empty record list; day_type 2 is the holiday case, where the
        // limit is holiday_limit_minute over 1 day: 120 × 60 = 7200.
        VerifyLimitHelper.verifyGameTime("s", 0, new ArrayList<>(), null, 12, 0, (days, limit, time, session) -> {
            period[0] = days;
            period[1] = limit;
        });
        assertEquals("[1, 7200]", java.util.Arrays.toString(period));
        // Without holiday_limit_minute, the holiday limit falls back to 180 minutes, or 10800 s.
        userCentre("'verified':true,'age':12,'day_type':2");
        VerifyLimitHelper.verifyGameTime("s", 0, new ArrayList<>(), null, 12, 0, (days, limit, time, session) -> period[1] = limit);
        assertEquals(180 * 60, period[1]);
        // day_type 1 switches isHoliday off again as soon as the answer is fed.
        userCentre("'verified':true,'age':12,'day_type':1");
        assertFalse(VerifyLimitHelper.isHoliday);
    }

    @Test
    public void canChargeFollowsPayRecordsSessionChargesCapsAndAge() {
        start("jinke");
        LIMIT.setLimitMoneyListener((code, json) -> limits.add(json));
        LIMIT.checkIsVerify("m");
        userCentre("'verified':true,'age':16");
        // Unix seconds, the unit pay_time uses.
        long now = System.currentTimeMillis() / 1000;
        // The 30000 paid a minute ago counts toward the 30-day total, while the 9999 from 31 days
        // ago falls outside it.
        payRecords("{'pay_time':" + (now - 60) + ",'real_currency_amount':30000},"
                + "{'pay_time':" + (now - 31 * 86400) + ",'real_currency_amount':9999}");
        // At 16 the caps are 10000 a charge and 40000 in 30 days: 30000 + 10000 fits, so no dialog
        // appears.
        assertTrue(LIMIT.allowToCharge(10000));
        assertNull(shown());
        // The session's 5000 brings the total to 35000, leaving 5000, so 6000 is refused and the
        // listener gets canChargeMoney 5000.
        LIMIT.updateMothTotalMoney(5000);
        assertFalse(LIMIT.allowToCharge(6000));
        assertEquals("无法充值|超过限额，16周岁以上未满18周岁的用户，每次充值不得超过 100 元，30 天累计充值不得超过 400 元。", shown());
        click(3);
        // Another 5000 makes 40000, so even 1 is refused with 0 left.
        LIMIT.updateMothTotalMoney(5000);
        assertFalse(LIMIT.allowToCharge(1));
        click(3);

        userCentre("'verified':true,'age':16");
        payRecords("");
        // With no pay records, 10001 breaks only the single-charge cap, and the listener reports
        // 10000.
        assertFalse(LIMIT.allowToCharge(10001));
        click(3);
        userCentre("'verified':true,'age':7");
        // Under 8 no charge is allowed at all, reported as code 1003 with 0 rather than the 1002
        // of an amount refusal.
        assertFalse(LIMIT.allowToCharge(100));
        assertEquals("无法充值|按国家规定，未满8周岁的玩家暂时不能充值。", shown());
        click(3);
        // One entry per refusal above, in order, and none for the allowed 10000.
        assertEquals("[{\"code\":1002,\"canChargeMoney\":5000}, {\"code\":1002,\"canChargeMoney\":0}, "
                + "{\"code\":1002,\"canChargeMoney\":10000}, {\"code\":1003,\"canChargeMoney\":0}]", limits.toString());
    }

    @Test
    public void periodMoneyStartsAtMidnightUtcPlus8() {
        start("jinke");
        LIMIT.checkIsVerify("p");
        // Start of today in UTC+8 as Unix seconds: shift by 8 hours, round down to a whole day and
        // shift back, so 15:00 UTC gives 16:00 UTC of the previous day.
        long midnight = (System.currentTimeMillis() / 1000 + 8 * 3600) / 86400 * 86400 - 8 * 3600;
        payRecords("{'pay_time':" + (midnight - 1) + ",'real_currency_amount':1},{'pay_time':" + midnight
                + ",'real_currency_amount':10},{'pay_time':" + (midnight + 1) + ",'real_currency_amount':100}");
        // A 1-day period takes only pay_time after that midnight, so the record exactly at
        // midnight drops out and only 100 remains.
        assertEquals(100, HistoryQueryHelper.getPeriodMoney(1));
        // Two days reach back to yesterday's midnight and take all three records: 1 + 10 + 100.
        assertEquals(111, HistoryQueryHelper.getPeriodMoney(2));
    }

    @Test
    public void curfewWindowAndUsedUpTime() {
        start("jinke");
        LIMIT.checkIsVerify("c");
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 12:00, so the windows below hold at any hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - System.currentTimeMillis() % 86400000L), "noon"));
        try {
            // At exactly 12:00, a window ending at 12:00:00 still counts as inside, so a
            // 12-year-old is not stopped.
            userCentre("'verified':true,'age':12,'underage_service_time':{'start_time':'11:00:00','end_time':'12:00:00'}");
            assertFalse(LIMIT.isShowIDCardView());
            // An adult is not stopped, even when it is outside the window.
            userCentre("'verified':true,'age':20,'underage_service_time':{'start_time':'12:01:00','end_time':'13:00:00'}");
            assertFalse(LIMIT.isShowIDCardView());
            // Ending at 11:59 puts noon outside the window, so the minor is stopped.
            userCentre("'verified':true,'age':12,'underage_service_time':{'start_time':'10:00:00','end_time':'11:59:00'}");
            assertTrue(LIMIT.isShowIDCardView());
            userCentre("'verified':true,'age':12,'underage_service_time':{'start_time':'12:01:00','end_time':'13:00:00'}");
            LIMIT.showTipView();
            // The tip gives the window's end hour, then its start hour, taking only the hours: 13
            // and 12.
            assertEquals("防沉迷提示|因未满18周岁，晚上 13 点 - 早上 12 点暂时不能进行游戏。", shown());
        } finally {
            // Restored even when an assertion fails, so later tests keep the real zone.
            TimeZone.setDefault(zone);
        }
        // A remaining_second_2 of 0 gives the daily-limit tip, while isShowIDCardView still
        // answers false here.
        userCentre("'verified':true,'age':12,'remaining_second_2':0");
        LIMIT.showTipView();
        assertEquals("防沉迷提示|按国家规定，当天游戏时长已达到上限，请明天再继续游戏。", shown());
        assertFalse(LIMIT.isShowIDCardView());
    }

    @Test
    public void initDeletesOnlyRowsOlderThanAMonthAndThreeDays() throws Exception {
        // The cutoff is one calendar month and three days back: that day's row of 1 s survives,
        // and the day before, with 10 s, is deleted.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.add(Calendar.DAY_OF_MONTH, -3);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        row("d", format.format(day.getTime()), 1);
        day.add(Calendar.DAY_OF_MONTH, -1);
        row("d", format.format(day.getTime()), 10);
        // Today's 100 s also survives, so after cleanup the sum is 1 + 100 = 101.
        row("d", daysAgo(0), 100);
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("th", "TH")); // a device whose calendar counts other years
        try {
            start("jinke");
            // Waits for the delete, seen as the sum leaving 111; the yyyyMMdd dates must still be
            // read correctly under the Thai locale.
            await(() -> sum("gametime", "d") != 111);
            assertEquals(101, sum("gametime", "d"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
