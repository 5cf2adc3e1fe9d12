/*
 * Handles a Volley JSON response for a ResultCallback: it closes the loading dialogs, parses the
 * body into a ResponseInfo and branches on its result code. Code "1" passes the body's "data"
 * field to onSuccess. Code "99" shows a dialog whose button opens the login screen and ends the
 * session. Any other code, a null parse result or an exception becomes an onError message.
 */
package com.altevia.starcredit.util.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Response.Listener;
import com.b.a.b_2;
import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ResponseInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.main.login.LoginActivity;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.view.LoadingDialog;
import com.altevia.starcredit.view.PhoneWaitingDialog;

import org.json.JSONObject;

public class VolleyResponseListener implements Listener {

    private ResultCallback callback;

    private Context context;

    @Override
    public void onResponse(Object response) {
        // Responses are expected to be JSONObject instances; handleResponse does all the work.
        handleResponse((JSONObject) response);
    }

    public VolleyResponseListener(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void handleResponse(JSONObject result) {
        try {
            LoadingDialog.dismiss();
            PhoneWaitingDialog.dismiss();
            String content = result.toString();
            Logger.log(getClass(), content);
            Resources resources = context.getResources();
            if (Logger.isEmpty(content)) {
                callback.onError(resources.getString(R.string.net_error_ununited));
                return;
            }
            ResponseInfo responseInfo = JsonUtils.fromJson(result.toString(), ResponseInfo.class);
            if (responseInfo != null) {
                // Codes are compared as strings, ignoring case; the success path hands back only
                // the text of the "data" field, not the whole body.
                if ("1".equalsIgnoreCase(responseInfo.getResCode())) {
                    String data = JsonUtils.getJsonField(content, "data");
                    callback.onSuccess(data);
                } else if ("99".equalsIgnoreCase(responseInfo.getResCode())) {
                    // No callback method runs in this branch; the caller's callback gets neither
                    // onSuccess nor onError.
                    DialogInterface.OnClickListener mOnClickListener = new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, it clears the activities above the login screen, marks
                            // the app logged out and turns off auto-login before calling logout.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            intent.putExtra("GOTO", LoginActivity.class.getSimpleName());
                            App.isLogin = false;
                            context.startActivity(intent);
                            PreferenceHelper.getInstance(context).putBoolean("USER_AUTOLOGIN", false);
                            App.getInstance().logout();
                        }
                    };
                    String title = resources.getString(R.string.common_tips_title);
                    String message = resources.getString(R.string.net_token_error);
                    String buttonYes = "确定";
                    String buttonNo = null;
                    ToastUtils.showDialog(context, title, message, mOnClickListener, null, buttonYes, buttonNo);
                } else {
                    // An unrecognised but non-empty code passes the server's own message through;
                    // a missing code falls back to a local message.
                    if (!TextUtils.isEmpty(responseInfo.getResCode())) {
                        callback.onError(responseInfo.getResMsg());
                    } else {
                        callback.onError(resources.getString(R.string.net_error_check));
                    }
                }
            } else {
                callback.onError(resources.getString(R.string.net_error_ununited));
            }
        } catch (Exception e) {
            // Exceptions from parsing and from the callbacks themselves both land here, so a
            // callback whose onSuccess throws also receives onError.
            callback.onError(context.getResources().getString(R.string.net_error_ununited));
            b_2.a(context, e);
        }
    }
}
