// Stand-in for the Alibaba Wantu media SDK: upload options, here the stored file name.
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {
    private final String name;

    public UploadOptions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
