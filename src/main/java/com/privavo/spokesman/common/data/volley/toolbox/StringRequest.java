/*
 * Adapts Volley's StringRequest to the app's Listener and ErrorListener types.
 */
package com.privavo.spokesman.common.data.volley.toolbox;

import com.privavo.spokesman.common.data.volley.Response;
import com.privavo.spokesman.common.data.volley.VolleyError;

/**
 * Volley's StringRequest answering the app's listeners; getParams() is the form body of a POST.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, final Response.Listener<String> listener,
                         final Response.ErrorListener errorListener) {
        super(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // An error that is already the app's VolleyError keeps its reply code; any other
                // Volley error is wrapped and gets code 0.
                errorListener.onErrorResponse(error instanceof VolleyError ? (VolleyError) error : new VolleyError(error));
            }
        });
    }
}
