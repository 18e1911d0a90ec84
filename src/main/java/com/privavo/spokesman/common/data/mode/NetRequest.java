/*
 * Wraps one HTTP call to the backend. The constructor fixes the address, the parameters, the
 * Handler and two result codes, and then get, post, upLoad or upLoadFile sends the call. Every
 * reply is parsed as JSON and judged by its code field. On success, the optional NetCallBack turns
 * the JSON into a result. The outcome is handed, together with the Handler and the success or
 * faield code, to message helpers inherited from VolleyModule. Results arrive asynchronously, so
 * callers react in the Handler rather than on return.
 */
package com.privavo.spokesman.common.data.mode;

import android.os.Handler;

import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.volley.RequestQueue;
import com.privavo.spokesman.common.data.volley.Response;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.data.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器交互
 */
public class NetRequest extends VolleyModule {
    private String url;
    private HashMap<String, String> jsonRequest;
    private Handler handler;
    private int success = -1;
    private int faield = -2;

    public NetRequest(Handler handler, String url,
                      HashMap<String, String> jsonRequest, int success, int faield) {
        this.handler = handler;
        // Any address containing "http" is used as it is. Anything else is appended to HOUGE_URL
        // with no separator added, so "user/info" becomes HOUGE_URL followed directly by
        // "user/info".
        if (url.contains("http")) {
            this.url = url;
        } else {
            this.url = NetworkConstants.HOUGE_URL + url;
        }

        // The caller's map is kept by reference and must not be null. Adding "source" here also
        // puts that entry into the caller's map and into every request built from it.
        this.jsonRequest = jsonRequest;
        this.jsonRequest.put("source", "android");
        this.success = success;
        this.faield = faield;
    }

    private void request(final NetCallBack callBack, int method) {
        // The request goes on the app-wide queue from App and runs later; one of the two listeners
        // below is called once it finishes.
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        System.out.println("0321------>>>>" + url);
        requestQueue
                .add(new StringRequest(method, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String responseStr) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseStr);
                            //判断是否是空值，如果是则按照无数据处理
                            if (jsonObject != null) {
                                // A reply whose code field is missing or null sends nothing to the
                                // Handler.
                                if (!jsonObject.isNull("code")) {
                                    String code = jsonObject.optString("code");
                                    // 取message的数据
                                    String msg = jsonObject.optString("message");
                                    // Both "10000" and "100000" count as success here, while
                                    // upLoad and upLoadFile accept only "10000".
                                    if ("10000".equals(code) || "100000".equals(code)) {
                                        if (callBack != null) {
                                            // onSuccess converts the JSON into the object passed
                                            // on with the success code. A JSONException thrown
                                            // from it lands in the catch below and is reported as
                                            // a data-format error.
                                            sendMessage(callBack.onSuccess(jsonObject), handler, success);
                                        } else
                                            sendMessage(null, handler, success);
                                    } else {
                                        // Any other code is passed on as an int together with the
                                        // server's message, so the code must be numeric text.
                                        sendCodeErrorMessage(Integer.valueOf(code), msg, handler, faield);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This is reached when the body is not valid JSON, or when the
                            // callback throws while reading it.
                            sendDataFormatErrorMessage(handler, faield);
                        }
                        if (jsonObject != null) {
                            System.out.println("0321------>>>1>" + jsonObject.optString("code"));
                            System.out.println("0321------>>>2>" + jsonObject.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network-level failures pass the VolleyError object itself along with the
                        // faield code.
                        sendMessage(error, handler, faield);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The same map is returned as the request parameters for both GET and
                        // POST.
                        return jsonRequest;
                    }
                });
    }

    public void get(NetCallBack callBack) {
        // query
        for (Map.Entry<String, String> entry : jsonRequest.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            url = url + "&" + key + "=" + getUTF8XMLString(val);
        }

        // Only the first "&" becomes "?", so "base/list&source=android&page=2" turns into
        // "base/list?source=android&page=2". The url field itself is rewritten.
        url = url.replaceFirst("&", "?");

        request(callBack, 0); // GET
    }

    public void post(NetCallBack callBack) {
        request(callBack, 1); // POST
    }

    /**
     * Returns the value percent-encoded as UTF-8, so "a b&c" becomes "a+b%26c". If the encoding is
     * reported as unsupported, the result is an empty string.
     */
    public String getUTF8XMLString(String xml) {
        StringBuffer sb = new StringBuffer();
        sb.append(xml);

        // 对特殊字符进行转换
        String xmString = "";
        try {
            // encoding的参数类型要一致
            xmString = URLEncoder.encode(new String(sb.toString().getBytes(
                    "UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return xmString;
    }

    /**
     * Sends jsonRequest together with fileData through the inherited multipartEntity. The reply is
     * judged the same way as in request, except that only "10000" counts as success.
     */
    public void upLoad(HashMap<String, String> fileData,
                       final NetCallBack callBack) {
        multipartEntity(url, jsonRequest, fileData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.optString("code");
                            // 取message的数据
                            String msg = jsonObject.optString("message");
                            if ("10000".equals(code)) {
                                if (callBack != null) {
                                    sendMessage(callBack.onSuccess(jsonObject),
                                            handler, success);
                                } else
                                    sendMessage(null, handler, success);
                            } else {
                                sendCodeErrorMessage(Integer.valueOf(code),
                                        msg, handler, faield);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, faield);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, faield);
            }
        });
    }

    /**
     * Same reply handling as upLoad, but the request is built by the inherited multipartEntitys.
     */
    public void upLoadFile(HashMap<String, String> fileData,
                           final NetCallBack callBack) {
        multipartEntitys(url, jsonRequest, fileData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.optString("code");
                            // 取message的数据
                            String msg = jsonObject.optString("message");
                            if ("10000".equals(code)) {
                                if (callBack != null) {
                                    sendMessage(callBack.onSuccess(jsonObject),
                                            handler, success);
                                } else
                                    sendMessage(null, handler, success);
                            } else {
                                sendCodeErrorMessage(Integer.valueOf(code),
                                        msg, handler, faield);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, faield);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, faield);
            }
        });
    }

    /**
     * Callers implement this to turn a successful reply into a result. Whatever it returns,
     * including null, is passed to sendMessage, and any JSONException it throws becomes a
     * data-format error.
     */
    public interface NetCallBack {
        Object onSuccess(JSONObject jsonObject) throws JSONException;
    }

}
