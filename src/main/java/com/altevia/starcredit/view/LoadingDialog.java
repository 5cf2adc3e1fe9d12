/*
 * Shows a single spinner-and-message dialog through static methods that share one Dialog field.
 * show calls dismiss first, so an open dialog is closed before the new one takes its place. It
 * then builds the new dialog with build and shows it. dismiss closes the dialog if it is showing
 * and forgets it, and isShow reports whether it is still on screen. build only creates the views
 * and does not show them, so a caller that keeps its own field can reuse it.
 */
package com.altevia.starcredit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app-wide loading dialog: a spinner with a message. Only one is shown at a time; a new
 * show() replaces the previous one.
 */
public class LoadingDialog {

    /**
     * The dialog last shown, or null after dismiss. isShow and dismiss both read it.
     */
    private static Dialog dialog;

    /**
     * Shows the dialog (cancelable) and returns it; an empty message shows the default text.
     */
    public static Dialog show(Context context, String msg) {
        dismiss();
        dialog = build(context, TextUtils.isEmpty(msg) ? "加载中..." : msg);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, for example with the back
        // key, which the cancelable dialog allows.
        dialog = null;
    }

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Builds an unshown dialog holding a spinner above the message (shared with
     * PhoneWaitingDialog).
     */
    static Dialog build(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounded to the nearest pixel: at density 1.5, 20 dp gives (int) 30.5
        // = 30 px.
        int padding = (int) (20 * density + 0.5f);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (120 * density + 0.5f));
        GradientDrawable background = new GradientDrawable();
        // The alpha byte CC makes the black panel about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        content.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (12 * density + 0.5f);
        content.addView(message, messageParams);

        Dialog result = new Dialog(context);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.setContentView(content);
        // The back key cancels the dialog, but a touch outside it does not.
        result.setCancelable(true);
        result.setCanceledOnTouchOutside(false);
        // The window's own background is made transparent, so only the rounded dark panel shows.
        result.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return result;
    }
}
