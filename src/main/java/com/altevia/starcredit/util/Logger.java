package com.altevia.starcredit.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.starcredit.entities.SysEnumInfo;
import com.altevia.starcredit.global.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;

/**
 * Logging, plus small shared helpers: empty and path checks, dp conversion, card tails, the
 * signature upload text, the device id, the bundled enum lists and the SMS verify-code dialog.
 */
public class Logger {

    /** Asset holding the enum lists (banks, schools, levels...). */
    private static final String SYS_ENUM_ASSET = "sys_enum_info.json";

    private static SysEnumInfo sysEnumInfo;

    /**
     * Logs the message (String.valueOf, so lists and maps print their contents) under the class's
     * simple name. The text is never used as a format.
     */
    public static void log(Class<?> clazz, Object message) {
        Log.d(clazz.getSimpleName(), String.valueOf(message));
    }

    /**
     * Logs String.format(format, args).
     */
    public static void log(Class<?> clazz, String format, Object... args) {
        log(clazz, String.format(format, args));
    }

    /**
     * Logs a click on the view, by its id.
     */
    public static void logClick(Class<?> clazz, View view) {
        log(clazz, "onClick id=0x" + Integer.toHexString(view.getId()));
    }

    /**
     * Logs only while App.debugEnabled.
     */
    public static void debug(Class<?> clazz, String message) {
        if (App.debugEnabled) {
            log(clazz, message);
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when the path is non-empty and names an existing file.
     */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * prefix + the last n characters of the card number (all of it when shorter); a null number
     * gives the prefix alone. E.g. ("尾号", "6222020200112233", 4) gives "尾号2233".
     */
    public static String formatCardTail(String prefix, String cardNo, int n) {
        if (cardNo == null) {
            return prefix;
        }
        return prefix + cardNo.substring(Math.max(0, cardNo.length() - n));
    }

    /**
     * The signature picture file as Base64, or null when there is no such file.
     */
    public static String encodeSignature(String picturePath) {
        return Base64Bitmaps.encodeToBase64(picturePath);
    }

    /**
     * The device's Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The enum lists, read once from the bundled asset.
     */
    public static synchronized SysEnumInfo getSysEnumInfo() {
        if (sysEnumInfo == null) {
            try {
                InputStream in = App.getInstance().getAssets().open(SYS_ENUM_ASSET);
                sysEnumInfo = JsonUtils.fromJson(readStream(in), SysEnumInfo.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read asset " + SYS_ENUM_ASSET, e);
            }
        }
        return sysEnumInfo;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        try {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    /**
     * True when the external storage directory, where the signature is saved, can be written.
     */
    public static boolean checkPermission() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.canWrite();
    }

    /**
     * Shows the SMS verify-code dialog (DialogFactory type "1", cancelable).
     */
    public static AlertDialog showDialog(Activity activity, String title, String hint,
                                         final CountDownButton.SmsCodeListener listener) {
        return DialogFactory.showVerifyDialog(activity, title, hint, new DialogFactory.VerifyInputListener() {
            @Override
            public void onSubmit(TextView sureView, EditText codeDynamic, EditText codeImage, EditText codeQuery) {
                listener.onSmsSubmit(sureView, codeDynamic);
            }

            @Override
            public void onResend(Button getCodeButton, EditText codeDynamic) {
                listener.onGetCodeClick(getCodeButton, codeDynamic);
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                listener.onSmsDialogDismiss(dialog);
            }

            @Override
            public void onCancel(TextView cancelView, EditText codeDynamic) {
                listener.onSmsCancelClick(cancelView, codeDynamic);
            }
        }, "1", null);
    }

    /**
     * Shows the SMS verify-code dialog reporting to a RefreshListener's dialog callbacks; the
     * flag sets whether back may cancel it.
     */
    public static AlertDialog showInputDialog(Activity activity, String title, String hint,
                                              boolean cancelable, final RefreshListener listener) {
        AlertDialog dialog = DialogFactory.showVerifyDialog(activity, title, hint, new DialogFactory.VerifyInputListener() {
            @Override
            public void onSubmit(TextView sureView, EditText codeDynamic, EditText codeImage, EditText codeQuery) {
                listener.onConfirm(sureView, codeDynamic);
            }

            @Override
            public void onResend(Button getCodeButton, EditText codeDynamic) {
                listener.onSendCode(getCodeButton, codeDynamic);
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }

            @Override
            public void onCancel(TextView cancelView, EditText codeDynamic) {
                listener.onCancel(cancelView, codeDynamic);
            }
        }, "1", null);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * onRefresh() is what CountDownButton calls when it finishes. The other four are the dialog
     * callbacks of showInputDialog. All are no-ops unless overridden.
     */
    public interface RefreshListener {

        default void onRefresh() {
        }

        /** The get-code button of the showInputDialog dialog was pressed. */
        default void onSendCode(Button getCodeButton, EditText codeEdit) {
        }

        /** Its cancel text was pressed. */
        default void onCancel(TextView cancelView, EditText codeEdit) {
        }

        /** It was dismissed, by any means. */
        default void onDismiss(DialogInterface dialog) {
        }

        /** Its confirm text was pressed. */
        default void onConfirm(TextView sureView, EditText codeEdit) {
        }
    }
}
