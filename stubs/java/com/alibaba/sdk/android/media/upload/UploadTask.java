// Stand-in for the Alibaba Wantu media SDK: one upload and its result.
package com.alibaba.sdk.android.media.upload;

import java.util.UUID;

public class UploadTask {
    public static class Result {
        public String url;
        public String requestId = UUID.randomUUID().toString();
    }

    private final Result result = new Result();

    public Result getResult() {
        return result;
    }
}
