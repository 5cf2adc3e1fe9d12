/*
 * Base callback that shows every error message as a toast on the stored context; subclasses only
 * supply onSuccess.
 */
package com.altevia.starcredit.util.callback;

import android.content.Context;

import com.altevia.starcredit.util.ToastUtils;

/**
 * volley 请求回调, 用toast显示
 */
public abstract class ToastErrorCallback implements ResultCallback {

    private Context context;

    public ToastErrorCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String errorInfo) {
        ToastUtils.showToast(context, errorInfo);
    }

}
