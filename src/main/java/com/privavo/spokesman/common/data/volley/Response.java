package com.privavo.spokesman.common.data.volley;

/**
 * The callbacks of a request: the reply, or the error as the app's VolleyError.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
