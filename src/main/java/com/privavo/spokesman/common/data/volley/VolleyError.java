package com.privavo.spokesman.common.data.volley;

/**
 * Volley's error with the server's reply code: getCode() is the code of a failed reply, 0 for a
 * network or HTTP failure.
 */
public class VolleyError extends com.android.volley.VolleyError {
    private int code;

    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause.getMessage() != null ? cause.getMessage() : "网络连接失败", cause);
    }

    public int getCode() {
        return code;
    }
}
