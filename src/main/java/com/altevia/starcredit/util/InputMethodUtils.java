/*
 * Helpers for the soft keyboard, plus a name input filter. The keyboard check compares the
 * window's visible frame with the root view height. The hide and show-or-hide helpers go through
 * the system InputMethodManager, either at once or after a 10 ms delay on a one-shot Timer that is
 * cancelled after its single run. ChineseNameFilter is an InputFilter that strips typed characters
 * outside its allowed character class.
 */
package com.altevia.starcredit.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class InputMethodUtils {

    /**
     * Whether the soft keyboard is shown over the view's window: it counts as shown while it covers
     * more than a quarter of the root view.
     */
    public static boolean isKeyboardShown(View v) {
        Rect visible = new Rect();
        v.getWindowVisibleDisplayFrame(visible);
        int rootHeight = v.getRootView().getHeight();
        // Example: a root height of 2000 and a visible bottom of 1200 give 800 > 500, so it counts
        // as shown; a bottom of 1800 gives 200, so it does not.
        return rootHeight - visible.bottom > rootHeight / 4;
    }

    /**
     * 隐藏输入法
     * @param v
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // It only asks to hide when the manager reports an active input, and it uses the
        // application window token rather than the view's own.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 延迟打开或关闭输入法
     * @param v
     * @param action  open 打开软键盘  close关闭软键盘
     */
    public static void showOrHideKeyboard(final View v, final String action) {
        // Each call makes its own Timer. The task runs on the timer's background thread after 10
        // ms, and then timer.cancel() ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any action other than "open", including a misspelling, closes the keyboard; a
                // null action throws inside the timer task.
                if(action.equals("open")){//开启软键盘
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }else{//关闭软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                timer.cancel();
            }
        }, 10);
    }

    /**
     * Does the same as hideKeyboard, but after a 10 ms delay on a one-shot Timer that is cancelled
     * once it has run.
     */
    public static void hideKeyboardDelayed(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                }
                timer.cancel();
            }
        }, 10);
    }

    static  public class ChineseNameFilter implements InputFilter{

        private final String pattern ;

        protected boolean allowMiddleDot ;

        public ChineseNameFilter() {
            this(false);
        }

        public ChineseNameFilter(boolean allowMiddleDot) {
            this.allowMiddleDot = allowMiddleDot;

            if(allowMiddleDot) {
                // Both patterns are negated classes that match every character outside the CJK
                // ideograph range, so replaceAll removes them; this one also keeps the middle dot.
                pattern = "[^(·\\u4e00-\\u9fa5)]";
            } else {
                pattern = "[^(\\u4e00-\\u9fa5)]";
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The whole source is filtered and start and end are ignored. The returned string
            // replaces the typed text, so typing "张a三" yields "张三".
            StringBuffer buffer= new StringBuffer(source);
            String rs = buffer.toString().replaceAll(pattern,"");

            return rs;
        }

    }
}
