// Stand-in for the UMeng share/sign-in SDK: WeChat sign-in answers with the identity in the spokesman.wx.* system properties.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = new HashMap<>();
        info.put("openid", System.getProperty("spokesman.wx.openid", "wx-open-1"));
        info.put("name", System.getProperty("spokesman.wx.name", "微信用户"));
        info.put("iconurl", System.getProperty("spokesman.wx.iconurl", ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, info);
            }
        });
    }

    /**
     * Does nothing in this stub, whereas in UMeng this passes the returning sign-in or share
     * activity's result to the SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
