// Stand-in for the AMap map renderer: a plain view where the map would be drawn.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
