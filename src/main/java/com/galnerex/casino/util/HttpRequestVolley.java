/*
 * Wraps a Volley queue to send form POSTs. connectWithPost builds a StringRequest whose body
 * fields come from getParams, then adds it to the queue. When the answer arrives, the body is
 * parsed as JSON and handed to the callback. Both listeners read httpCallback only when the answer
 * arrives, so setHttpCallBack must run before then; every request sent by one wrapper shares that
 * callback.
 */
package com.galnerex.casino.util;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Posts form fields and hands the JSON answer, or the error, to the callback on the main thread.
 */
public class HttpRequestVolley {

    public interface HttpCallback {
        void onResponse(JSONObject jsonObject);

        void onError(VolleyError error);
    }

    private final RequestQueue requestQueue;
    private HttpCallback httpCallback;

    /**
     * Package-private, so instances come from HttpRequestVolleyFactory with the shared queue.
     */
    HttpRequestVolley(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setHttpCallBack(HttpCallback httpCallback) {
        this.httpCallback = httpCallback;
    }

    public void connectWithPost(String url, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    // A body that is not a JSON object is reported to onError as a ParseError,
                    // giving callers one error path.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    httpCallback.onError(new ParseError(e));
                    // Returns so onResponse is not also called after a parse failure.
                    return;
                }
                httpCallback.onResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpCallback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These map entries become the form-encoded POST body.
                return params;
            }
        };
        requestQueue.add(request);
    }
}
