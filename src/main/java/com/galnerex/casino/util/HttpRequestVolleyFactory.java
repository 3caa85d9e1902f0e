/*
 * Lazily creates one shared factory and, on first use, one RequestQueue from the application
 * context. Each createHttpRequestVolley call returns a new wrapper over that same queue, so
 * callbacks are not shared between wrappers. Both methods are synchronized so simultaneous first
 * calls cannot create two instances or two queues.
 */
package com.galnerex.casino.util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galnerex.android.BaseApplication;

/**
 * One request queue for the whole app.
 */
public class HttpRequestVolleyFactory {
    private static HttpRequestVolleyFactory instance;
    private RequestQueue requestQueue;

    public static synchronized HttpRequestVolleyFactory getInstance() {
        if (instance == null) {
            instance = new HttpRequestVolleyFactory();
        }
        return instance;
    }

    public synchronized HttpRequestVolley createHttpRequestVolley() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaseApplication.ApplicationObject);
        }
        return new HttpRequestVolley(requestQueue);
    }
}
