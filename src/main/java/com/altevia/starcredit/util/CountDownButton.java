package com.altevia.starcredit.util;

import android.content.DialogInterface;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A count-down driving a "get code" button: once a second the button is disabled and shows the
 * seconds left; at the end it is enabled again with its own text and the given background, and
 * the listener gets onRefresh(). With a null button it is a plain timer. The first tick arrives
 * through the main looper, so start() itself leaves the button as it is.
 */
public class CountDownButton extends CountDownTimer {

    private static final long TICK_MS = 1000;

    private final Button button;

    private final CharSequence buttonText;

    private final int backgroundResId;

    private Logger.RefreshListener listener;

    /**
     * @param millisInFuture  length of the count-down
     * @param button          the button to drive, or null for a plain timer
     * @param context         the caller's context
     * @param listener        gets onRefresh() at the end; may be null (see setListener)
     * @param backgroundResId background set on the button at the end, 0 for none
     */
    public CountDownButton(long millisInFuture, Button button, Context context,
                           Logger.RefreshListener listener, int backgroundResId) {
        super(millisInFuture, TICK_MS);
        this.button = button;
        this.buttonText = button != null ? button.getText() : null;
        this.listener = listener;
        this.backgroundResId = backgroundResId;
    }

    public void setListener(Logger.RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            button.setText("重新获取(" + (millisUntilFinished + TICK_MS - 1) / TICK_MS + ")");
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setText(buttonText);
            button.setEnabled(true);
            if (backgroundResId != 0) {
                button.setBackgroundResource(backgroundResId);
            }
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Callbacks of the SMS verify-code dialog (Logger.showDialog).
     */
    public interface SmsCodeListener {

        /** The get-code button was pressed. */
        void onGetCodeClick(Button getCodeButton, EditText codeEdit);

        /** The cancel text was pressed. */
        void onSmsCancelClick(TextView cancelView, EditText codeEdit);

        /** The dialog was dismissed, by any means. */
        void onSmsDialogDismiss(DialogInterface dialog);

        /** The confirm text was pressed. */
        void onSmsSubmit(TextView sureView, EditText codeEdit);
    }
}
