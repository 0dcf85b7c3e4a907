/*
 * Builds a RoundRectShape with its own radius for each corner, for filled rounded backgrounds.
 */
package com.ixtenix.talkingfriends.jinke;

import android.graphics.drawable.shapes.RoundRectShape;

class RoundRectUtils {

    public static RoundRectShape createRoundRectShape(int leftUp, int rightUp, int rightDown, int leftDown) {
        // RoundRectShape reads eight values as x/y pairs clockwise from top-left; each corner
        // fills both values of its pair, and non-positive inputs leave 0, a square corner.
        float[] radii = new float[8];
        if (leftUp > 0) {
            radii[1] = radii[0] = leftUp;
        }
        if (rightUp > 0) {
            radii[3] = radii[2] = rightUp;
        }
        if (rightDown > 0) {
            radii[5] = radii[4] = rightDown;
        }
        if (leftDown > 0) {
            radii[7] = radii[6] = leftDown;
        }

        return new RoundRectShape(radii, null, null);

    }

}
