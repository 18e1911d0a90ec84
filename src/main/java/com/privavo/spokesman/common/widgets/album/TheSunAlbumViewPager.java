package com.privavo.spokesman.common.widgets.album;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture pager of the notice and picture-list screens; the same pages as AlbumViewPager.
 */
public class TheSunAlbumViewPager extends AlbumViewPager {

    public TheSunAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
