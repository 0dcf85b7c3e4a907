/*
 * Drives the LimitUtils singleton the way a game would: plugin answers are fed in through
 * SdkTestSupport.post, and the results are read back from SharedPreferences, TrackSDK's recorded
 * calls, the LitePal limitbean rows and the dialog on screen. Each test waits for the SDK to load
 * and registers a money-limit listener that collects "code json" lines. Most tests then call start
 * and checkIsVerify before posting the user-centre and pay-record answers that the checks rely on.
 * The singleton outlives every test, so its dialog is cleared afterwards, and each test uses its
 * own openId to keep play-time and money rows apart.
 */
package com.ixtenix.talkingfriends.jinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import com.ixtenix.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.quanorix.Initialization;
import com.quanorix.SdkTestSupport;
import com.track.sdk.TrackSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Jobs 17-22: LimitUtils as a game calls it, with the plugin's answers posted to mainHandler. */
@RunWith(RobolectricTestRunner.class)
public class LimitUtilsTest {

    /**
     * Shared by every test, so channel, verification state and listeners set through it carry over
     * until a later call replaces them.
     */
    static final LimitUtils LIMIT = LimitUtils.getInstance();

    static void start(String channel) {
        // Each call builds and sets up a fresh Activity, so calling start twice re-runs init on
        // the same singleton, which is how the start counter gets checked.
        LIMIT.init(Robolectric.buildActivity(Activity.class).setup().get(), channel);
    }

    static void post(int what, Object... keyValues) {
        // Posting only queues the message; idling the main looper delivers it before the caller
        // asserts.
        SdkTestSupport.post(what, keyValues);
        SdkTestSupport.idle();
    }

    /** The plugin's 314 answer: verification and limits on, plus the given fields. */
    static void userCentre(String fields) {
        // fields is spliced in after limit_open's trailing comma, so it must hold at least one
        // field, for example "'verified':false".
        post(314, "is_verification_code", 0, "is_verification_result",
                "{'code':0,'verification_open':true,'limit_open':true," + fields + "}");
    }

    static void payRecords(String data) {
        // data is a comma-separated run of record objects placed inside the array; an empty string
        // sends an empty data list.
        post(320, "GET_PAY_RECORD", "{'data':[" + data + "]}");
    }

    /** Title and content of the dialog on screen, or null. */
    static String shown() {
        // Idles first so that a dialog posted to the main looper is already showing when it is
        // read.
        SdkTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The title comes from the static NewDialogUI.mTitle rather than from the dialog, and the
        // content is view 6's text, giving the "title|content" strings asserted below.
        return NewDialogUI.mTitle + "|" + ((TextView) dialog.findViewById(6)).getText();
    }

    static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    static int sum(String column, String openId) {
        // Sums one column over every limitbean row with this openid; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = LitePal.findBySQL("select sum(" + column + ") from limitbean where openid = '" + openId + "'")) {
            // An aggregate query returns exactly one row, so moveToFirst is not checked.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static void row(String openId, String date, int gameTime) {
        LimitBean row = new LimitBean();
        row.setOpenId(openId);
        row.setDate(date);
        row.setGameTime(gameTime);
        // The save must succeed, or the play time a test builds on would be missing without any
        // failure.
        assertTrue(row.save());
    }

    static String daysAgo(int days) {
        // days * 86400000L is computed as a long, so large day counts don't overflow int;
        // daysAgo(0) gives today as yyyyMMdd.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, for work done off the test
        // thread, then asserts so that a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    final List<String> limits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        assertTrue(SdkTestSupport.initAndWait());
        // Entries look like "-1 {...}"; the list belongs to this test instance, so reports from
        // earlier tests never appear in it.
        LIMIT.setLimitMoneyListener((code, json) -> limits.add(code + " " + json));
    }

    /** The singleton keeps its dialog; one from an earlier test's window can't be shown again. */
    @After
    public void tearDown() throws Exception {
        forgetDialog();
    }

    static void forgetDialog() throws Exception {
        // Sets the private field named dialog to null, so the next dialog is built for the current
        // test's Activity.
        java.lang.reflect.Field dialog = LimitUtils.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(LIMIT, null);
    }

    @Test
    public void job17InitSetsChannelFlagCountsStartsAndHearsVerification() {
        start("huawei");
        // A huawei channel stores isChannelVerfy as true, a jinke channel stores it as false, and
        // every init raises startTimes by one.
        assertTrue(LIMIT.getSP().getBoolean("isChannelVerfy", false));
        int starts = LIMIT.getSP().getInt("startTimes", 0);
        start("jinke");
        assertFalse(LIMIT.getSP().getBoolean("isChannelVerfy", true));
        assertEquals(starts + 1, LIMIT.getSP().getInt("startTimes", 0));

        // A 312 answer with code 0 and age 20 leads LimitUtils to store verify=true and age 20.
        post(312, "verification_code", 0, "verification_result", "{'code':0,'age':20}");
        assertTrue(LIMIT.getSP().getBoolean("verify", false));
        assertEquals(20, LIMIT.getSP().getInt("age", 0));
    }

    @Test
    public void job18CheckIsVerifyAppliesUserCentreAndPayRecords() {
        start("jinke");
        // Counts are compared as differences because TrackSDK.calls is never cleared here, and
        // earlier tests add to it.
        int asked = TrackSDK.callsOf("isRealNameVerification").size();
        int records = TrackSDK.callsOf("getPayRecord").size();
        LIMIT.checkIsVerify("u18");
        SdkTestSupport.idle();
        assertEquals(asked + 1, TrackSDK.callsOf("isRealNameVerification").size());
        assertEquals(records + 1, TrackSDK.callsOf("getPayRecord").size());

        // Worked limit: with a total cap of 100 over one day and 9000 paid a minute ago, 1000 is
        // the most that passes and 1001 is refused; the single cap of 80 does not bind at these
        // amounts.
        userCentre("'verified':true,'age':16,'max_amount_single':80,"
                + "'total_amount_limit_array':[{'stat_period_day':1,'total_amount_limit':100}]");
        // pay_time is in seconds, set 60 seconds back so the record falls inside the one-day
        // period.
        payRecords("{'pay_time':" + (System.currentTimeMillis() / 1000 - 60) + ",'real_currency_amount':9000}");
        assertTrue(LIMIT.allowToCharge(1000));
        assertFalse(LIMIT.allowToCharge(1001));
    }

    @Test
    public void job19AllowToChargeRefusesVisitorWithDialogListenerAndEvent() {
        start("jinke");
        LIMIT.checkIsVerify("u19");
        // A player with verified false may charge nothing, however small the amount.
        userCentre("'verified':false");
        int events = TrackSDK.callsOf("customizeEvent").size();

        assertFalse(LIMIT.allowToCharge(100));
        assertEquals("无法充值|游客模式下无法进行充值，请前往实名认证。", shown());
        assertEquals(events + 2, TrackSDK.callsOf("customizeEvent").size());
        // Button 1 closes the refusal and reports -1 with code 1003 and nothing chargeable.
        click(1);
        assertEquals("[-1 {\"code\":1003,\"canChargeMoney\":0}]", limits.toString());
    }

    @Test
    public void job20PlayTimeIsSavedAndReportedAsRemaining() throws Exception {
        // 600 seconds of play today, saved before start so the history query finds it.
        row("u20", daysAgo(0), 600);
        start("jinke");
        LIMIT.checkIsVerify("u20");
        userCentre("'verified':true,'age':12");
        await(() -> HistoryQueryHelper.getPeriodGameTime(1) == 600);
        List<Integer> remaining = new ArrayList<>();
        LIMIT.setRemainingTimeCallback(remaining::add);

        // onResume starts the play clock; after about 3 seconds, isShowIDCardView reports the
        // remaining time exactly once.
        LIMIT.onResume();
        Thread.sleep(3100);
        LIMIT.isShowIDCardView();
        assertEquals(1, remaining.size());
        // Remaining time is 5400 minus 600 minus the seconds just played, and after the 3.1 s
        // sleep the seconds played must lie between 3 and 9.
        int seconds = 90 * 60 - 600 - remaining.get(0);
        assertTrue("played " + seconds, seconds >= 3 && seconds < 10);
        // The newly played seconds are written on top of the 600 asynchronously, so the sum is
        // polled.
        await(() -> sum("gametime", "u20") == 600 + seconds);

        // A minor past the 90-minute daily default: the check says so and the daily-limit dialog shows.
        row("u20b", daysAgo(0), 7025);
        // Switching openId makes the checks read this player's own 7025 seconds, well above 5400.
        LIMIT.checkIsVerify("u20b");
        userCentre("'verified':true,'age':12");
        await(() -> HistoryQueryHelper.getPeriodGameTime(1) == 7025);
        assertEquals(0, LimitRulesTest.play());
        assertTrue(LIMIT.isShowIDCardView());
        LIMIT.showTipView();
        assertEquals("防沉迷提示|按国家规定，当天游戏时长已达到上限，请明天再继续游戏。", shown());
    }

    @Test
    public void job21ChargesSavedByUpdateMothTotalMoneyCountAgainstTheLimit() throws Exception {
        start("jinke");
        LIMIT.checkIsVerify("u21");
        userCentre("'verified':true,'age':10");
        payRecords("");
        for (int i = 0; i < 4; i++) {
            LIMIT.updateMothTotalMoney(4000);
        }
        // Worked limit for age 10: 16000 already recorded plus 4000 reaches the 30-day total
        // exactly, so 4000 passes and 4001 is refused; 4001 is still under the single cap.
        assertTrue(LIMIT.allowToCharge(4000));
        assertFalse(LIMIT.allowToCharge(4001));
        assertEquals("无法充值|超过限额，8周岁以上未满16周岁的用户，每次充值不得超过 50 元，30 天累计充值不得超过 200 元。", shown());
        // Button 3 reports code 1002 with 4000 still chargeable.
        click(3);
        assertEquals("[-1 {\"code\":1002,\"canChargeMoney\":4000}]", limits.toString());
        // The four charges are saved asynchronously, so the money sum is polled until it reaches
        // 16000.
        await(() -> sum("money", "u21") == 16000);
    }

    @Test
    public void job22VerificationFlows() {
        start("jinke");
        LIMIT.checkIsVerify("u22");
        userCentre("'verified':false");
        int screens = TrackSDK.callsOf("startVerifyActivity").size();
        // On the jinke channel the ID-card view goes to the plugin's startVerifyActivity.
        LIMIT.startVerifyIDCardView();
        assertEquals(screens + 1, TrackSDK.callsOf("startVerifyActivity").size());

        List<String> results = new ArrayList<>();
        LIMIT.setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
            public void onSuccess(String s) {
                results.add(s);
            }

            public void onFail(String s, int i) {
                results.add("fail " + i);
            }
        });
        // Saving a verified age of 17 also forwards 17 to thirdVerificationInfo.
        LIMIT.saveVeriftStateAndAge(17);
        assertTrue(LIMIT.getSP().getBoolean("verify", false));
        assertEquals(17, TrackSDK.callsOf("thirdVerificationInfo").get(0)[0]);
        // The answer says age 30, yet the callback gets age 17 and the stored age stays 17, so the
        // locally saved age is the one kept.
        post(315, "third_verification_code", 0, "third_verification_result", "{'code':0,'age':30}");
        assertTrue(results.get(results.size() - 1).contains("\"age\":17"));
        assertEquals(17, LIMIT.getSP().getInt("age", 0));

        // getVerificationInfo answers through the looper, hence the idle before the result is
        // read.
        LIMIT.getVerificationInfo(new IsVerificationCallBack() {
            public void onSuccess(String s) {
                results.add(s);
            }

            public void onFail(String s, int i) {
            }
        });
        SdkTestSupport.idle();
        assertTrue(results.get(results.size() - 1).contains("\"verified\":true"));

        LIMIT.cleanVeriftStateAndAge();
        assertFalse(LIMIT.getSP().getBoolean("verify", true));
        // After re-init on huawei, startVerifyIDCardView calls the game's channel interface
        // instead of the plugin.
        start("huawei");
        boolean[] channel = {false};
        LIMIT.setChannelVerifyInterface(() -> channel[0] = true);
        LIMIT.startVerifyIDCardView();
        assertTrue(channel[0]);
    }
}
