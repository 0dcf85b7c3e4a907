/*
 * Builds a fixed, non-cancelable notice dialog entirely in code, with a title, a body and either a
 * two-button row or one single button. Callers chain setTitle, setContent and setSingerOrDouble,
 * then show it. Clicks go through onClick, which tells the buttons apart by the ids 1 to 3 given
 * in initView. For the single button it also checks the current label. Verification clicks go
 * either to LimitUtils' built-in ID card view or to a channel callback, based on a flag stored in
 * LimitUtils' SharedPreferences.
 */
package com.ixtenix.talkingfriends.jinke;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public static String TAG = "LIBADS_LimitUtils_Tips";
    /**
     * Static, so the last title set on any instance is shared by every dialog in the process.
     */
    public static String mTitle = "";
    private Context mContext;


    private FrameLayout mFlParentView;

    private TextView tvTitle, tvContent;
    private RelativeLayout rlBottom;
    private Button btn1, btn2, btn3;

    public CustomDialog(Context context) {
        this(context, 0);
    }

    public CustomDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
        initView();

    }

    /**
     * Runs from the constructor, so the views exist before any setter is called; the setters would
     * fail on null fields otherwise.
     */
    private void initView() {
        // 根节点
        mFlParentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFlParentView.setLayoutParams(flParams);
        // 内容容器
        LinearLayout ll = new LinearLayout(mContext);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(toPixels(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(0, toPixels(15), 0, toPixels(35));
        ll.setBackgroundColor(Color.WHITE);// 设置背景颜色
        ll.setLayoutParams(llParams);
        // 标题
        tvTitle = new TextView(mContext);
        LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setLayoutParams(tvTitleParams);
        ll.addView(tvTitle);
        // 内容
        tvContent = new TextView(mContext);
        LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContentParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvContentParams.topMargin = toPixels(20);
        tvContentParams.leftMargin = toPixels(20);
        tvContentParams.rightMargin = toPixels(20);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setLayoutParams(tvContentParams);
        ll.addView(tvContent);


        // 按钮容器
        RelativeLayout rllButton = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rllButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllButton.setLayoutParams(rllButtonParams);

        rlBottom = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlBottomParams.topMargin = toPixels(50);
        rlBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlBottom.setLayoutParams(rlBottomParams);

        // 取消按钮
        btn1 = new Button(mContext);
        RelativeLayout.LayoutParams btn1Params = new RelativeLayout.LayoutParams(toPixels(110), toPixels(40));
        btn1Params.rightMargin = toPixels(10);
        btn1.setLayoutParams(btn1Params);
        // These plain ids serve two purposes: btn2's RIGHT_OF rule refers to id 1, and onClick
        // compares against 1, 2 and 3.
        btn1.setId(1);
        btn1.setBackgroundResource(R.drawable.child_selector_cancel);
        btn1.setTextColor(Color.BLACK);
        btn1.setText("不了");
        btn1.setOnClickListener(this);
        rlBottom.addView(btn1);
        // 确认按钮
        btn2 = new Button(mContext);
        RelativeLayout.LayoutParams btn2Params = new RelativeLayout.LayoutParams(toPixels(110), toPixels(40));
        btn2Params.leftMargin = toPixels(10);
        btn2Params.addRule(RelativeLayout.RIGHT_OF, 1);
        btn2.setLayoutParams(btn2Params);
        btn2.setId(2);
        btn2.setBackgroundResource(R.drawable.child_selector_verfy);
        btn2.setTextColor(Color.BLACK);
        btn2.setText("实名认证");
        btn2.setOnClickListener(this);
        rlBottom.addView(btn2);
        // Both button layouts begin hidden until setSingerOrDouble shows one of them.
        rlBottom.setVisibility(View.GONE);
        rllButton.addView(rlBottom);

        // 单按钮
        btn3 = new Button(mContext);
        RelativeLayout.LayoutParams btn3Params = new RelativeLayout.LayoutParams(toPixels(130), toPixels(40));
        btn3Params.topMargin = toPixels(50);
        btn3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn3.setLayoutParams(btn3Params);
        btn3.setId(3);
        btn3.setBackgroundResource(R.drawable.child_selector_cancel);
        btn3.setTextColor(Color.BLACK);
        btn3.setOnClickListener(this);
        btn3.setVisibility(View.GONE);
        rllButton.addView(btn3);

        // 内容容器添加按钮容器
        ll.addView(rllButton);
        // 根节点添加内容容器
        mFlParentView.addView(ll);
        // 设置窗口没标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 窗口不可取消
        setCancelable(false);
        // requestWindowFeature above has to come first, because Android refuses feature requests
        // once the content has been set.
        setContentView(mFlParentView);

    }

    private boolean isGotoChannelVerify() {
        // When the key is missing this defaults to false, which means the built-in verification
        // path is used.
        boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        Log.e(TAG, "是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }


    /**
     * dp2px转像素
     */
    private int toPixels(int size) {
        // The pixel value is truncated, so 300 dp at density 2.0 gives 600 px, and 15 dp at 1.5
        // gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {
        // Every recognised id except the single button's "知道了" label falls through to dismiss() at
        // the end; for btn1 that dismissal is all that happens.
        if (v.getId() == 1) {

        } else if (v.getId() == 2) {
            // 走渠道实名还是内置实名
            if (!isGotoChannelVerify()) {
                LimitUtils.getInstance().showJinkeIDCardView();
            } else {
                // A null callback is only logged, and the dialog is still dismissed.
                LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                if (channelVerifyInterface == null) {
                    Log.e(TAG, "请设置回调 setChannelVerifyInterface");
                } else {
                    channelVerifyInterface.channelVerify();
                }
            }

        } else if (v.getId() == 3) {
            // 走渠道实名还是内置实名
            if (btn3.getText().equals("前往实名")) {
                if (!isGotoChannelVerify()) {
                    LimitUtils.getInstance().showJinkeIDCardView();
                } else {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface == null) {
                        Log.e(TAG, "请设置回调 setChannelVerifyInterface");
                    } else {
                        channelVerifyInterface.channelVerify();
                    }
                }

            } else if (btn3.getText().equals("知道了")) {
                // Dismisses the dialog, finishes the host activity and then kills the whole
                // process; the return skips the second dismiss.
                dismiss();
                LimitUtils.getInstance().getActivity().finish();
               android.os.Process.killProcess(android.os.Process.myPid());
                return;

            } else if (btn3.getText().equals("确认")) {

            }
        } else {
            // Clicks from any other view leave the dialog open.
            return;
        }
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        // Replaces the window background with a white drawable that gives all four corners the
        // value 30.
        getWindow().setBackgroundDrawable(new CircleDrawable(Color.WHITE, 30));

    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        // Runs on every start, so the immersive flags that hide the navigation and status bars are
        // applied again each time the dialog is shown.
        WindowManager.LayoutParams params = window.getAttributes();

        // 隐藏虚拟按键
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.setAttributes(params);
    }


    /**
     * 设置内容
     */
    public CustomDialog setContent(String str) {
        tvContent.setText(str);
        return this;
    }

    /**
     * 设置标题
     */
    public CustomDialog setTitle(String str) {
        // Writes the shared static copy as well as updating this dialog's text view.
        mTitle = str;
        tvTitle.setText(str);
        return this;
    }

    /**
     * 设置一个按钮还是两个按钮
     * isSinger true 一个按钮，反之两个按钮
     */
    public CustomDialog setSingerOrDouble(String singerStr, boolean isSinger) {
        // In two-button mode singerStr is ignored, since btn1 and btn2 keep the fixed labels set
        // in initView.
        if (isSinger) {
            btn3.setText(singerStr);
            btn3.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.GONE);
        }
        return this;
    }


}
