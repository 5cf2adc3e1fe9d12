package com.altevia.starcredit.util.callback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * POSTs the JSON body as application/json (UTF-8) and delivers the reply as a JSONObject.
 */
public class JsonPostRequest extends JsonObjectRequest {

    /**
     * Server calls such as the operator authentication take long, and a repeated POST would
     * submit twice, so one attempt with a 30 s timeout.
     */
    static final int TIMEOUT_MS = 30000;

    public JsonPostRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
