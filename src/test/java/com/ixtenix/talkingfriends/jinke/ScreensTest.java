/*
 * Checks the screens built by LimitUtils and CustomDialog: what each button does for a given
 * label, channel and mode, how CornerButton and CircleDrawable draw, and which notice texts the
 * time and verification switches produce. Each test starts with a new LimitUtils singleton, a new
 * Activity initialised on the jinke channel, and an empty TrackSDK call list, so plugin calls are
 * counted from zero. The listener here records only the JSON part of each money-limit report.
 */
package com.ixtenix.talkingfriends.jinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.quanorix.SdkTestSupport;
import com.track.sdk.TrackSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Activity activity;
    private final List<String> limits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        assertTrue(SdkTestSupport.initAndWait());
        TrackSDK.calls.clear();
        // A fresh LimitUtils per test: its dialog is bound to the looper of the test that made it.
        Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field is named instance; once it is null, getInstance builds a new object.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init("jinke");
    }

    private void init(String channel) {
        LimitUtils.getInstance().init(activity, channel);
        // The listener is registered again after every init, so switching channel inside a test
        // keeps it.
        LimitUtils.getInstance().setLimitMoneyListener((code, json) -> limits.add(json));
    }

    private static Dialog click(int id) {
        // Acts on the newest dialog and returns it, so the caller can check whether the click
        // closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private static int calls(String name) {
        return TrackSDK.callsOf(name).size();
    }

    @Test
    public void newDialogLabelsDoTheirActions() {
        LimitUtils limit = LimitUtils.getInstance();
        // With code 1002 and 500, button 3 closes the dialog and reports canChargeMoney 500; with
        // 1003, button 1 does the same with 0.
        limit.startActivity(1002, 500, "取消", "前往实名", "无法充值", "msg", true, "确认");
        assertFalse(click(3).isShowing());
        limit.startActivity(1003, 0, "取消", "前往实名", "无法充值", "msg", false, "前往实名");
        assertFalse(click(1).isShowing());
        assertEquals("[{\"code\":1002,\"canChargeMoney\":500}, {\"code\":1003,\"canChargeMoney\":0}]", limits.toString());

        // A 前往绑定 label sends button 2 to the plugin's user centre; a 前往实名 label opens verification
        // from button 2, or from button 3 in single mode.
        limit.startActivity(-1, -1, "取消", "前往绑定", "账号提示", "msg", false, "前往实名");
        click(2);
        assertEquals(1, calls("startUserCenter"));
        limit.startActivity(-1, -1, "取消", "前往实名", "账号提示", "msg", false, "前往实名");
        click(2);
        limit.startActivity(-1, -1, "取消", "前往实名", "账号提示", "msg", true, "前往实名");
        click(3);
        assertEquals(2, calls("startVerifyActivity"));

        // The 知道了 label on the single button ends the game: the Activity finishes and the process
        // is killed.
        limit.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "msg", true, "知道了");
        click(3);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelVerificationGoesToTheGame() {
        // On huawei, both the LimitUtils dialog and a plain CustomDialog hand verification to the
        // channel interface and never call startVerifyActivity.
        init("huawei");
        int[] asked = {0};
        LimitUtils.getInstance().setChannelVerifyInterface(() -> asked[0]++);
        LimitUtils.getInstance().startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "msg", true, "前往实名");
        click(3);
        new CustomDialog(activity).setSingerOrDouble("", false).show();
        click(2);
        assertEquals(2, asked[0]);
        assertEquals(0, calls("startVerifyActivity"));
    }

    @Test
    public void customDialogButtons() {
        // Double mode with an empty label hides button 3; button 1 opens no verification, while
        // button 2 closes the dialog and opens verification.
        CustomDialog dialog = new CustomDialog(activity).setSingerOrDouble("", false);
        dialog.show();
        // The window background is replaced by a CircleDrawable.
        assertTrue(dialog.getWindow().getDecorView().getBackground() instanceof CircleDrawable);
        assertEquals(View.GONE, dialog.findViewById(3).getVisibility());
        click(1);
        assertEquals(0, calls("startVerifyActivity"));
        dialog.show();
        click(2);
        assertFalse(dialog.isShowing());
        assertEquals(1, calls("startVerifyActivity"));

        new CustomDialog(activity).setSingerOrDouble("前往实名", true).show();
        // Single mode hides the parent row of button 1, and button 3 labelled 前往实名 opens
        // verification.
        assertEquals(View.GONE, ((View) click(3).findViewById(1).getParent()).getVisibility());
        assertEquals(2, calls("startVerifyActivity"));
        new CustomDialog(activity).setSingerOrDouble("知道了", true).show();
        click(3);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerButtonAndCircleDrawableDraw() {
        // The button only has to lay out and draw without throwing; no pixel is checked.
        CornerButton button = new CornerButton(activity, Robolectric.buildAttributeSet().build());
        button.layout(0, 0, 200, 40);
        button.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));

        // Only the left-bottom corner is rounded, so only that corner pixel stays empty.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CircleDrawable drawable = new CircleDrawable(Color.RED, 0, 30, 0, 0);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        // -65536 is Color.RED as an int and 0 is a transparent pixel; the corners are read in the
        // order top-left, top-right, bottom-left, bottom-right.
        assertEquals("[-65536, -65536, 0, -65536]", java.util.Arrays.toString(new int[] {bitmap.getPixel(0, 0),
                bitmap.getPixel(99, 0), bitmap.getPixel(0, 99), bitmap.getPixel(99, 99)}));
    }

    @Test
    public void remainTimeNoticeForVisitorAndVerifiedPlayer() {
        LimitUtils limit = LimitUtils.getInstance();
        // With verification open and verify cleared, the player counts as a visitor, so the
        // visitor text shows and button 3 is hidden.
        limit.setIsVerificationOpen(true, true);
        limit.cleanVeriftStateAndAge();
        limit.showRemainTimeView(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content view is fetched once and read again after the second notice, which shows
        // that the same dialog is reused.
        TextView content = dialog.findViewById(6);
        assertEquals("游客模式体验时间剩余 10 分钟，请实名后再进行游戏。", content.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(3).getVisibility());

        // Once verified at 16, the text switches to today's remaining time and button 3 returns,
        // labelled 确认.
        limit.saveVeriftStateAndAge(16);
        limit.showRemainTimeView(5);
        assertEquals("今日游戏时间剩余 5 分钟，请注意合理安排时间。", content.getText().toString());
        assertEquals("确认", ((TextView) dialog.findViewById(3)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(3).getVisibility());
    }

    @Test
    public void otherNoticesFollowTheirSwitchesAndLogout() {
        LimitUtils limit = LimitUtils.getInstance();
        // Before any switch is set, neither the visitor-end notice nor the 5400-second duration
        // check shows a dialog.
        limit.visitorTimeEndConfig();
        assertFalse(limit.setHuaweiDurationConfig(5400));
        assertNull(ShadowDialog.getLatestDialog());
        // With the second switch on, 5399 seconds returns false and 5400 returns true and shows
        // the daily-limit notice.
        limit.setIsVerificationOpen(false, true);
        assertFalse(limit.setHuaweiDurationConfig(5399));
        assertTrue(limit.setHuaweiDurationConfig(5400));
        TextView content = ShadowDialog.getLatestDialog().findViewById(6);
        assertEquals("按国家规定，当天游戏时长已达到上限，请明天再继续游戏。", content.getText().toString());
        // The same dialog then shows the visitor-end text with a single 知道了 button.
        limit.visitorTimeEndConfig();
        assertEquals("游客体验时间结束，退出游戏或重新登录并实名认证。", content.getText().toString());
        assertEquals("知道了", ((TextView) ShadowDialog.getLatestDialog().findViewById(3)).getText().toString());
        List<Object> events = new ArrayList<>();
        // From each customizeEvent call, only the first element of its first argument is
        // collected; the order shows which notices reported.
        for (Object[] call : TrackSDK.callsOf("customizeEvent")) {
            events.add(((List<?>) call[0]).get(0));
        }
        assertEquals("[188, 189, 188]", events.toString());

        // showAgainTipsActivity shows the visitor prompt; after a 1003 dialog has opened, calling
        // it again leaves exactly one 1003 report with 0 chargeable.
        limit.showAgainTipsActivity();
        assertEquals("游客体验时间结束，请前往实名认证。", content.getText().toString());
        limit.startActivity(1003, 0, "取消", "前往实名", "无法充值", "msg", false, "前往实名");
        limit.showAgainTipsActivity();
        assertEquals("[{\"code\":1003,\"canChargeMoney\":0}]", limits.toString());

        int[] loads = {0};
        limit.setLoaderListener((open, verified) -> loads[0]++);
        // Three checks, with onLogout before the last, must reach the loader listener exactly
        // twice.
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                limit.onLogout();
            }
            limit.checkIsVerify("player");
            SdkTestSupport.idle();
        }
        assertEquals(2, loads[0]);
    }
}
