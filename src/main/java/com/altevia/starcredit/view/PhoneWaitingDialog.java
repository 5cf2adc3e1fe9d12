package com.altevia.starcredit.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The "operator authentication in progress" waiting dialog shown during the phone check. Only one
 * is shown at a time; a new show() replaces the previous one.
 */
public class PhoneWaitingDialog {

    private static Dialog dialog;

    /**
     * Shows the dialog (cancelable) and returns it; an empty message shows the default text.
     */
    public static Dialog show(Context context, String msg) {
        dismiss();
        dialog = LoadingDialog.build(context, TextUtils.isEmpty(msg) ? "运营商认证中，请耐心等待..." : msg);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
