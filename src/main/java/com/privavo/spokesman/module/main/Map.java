/*
 * Fills the layout once in onCreate. The coordinate text is built from the static Constants.LAT
 * and Constants.LNG rather than from the intent. The "pic" extra, when present, goes through
 * VideoPlay.fullPath and is loaded by ImageLoader with memory and disk caching.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.base.Constants;

/**
 * The place of the store last opened (Constants.LAT/LNG) on a map, with the store's "pic".
 */
public class Map extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_map);
        setTitleImg(0, "店铺位置", 0);
        ((TextView) findViewById(R.id.tv_location)).setText("纬度 " + Constants.LAT + "  经度 " + Constants.LNG);
        String pic = getIntent().getStringExtra("pic");
        // A null or empty pic leaves the image view as the layout defines it.
        if (pic != null && pic.length() > 0) {
            ImageLoader.getInstance().displayImage(VideoPlay.fullPath(pic), (ImageView) findViewById(R.id.iv_pic),
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
        }
    }
}
