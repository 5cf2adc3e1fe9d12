package com.altevia.starcredit.util.callback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GETs the url and delivers the reply as a JSONObject. A GET sends no body, so the one given is
 * not transmitted.
 */
public class JsonGetRequest extends JsonObjectRequest {

    public JsonGetRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, url, body, listener, errorListener);
        // These GETs trigger actions (an SMS code is sent), so a reply is never served from cache.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(JsonPostRequest.TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
