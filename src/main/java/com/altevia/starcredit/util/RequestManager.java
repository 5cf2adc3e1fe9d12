/*
 * Sends JSON requests through one Volley queue owned by a single shared instance tied to a
 * Context. getInstance replaces that instance when a different Context is passed, cancelling the
 * old one's requests first. Each send method checks connectivity and shows a toast and returns
 * null when offline. Otherwise it opens a waiting dialog, queues a POST (a GET for
 * requestNoParams) and tags it with the Context. Cancelling the dialog cancels every request with
 * that tag and may finish the Activity, while cancel() tears the queue down.
 */
package com.altevia.starcredit.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.util.callback.JsonGetRequest;
import com.altevia.starcredit.util.callback.JsonPostRequest;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.VolleyErrorListener;
import com.altevia.starcredit.util.callback.VolleyResponseListener;
import com.altevia.starcredit.view.LoadingDialog;
import com.altevia.starcredit.view.PhoneWaitingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private Context context;
    /**
     * Static, so one flag serves every instance, and each new instance resets it to true.
     */
    public static boolean showLoading = true;
    public static String tag;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        showLoading = true;
    }

    /**
     * The Context is compared by reference. A call with another Context cancels and stops the
     * current queue, then builds a new one, so only the latest Context's requests stay alive.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        if(context != instance.context) {
            instance.cancel();
            instance = new RequestManager(context);
        }
        return instance;
    }

    public Request<JSONObject> request(final String url, final Map<String, Object> params,
                                                final ResultCallback callback){
        // Uses the static showLoading flag as it stands at call time.
        return requestWithLoading(url, params, callback, showLoading);
    }

    public Request<JSONObject> requestWithLoading(final String url, final Map<String, Object> params,
                                       final ResultCallback callback, boolean showLoading){
        // The parameter map becomes the JSON object sent as the request body.
        return sendRequest(url, new JSONObject(params), callback, showLoading);
    }

    public Request<JSONObject> sendRequest(String url, JSONObject jsonObject,
                                             ResultCallback callback, boolean showLoading) {
        Request<JSONObject> request;
        // When offline a toast is shown and null is returned, so callers must handle a null
        // request; the callback is not invoked.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error_check, Toast.LENGTH_SHORT).show();
            return null;
        }
        showLoadingDialog(showLoading);
        Logger.log(getClass(), "url = %s,  params = %s", url, jsonObject.toString());
        request = requestQueue.add(new JsonPostRequest(url, jsonObject,
                new VolleyResponseListener(callback, context), new VolleyErrorListener(callback)));
        // Tagging with the Context lets cancel() and the dialog's cancel listener drop exactly
        // this manager's requests.
        request.setTag(context);
        return request;
    }

    public Request<JSONObject> requestWithPhoneDialog(final String url, final Map<String, Object> params,
                                                final ResultCallback callback){
        JSONObject jsonObject = new JSONObject(params);

        Request<JSONObject> request;

        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error_check, Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
        showPhoneWaitingDialog();

        Logger.log(getClass(), "url = %s,  params = %s", url, jsonObject.toString());

        request = requestQueue.add(new JsonPostRequest(url, jsonObject,
                new VolleyResponseListener(callback, context), new VolleyErrorListener(
                callback)));
        request.setTag(context);
        return request;
    }

    /**
     * Sends a GET with an empty JSON object and, unlike the POST paths, logs nothing.
     */
    public Request<JSONObject> requestNoParams(final String url, final ResultCallback callback) {

        Request<JSONObject> request;

        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error_check, Toast.LENGTH_SHORT).show();
            return null;
        }
        showDefaultLoading();

        request = requestQueue.add(new JsonGetRequest(url, new JSONObject(),
                new VolleyResponseListener(callback, context), new VolleyErrorListener(
                callback)));
        request.setTag(context);
        return request;
    }

    /**
     * Afterwards this object has no queue or Context, and getInstance builds a fresh instance on
     * its next call. A second call does nothing.
     */
    public void cancel() {
        if (requestQueue != null && context != null) {
            requestQueue.cancelAll(context);
            requestQueue.stop();
            requestQueue = null;
            context = null;
            instance = null;
        }
    }

    public void setShowLoading(boolean showLoading) {
        // Writes the static field, so it affects every later request() call through any instance.
        this.showLoading = showLoading;
    }

    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager connectMgr = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when there is no active network.
        return connectMgr.getActiveNetworkInfo() != null ? connectMgr.getActiveNetworkInfo()
                .isAvailable() : Boolean.FALSE;

    }

    public static String buildUrl(String url) {
        // The base comes from the starcredit.server system property, or else the built-in default.
        // For example, "user/info" becomes base + "/appService/data/ws/rest/user/info".
        return new StringBuffer(System.getProperty("starcredit.server", "http://www.app.example")).append("/appService/data/ws/rest/").append(url).toString();
    }

    @Deprecated
    private synchronized void showDefaultLoading(){
        showLoadingDialog(showLoading);
    }

    private synchronized void showLoadingDialog(boolean showLoading){
        // With showLoading false no dialog opens, so the user cannot cancel the request from the
        // UI.
        if (!showLoading) {
            return;
        }
        LoadingDialog.show(context, null).setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (requestQueue != null) {
                            requestQueue.cancelAll(context);
                        }
                        // Cancelling also finishes the Activity, unless its class's simple name is
                        // MainFragmentActivity or the Context is not an Activity.
                        if (context != null &&
                                !"MainFragmentActivity".equals(context.getClass().getSimpleName()) &&
                                context instanceof Activity) {
                            ((Activity) context).finish();

                        }
                    }
                });
    }

    /**
     * Cancels the same way as showLoadingDialog, but it always opens, using the phone waiting
     * dialog.
     */
    private synchronized void showPhoneWaitingDialog(){
        PhoneWaitingDialog.show(context, null).setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (requestQueue != null) {
                            requestQueue.cancelAll(context);
                        }
                        if (context != null &&
                                !"MainFragmentActivity".equals(context.getClass().getSimpleName()) &&
                                context instanceof Activity) {
                            ((Activity) context).finish();

                        }
                    }
                });
    }

    /**
     * Returns a new mutable map for callers to add their own keys to. With true it holds the
     * current user's access token under "accessToken".
     */
    public static synchronized Map<String, Object> buildAccessTokenParams(boolean withAccessToken){
        Map<String, Object> params = new HashMap<>();
        if (withAccessToken) {
            params.put("accessToken", UserInfo.getInstance().getAccessToken());
        }
        return params;
    }

}
