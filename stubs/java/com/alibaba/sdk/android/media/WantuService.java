// Stand-in for the Alibaba Wantu media SDK: uploads the bytes to the backend stand-in's upload.do on the calling thread.
package com.alibaba.sdk.android.media;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WantuService {

    public void upload(byte[] data, String namespace, UploadOptions options, UploadListener listener, String token) {
        UploadTask task = new UploadTask();
        String server = System.getProperty("spokesman.server");
        try {
            URL url = new URL(server + "upload.do?token=" + enc(token) + "&namespace=" + enc(namespace)
                    + "&name=" + enc(options.getName()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(data.length);
            listener.onUploading(task);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            JSONObject reply;
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            }
            if ("10000".equals(reply.optString("code"))) {
                task.getResult().url = server + reply.getString("resultCode");
                listener.onUploadComplete(task);
            } else {
                listener.onUploadFailed(task, new FailReason());
            }
        } catch (IOException | JSONException e) {
            listener.onUploadFailed(task, new FailReason());
        }
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
