package com.privavo.spokesman.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The store screen's pager of product classifications.
 */
public class ViewPagerCompatTwo extends ViewPagerCompat {

    public ViewPagerCompatTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
