package com.altevia.starcredit.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.global.App;

/**
 * Toasts and simple message dialogs.
 */
public class ToastUtils {

    /**
     * The current plain toast. A new one replaces it, and cancel() hides it.
     */
    private static Toast toast;

    /**
     * Shows a short toast on the application context; a null context falls back to the App.
     */
    public static void show(Context context, String message) {
        cancel();
        toast = Toast.makeText(appContext(context), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    /**
     * Shows the result's displayInfo.
     */
    public static void showToast(Context context, ResultInfo result) {
        show(context, result.getDisplayInfo());
    }

    /**
     * Shows a toast for about durationMs milliseconds. It is not the shared toast, so cancel()
     * (called from onPause) leaves it up when the caller finishes right after.
     */
    public static void showToast(Context context, String message, int durationMs) {
        final Toast timedToast = Toast.makeText(appContext(context), message,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        timedToast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                timedToast.cancel();
            }
        }, durationMs);
    }

    /**
     * Hides the current plain toast, if any.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Builds, without showing, a message dialog. An empty title means no title, a null button
     * text means no such button, and a null listener makes the button only dismiss. The buttons
     * report BUTTON_POSITIVE / BUTTON_NEGATIVE as which.
     */
    public static Dialog buildDialog(Context context, String title, String message,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener,
                                     String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * Builds the dialog as buildDialog does and shows it.
     */
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener,
                                  String positiveText, String negativeText) {
        buildDialog(context, title, message, positiveListener, negativeListener,
                positiveText, negativeText).show();
    }

    private static Context appContext(Context context) {
        return context != null ? context.getApplicationContext() : App.getInstance();
    }
}
