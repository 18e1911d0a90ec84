// Stand-in for the UMeng share/sign-in SDK: platform keys, which the stand-in has no use for.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
