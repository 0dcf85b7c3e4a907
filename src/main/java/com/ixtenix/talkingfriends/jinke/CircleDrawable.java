package com.ixtenix.talkingfriends.jinke;

import android.graphics.drawable.ShapeDrawable;

public class CircleDrawable extends ShapeDrawable{

    /**
     * Gives all four corners the same radius, e.g. radius 30 rounds every corner by 30.
     */
    public CircleDrawable(int color, int radius) {
        this(color, radius, radius, radius, radius);
    }

    /**
     * Takes left-top, left-bottom, right-top, right-bottom, and hands them to RoundRectUtils
     * clockwise from top-left.
     */
    public CircleDrawable(int color,int leftTopRadius , int leftBottomRadius , int rightTopRadius, int rightBottomRadius) {
        getPaint().setColor(color);
        setShape(RoundRectUtils.createRoundRectShape(leftTopRadius , rightTopRadius, rightBottomRadius, leftBottomRadius));
    }
}
