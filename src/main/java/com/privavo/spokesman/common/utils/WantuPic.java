package com.privavo.spokesman.common.utils;

import com.alibaba.sdk.android.media.upload.UploadOptions;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picture uploads: the worker they run on, random file names and the upload options.
 */
public class WantuPic {

    /**
     * One worker: compressions and uploads run one after another, so the callers' listeners,
     * which add to plain lists, never run at the same time.
     */
    public static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    public static String getRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Options that store the upload under the given file name.
     */
    public static UploadOptions option(String fileName) {
        return new UploadOptions(fileName);
    }
}
