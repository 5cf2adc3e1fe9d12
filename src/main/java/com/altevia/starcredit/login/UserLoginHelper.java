/*
 * Requests the current user's info from the server and, when the response reports success, stores
 * it in the shared UserInfo and hands it to a LoginCallback. When the response reports failure or
 * the request errors, the callback's shouldShowError is consulted. A default callback saves the
 * login name and an auto-login flag to preferences, opens the main screen and finishes the calling
 * activity.
 */
package com.altevia.starcredit.login;

import android.app.Activity;
import android.content.Context;

import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.entities.UserData;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;

import java.util.Map;

public class UserLoginHelper {

    public interface LoginCallback {
        public boolean onLoginSuccess(Context context, UserInfo userInfo, String loginName);
        public boolean shouldShowError();
    }

    /**
     * login ignores the boolean returned from onLoginSuccess; this default also answers false to
     * shouldShowError, so errors stay silent.
     */
    private static LoginCallback defaultCallback = new LoginCallback() {

        @Override
        public boolean onLoginSuccess(Context context, UserInfo userInfo, String loginName) {
            finishLogin(userInfo, context, loginName);
            return false;
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    };

    /**
     * Static and synchronized, so concurrent callers are serialized while the request is built and
     * issued.
     */
    public synchronized static void login(final Context context, final LoginCallback callback) {

        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        RequestManager.getInstance(context).requestWithLoading(RequestManager.buildUrl("user/sysconizeInfo"),
                params, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.log(getClass(), response);
                        UserData userData = JsonUtils.fromJson(response, UserData.class);
                        // A response can arrive in onSuccess yet carry a false operation result;
                        // then shouldShowError is called but its answer is not used, so no message
                        // is shown here.
                        if (userData.isOperationResult()) {
                            UserInfo userInfo = UserInfo.getUserInfo().setUserData(userData);

                            if (callback != null) {
                                // The user data is stored in the shared UserInfo before the
                                // callback runs, so the callback can read it.
                                callback.onLoginSuccess(context, userInfo, userInfo.getUserEntity().getLoginName());
                            } else {
                                Logger.log(getClass(), "自定义回调，但是回调为空！");
                            }
                        } else {
                            if (callback != null) {
                                callback.shouldShowError();
                            } else {
                                Logger.log(getClass(), "自定义回调，但是回调为空！");
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // With a null callback, errors are silent; otherwise the callback decides
                        // whether the error text is shown as a toast.
                        boolean showError = callback != null ? callback.shouldShowError() : false;

                        if (showError) {
                            ToastUtils.show(context, error);
                        }
                    }
                }, false);
    }

    /**
     * 获取用户信息成功后，保存登录信息并进入主界面
     * @param userInfo
     * @param loginName
     */
    private static void finishLogin(UserInfo userInfo, final Context context, String loginName) {
        // Preferences are written before the main screen opens and the activity finishes.
        PreferenceHelper.getInstance(context).putString("USER_LOGINNAME", loginName);
        PreferenceHelper.getInstance(context).putBoolean("USER_AUTOLOGIN", true);
        // The context is cast to Activity and finished right after, so this path needs an Activity
        // context; any other Context type fails with ClassCastException.
        MainFragmentActivity.start(context);
        ((Activity) context).finish();
        ToastUtils.showToast(context, "登录成功！", 500);
    }
}
