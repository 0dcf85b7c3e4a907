/*
 * Makes a text button whose whole drawn content, including the background colour set in init, is
 * clipped to a rounded rectangle. onLayout sizes the clip rectangle to the view. draw() paints a
 * white rounded mask in one layer, then paints the normal view through a SRC_IN layer on top of
 * it. The radius setters change the corner size and request a redraw.
 */
package com.ixtenix.talkingfriends.jinke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CornerButton extends TextView {
    private final RectF roundRect = new RectF();
    /**
     * Corner radius, converted through DPUtils.dip2px on every draw; 27 is also the value
     * resetRectRadius puts back.
     */
    private float rectRadius = 27;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    private Context mContext;

    public CornerButton(Context context) {
        this(context, null);
    }

    public CornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#ff686b"));
        setGravity(Gravity.CENTER);
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps a source pixel only where the layer below already has coverage, which here
        // is the rounded mask.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The first layer receives the opaque mask and the second layer composites the view's own
        // pixels through the mask, so anything outside the rounded corners ends up transparent.
        canvas.saveLayer(roundRect, zonePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, DPUtils.dip2px(mContext,rectRadius), DPUtils.dip2px(mContext,rectRadius), zonePaint);
        canvas.saveLayer(roundRect, maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth(), h = getHeight();
        // Set from the origin in view-local coordinates so it lines up with the canvas that draw()
        // receives.
        roundRect.set(0, 0, w, h);
    }

    public void resetRectRadius() {
        this.rectRadius = 27;
        invalidate();
    }

    public void setCorner(float radius){
        this.rectRadius = radius;
        invalidate();
    }

    public void setRectRadius(int radius) {
        this.rectRadius = radius;
        invalidate();
    }
}
