// Stand-in for the UMeng share/sign-in SDK: its global switches.
package com.umeng.socialize;

public class Config {
    public static boolean isNeedAuth;
}
