/*
 * Turns a failed Volley request into a message for a ResultCallback. It logs the error, closes the
 * loading and phone-waiting dialogs, then picks one of three string resources by error type.
 */
package com.altevia.starcredit.util.callback;

import android.content.res.Resources;

import com.android.volley.NoConnectionError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.altevia.starcredit.R;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.view.LoadingDialog;
import com.altevia.starcredit.view.PhoneWaitingDialog;

public class VolleyErrorListener implements ErrorListener {
    private ResultCallback callback;

    public VolleyErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(getClass(), "arg0=" + error.toString());
        LoadingDialog.dismiss();
        PhoneWaitingDialog.dismiss();
        // The strings come from the application instance, so this listener needs no Activity
        // context.
        Resources resources = App.getInstance().getResources();
        // Timeouts and missing connections each have their own message; every other VolleyError,
        // including server error responses, gets the third message.
        if (error instanceof TimeoutError) {
            callback.onError(resources.getString(R.string.net_error_timeout));
        } else if (error instanceof NoConnectionError) {
            callback.onError(resources.getString(R.string.net_error_noConnection));
        } else {
            callback.onError(resources.getString(R.string.net_error_ununited));
        }
    }
}
