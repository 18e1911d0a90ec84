/*
 * Scales dp by the screen density and rounds, for example 10 dp at density 1.5 gives 15 px.
 */
package com.privavo.spokesman.common.utils;

import android.content.Context;

/**
 * dp转px
 */
public class DipToPx {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
