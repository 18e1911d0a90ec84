package com.privavo.spokesman.common.base;

import com.privavo.spokesman.common.data.mode.NetworkConstants;

/**
 * Values shared by the screens.
 */
public class Constants {
    public static String MID = "";
    // Position of the store last opened, for its map and distances.
    public static String LAT = "";
    public static String LNG = "";
    // WeChat share keys; empty leaves the share SDK's defaults.
    public static String SHARE_WX_APP_ID = "";
    public static String SHARE_WX_APP_SECRET = "";
    public static String SHARE_CONTENT = "365代言人";
    public static String TWO_DIMENSION_CODE_ADDRESS = NetworkConstants.HOUGE_URL + "share.html";
}
