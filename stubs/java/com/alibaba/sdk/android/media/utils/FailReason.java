// Stand-in for the Alibaba Wantu media SDK: why an upload failed.
package com.alibaba.sdk.android.media.utils;

public class FailReason {
    public final String code;
    public final String message;

    public FailReason(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
