/*
 * Converts dp to pixels by the display density, where adding 0.5 before the cast rounds: 10 dp at
 * 1.5 gives 15.5, then 15.
 */
package com.ixtenix.talkingfriends.jinke;

import android.content.Context;

public class DPUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
