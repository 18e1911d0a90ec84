/*
 * Gives subclasses helpers that post results to a caller's Handler as a Message: the what code
 * picks the path in ReplyHandler (1 for success, 2 for failed) and the object is the result.
 * Failures are wrapped in a VolleyError carrying a code. multipartEntity builds a
 * multipart/form-data body by hand and adds the request to App's shared queue. The reply is
 * decoded as UTF-8 and passed to the app's listener.
 */
package com.privavo.spokesman.common.data.mode;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.volley.Response;
import com.privavo.spokesman.common.data.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the results of the requests to the caller's Handler.
 */
public class VolleyModule {
    /** Code of a reply that can't be read. */
    public static final int DATA_FORMAT_ERROR = -1;

    protected void sendMessage(Object obj, Handler handler, int what) {
        // obtainMessage takes a Message from the pool with the handler set as its target.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    protected void sendCodeErrorMessage(int code, String message, Handler handler, int what) {
        sendMessage(new VolleyError(code, message), handler, what);
    }

    /**
     * The -1 code matches neither NO_LOGIN nor LOGIN_ELSEWHERE, so BaseActivity.showError displays
     * the message.
     */
    protected void sendDataFormatErrorMessage(Handler handler, int what) {
        sendMessage(new VolleyError(DATA_FORMAT_ERROR, "数据格式错误"), handler, what);
    }

    /**
     * Posts the params and the files (form name -> file path) as multipart/form-data.
     */
    protected void multipartEntity(String url, final HashMap<String, String> params, final HashMap<String, String> files,
                                   final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // The same boundary has to appear in the Content-Type header and between every body part,
        // so it is fixed once for each request.
        final String boundary = "----spokesman" + System.currentTimeMillis();
        App.getInstance().getRequestQueue().add(new Request<String>(Request.Method.POST, url, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Volley's error is wrapped in the app's VolleyError with code 0, and its message
                // falls back when Volley gives none.
                errorListener.onErrorResponse(new VolleyError(error));
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Each field becomes its own part; params {"a":"1"} give
                        // "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n", where
                        // B is the boundary.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                    for (Map.Entry<String, String> e : files.entrySet()) {
                        // The files map goes from form field name to file path; only the last path
                        // segment is sent as the filename.
                        File file = new File(e.getValue());
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        InputStream in = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        // The file is copied in 8 KB chunks into the in-memory body, so the whole
                        // upload is held in memory.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    // The closing delimiter is the boundary followed by "--".
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // getBody may only throw AuthFailureError, so an IOException such as a missing
                    // file is rethrown as that; Volley then reports it to the error listener.
                    throw new AuthFailureError(e.getMessage());
                }
                return out.toByteArray();
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the reply declares.
                return com.android.volley.Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
        });
    }

    /**
     * The same multipart post as multipartEntity.
     */
    protected void multipartEntitys(String url, HashMap<String, String> params, HashMap<String, String> files,
                                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same parameters, handed to multipartEntity unchanged.
        multipartEntity(url, params, files, listener, errorListener);
    }
}
