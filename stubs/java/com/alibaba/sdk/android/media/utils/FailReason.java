// Stand-in for the Alibaba Wantu media SDK: why an upload failed.
package com.alibaba.sdk.android.media.utils;

public class FailReason {
}
