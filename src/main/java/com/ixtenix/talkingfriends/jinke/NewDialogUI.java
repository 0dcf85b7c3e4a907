/*
 * Builds a modal, non-cancelable dialog entirely in code that shows a message above either one
 * centered button or a pair of buttons, and turns each button click into a LimitUtils action:
 * applying a spending limit, opening the user center, starting real-name verification, or ending
 * the app. Callers configure it with chained setters (setContent, setSingerOrDouble, setBtn1,
 * setBtn2, setLimitType, setChargeMoney) after construction and before showing it. Both button
 * rows start hidden, and only setSingerOrDouble changes their visibility, so it must be called for
 * any button to appear. onClick picks the action from the view id and, for the second and single
 * buttons, from the button's current label text, so label setters also change behaviour.
 */
package com.ixtenix.talkingfriends.jinke;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanorix.utils.TrackConfig;
import com.ixtenix.talkingfriends.jinke.util.LogUtil;

/**
 * 限制 + 实名统一产品UI
 *
 */
public class NewDialogUI extends Dialog implements View.OnClickListener {
    /**
     * Tag for every LogUtil call in this class.
     */
    public static String TAG = "LIBADS_LimitUtils_Tips";

    private Context mContext;
    private RelativeLayout rlBottomView;
    private TextView tvTitle;
    private TextView tvContent;
    private CornerButton btn3;
    private CornerButton btn1;
    private CornerButton btn2;
    private RelativeLayout mRlParentView;
    private boolean showSingleButton = false;


    /**
     * Static, so the last title passed to setTitle on any instance is shared by all instances.
     */
    public static String mTitle = "";
    private String contentText = "哎呀，妈妈和我说只能陪你玩一个小时，你去完成实名认证好不好，认证完了我就可以陪你玩了";
    private String singleText = "确认";
    /**
     * Initial labels for the paired buttons, applied in initView; setBtn1 and setBtn2 overwrite
     * both the field and the visible text.
     */
    private String btn1Name = "取消";
    private String btn2Name = "前往实名";


    /**
     * -1 means unset; onClick forwards the pair to LimitUtils.setLimitMoney only when neither is
     * -1.
     */
    private int limitType = -1;
    private int chargeMoney = -1;

    public NewDialogUI(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public NewDialogUI(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // The view tree is built in the constructor so the chained setters can reach the views
        // right after construction, before show.
        initView();
    }


    /**
     * Looks the drawable up by name at runtime; an unknown name yields id 0, getDrawable throws,
     * and the catch returns null, so the logo ImageView simply shows nothing.
     */
    private Drawable getDrawable(Context context, String drawableName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        Drawable drawable = null;
        try {
            drawable = resources.getDrawable(resources.getIdentifier(drawableName, "drawable",
                    packageName));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "drawable:" + drawableName + "not found");
        }
        return drawable;
    }


    /**
     * 初始化dialog
     */
    private void initView() {

        /**
         * 创建一个最外层的RelativeLayout
         */
        mRlParentView = new RelativeLayout(mContext);
        ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mRlParentView.setLayoutParams(Params);

        /**
         * 创建第二层RelativeLayout
         */
        RelativeLayout rlCenterView = new RelativeLayout(mContext);
        // The card is a fixed 346 by 200 dp, centered in the full-window parent, with a larger
        // bottom padding (30 dp) to leave room above the buttons.
        RelativeLayout.LayoutParams CenParams = new RelativeLayout.LayoutParams(
                toPixels(346),
                toPixels(200)
        );
        CenParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlCenterView.setPadding(toPixels(16), toPixels(16), toPixels(16), toPixels(30));
        rlCenterView.setBackgroundResource(R.drawable.shape_dialogbg);
        rlCenterView.setLayoutParams(CenParams);


        /**
         * 第二层的第一个视图
         */
        ImageView iv = new ImageView(mContext);
        String value = TrackConfig.getConfig("hide_logo");
        // INVISIBLE rather than GONE keeps the logo's space, so the text column placed to its
        // right does not shift when the remote config value hide_logo is "1".
        if ("1".equals(value)) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        // Views get small literal ids so RelativeLayout rules can reference them; ids 1, 2 and 3
        // also identify the buttons in onClick, so all ids here must stay distinct.
        iv.setId(5);
        iv.setImageDrawable(getDrawable(mContext, "icon_logo1"));

        RelativeLayout.LayoutParams IvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        IvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv.setLayoutParams(IvParams);
        rlCenterView.addView(iv);


        /**
         * 第二层的第二个视图
         */
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams LLParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        LLParams.addRule(RelativeLayout.RIGHT_OF, iv.getId());
        LLParams.leftMargin = toPixels(10);
        linearLayout.setLayoutParams(LLParams);

        tvTitle = new TextView(mContext);
        tvTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams TvTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        TvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextSize(18);
        tvTitle.setLayoutParams(TvTitleParams);

        tvContent = new TextView(mContext);
        tvContent.setId(6);
        // The message area has a fixed 120 dp height with text centered vertically; longer text is
        // limited to that box.
        LinearLayout.LayoutParams TvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                toPixels(120)
        );

        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(16);
        tvContent.setLayoutParams(TvParams);

        linearLayout.addView(tvContent);


        /**
         * 第三层视图，装底部View
         */
        RelativeLayout bottomContainer = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams BottomViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        BottomViewParams.addRule(RelativeLayout.BELOW, tvContent.getId());
        BottomViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomContainer.setLayoutParams(BottomViewParams);


        rlBottomView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlBottomViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlBottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBottomViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlBottomView.setLayoutParams(rlBottomViewParams);


        btn1 = new CornerButton(mContext);
        RelativeLayout.LayoutParams btn1Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Explicit width and height replace the WRAP_CONTENT given to the constructor, giving a
        // 110 by 40 dp button.
        btn1Params.width = toPixels(110);
        btn1Params.height = toPixels(40);
        btn1Params.rightMargin = toPixels(6);
        btn1.setLayoutParams(btn1Params);
        btn1.setId(1);
        btn1.setTextColor(Color.WHITE);
        btn1.setText(btn1Name);
        btn1.setOnClickListener(this);
        rlBottomView.addView(btn1);

        btn2 = new CornerButton(mContext);
        RelativeLayout.LayoutParams btn2Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btn2Params.width = toPixels(110);
        btn2Params.height = toPixels(40);
        btn2Params.leftMargin = toPixels(1);
        // RIGHT_OF reads btn1's id, already set to 1 above, placing btn2 beside btn1 with a
        // combined 7 dp gap from the two margins.
        btn2Params.addRule(RelativeLayout.RIGHT_OF, btn1.getId());
        btn2.setLayoutParams(btn2Params);
        btn2.setId(2);
        btn2.setTextColor(Color.WHITE);
        btn2.setText(btn2Name);
        btn2.setOnClickListener(this);
        rlBottomView.addView(btn2);

        // The pair stays hidden until setSingerOrDouble is called with single false.
        rlBottomView.setVisibility(View.GONE);
        bottomContainer.addView(rlBottomView);

        btn3 = new CornerButton(mContext);
        // The single button is 200 by 40 dp, centered at the bottom of the shared container.
        RelativeLayout.LayoutParams btn3Params = new RelativeLayout.LayoutParams(
                DPUtils.dip2px(mContext, 200),
                DPUtils.dip2px(mContext, 40)
        );
        btn3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btn3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn3.setLayoutParams(btn3Params);
        btn3.setId(3);
        btn3.setTextColor(Color.WHITE);
        btn3.setOnClickListener(this);
        // btn3 has no text until setSingerOrDouble(buttonText, true) gives it one.
        btn3.setVisibility(View.GONE);
        bottomContainer.addView(btn3);

        linearLayout.addView(bottomContainer);

        rlCenterView.addView(linearLayout);


        mRlParentView.addView(rlCenterView);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable false the back key does not close the dialog; only the button handlers
        // in onClick dismiss it.
        setCancelable(false);
        setContentView(mRlParentView);
    }


    /**
     * 是否走渠道实名
     */
    private boolean isGotoChannelVerify() {
        // Reads the "isChannelVerfy" flag from LimitUtils' shared preferences; when absent it is
        // false and verification uses the built-in ID card view.
        boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        LogUtil.e(TAG, "是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }


    public NewDialogUI setTitle(String title) {
        mTitle = title;
        tvTitle.setText(title);
        return this;
    }

    /**
     * Takes a CharSequence so styled text can be shown.
     */
    public NewDialogUI setContent(CharSequence text) {
        tvContent.setText(text);
        return this;
    }

    /**
     * buttonText is used only in single mode. In double mode btn1 and btn2 keep their current labels.
     */
    public NewDialogUI setSingerOrDouble(String buttonText, boolean single) {
        // Shows exactly one of the two button rows; in single mode btn3 gets buttonText, which
        // onClick later compares against fixed labels.
        if (single) {//显示单按钮
            btn3.setText(buttonText);
            btn3.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.GONE);
        } else {
            rlBottomView.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.GONE);
        }
        return this;
    }

    public NewDialogUI setBtn1(String content) {
        btn1Name = content;
        btn1.setText(content);
        return this;
    }

    public NewDialogUI setBtn2(String content) {
        btn2Name = content;
        btn2.setText(content);
        return this;
    }


    /**
     * Converts dp to pixels with the display density and truncates; at density 2.0, 346 dp becomes
     * 692 px and 16 dp becomes 32 px.
     */
    private int toPixels(int dpValue) {
        Resources r = mContext.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The first paired button (id 1) only applies the pending limit money, then falls through
        // to dismiss.
        if (v.getId() == 1 || v.getId() == 4) {
            if (limitType != -1 && chargeMoney != -1) {
                LimitUtils.getInstance().setLimitMoney(limitType, chargeMoney);
            }
        } else if (v.getId() == 2) {
            // Branches on the exact label, so setting btn2 to "前往绑定" with setBtn2 switches it from
            // verification to opening the user center.
            if (btn2.getText().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
            } else {
                // When the channel flag is false the built-in ID card view is shown; otherwise the
                // callback registered through setChannelVerifyInterface runs, and a missing
                // callback is only logged while the dialog still closes.
                if (!isGotoChannelVerify()) {
                    LimitUtils.getInstance().showJinkeIDCardView();
                } else {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (null == channelVerifyInterface) {
                        LogUtil.e(TAG, "请设置回调 setChannelVerifyInterface");
                    } else {
                        channelVerifyInterface.channelVerify();
                    }
                }
            }
        } else if (v.getId() == 3) {
            // The single button's action depends on the text given to setSingerOrDouble; any label
            // other than the three checked here just closes the dialog.
            if (btn3.getText().equals("前往实名")) {
                if (!isGotoChannelVerify()) {
                    LimitUtils.getInstance().showJinkeIDCardView();
                } else {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (null == channelVerifyInterface) {
                        LogUtil.e(TAG, "请设置回调 setChannelVerifyInterface");
                    } else {
                        channelVerifyInterface.channelVerify();
                    }
                }
            } else if (btn3.getText().equals("知道了")) {
                // Dismisses, finishes the LimitUtils activity and kills the app's own process; the
                // return skips the shared dismiss below.
                this.dismiss();
                LimitUtils.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            } else if (btn3.getText().equals("确认")) {
                LogUtil.e(TAG, "请设置回调 充值的时候");
                if (limitType != -1 && chargeMoney != -1) {
                    LimitUtils.getInstance().setLimitMoney(limitType, chargeMoney);
                }
            }
        } else {
            // Clicks from any other id leave the dialog open.
            return;
        }
        // Every handled branch except the process-ending one reaches this single dismiss.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the card also do not close the dialog, matching setCancelable(false).
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        getWindow().setAttributes(param);
        // A transparent window background leaves only the card's own rounded background visible
        // around the centered content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * 隐藏虚拟按键
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Hides the status and navigation bars while the dialog shows; with sticky immersive mode
        // a swipe reveals them only briefly. Applied in onStart, so it is reapplied each time the
        // dialog is shown.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(lp);
    }

    public NewDialogUI setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    /**
     * Stored in whole units as given and used only together with limitType in onClick.
     */
    public NewDialogUI setChargeMoney(int money) {
        this.chargeMoney = money;
        return this;
    }

}
