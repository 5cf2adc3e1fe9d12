/*
 * Shows a custom keyboard in a popup at the bottom of the window for bound EditText fields, in
 * place of the system soft keyboard. Binding makes this object the field's click and focus
 * listener. Gaining focus suppresses the system keyboard, and focus or a click records the field
 * as a tag on the keyboard view and shows the popup. Key events from the KeyboardView are then
 * written into that recorded field. The popup is static, so every instance shares one popup and
 * keyboard view; with shuffleDigits set, the digit keys get new random labels and codes each time
 * the keyboard is shown.
 */
package com.altevia.starcredit.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.altevia.starcredit.R;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 使用KeyboardView创建安全键盘类
 * 使用流程：
 * 1、创建RandomKeyboard变量；
 * 2、随机键盘依赖于edittext,所以在Activity创建后调用RandomKeyboard.bindEditText方法绑定edittext，
 *    也可以在代码上直接调用，但是如果控件放到listview等中，需要在控件动态变换引用时进行绑定，否则第一次以后的edittext不会弹出随机键盘
 * 3、点击绑定的edittext会自动弹出随机键盘，再点击其他控件，则需要隐藏软键盘， 调用RandomKeyboard.hideKeyboard方法，建议在Activity的onTouchEvent中调用
 */

public class RandomKeyboard implements KeyboardView.OnKeyboardActionListener,
        OnClickListener, OnFocusChangeListener {
    protected KeyboardView keyboardView;
    protected Keyboard keyboard;
    /**
     * Off by default and never set in this class; a subclass has to set it to true to reshuffle
     * the digits on every showKeyboard call.
     */
    protected boolean shuffleDigits = false;
    /**
     * Shared by all instances: createPopupWindow builds it once and then returns it again, so each
     * later constructor puts its own Keyboard and listener on the same keyboard view.
     */
    private static PopupWindow popupWindow;
    private View keyboardLayout;

    public RandomKeyboard(Fragment fragment, EditText editText) {
        this(fragment, editText, false);
    }

    public RandomKeyboard(Fragment fragment, EditText editText, boolean moveToEndWhenClick) {
        this(fragment.getActivity(), editText, moveToEndWhenClick);
    }

    public RandomKeyboard(Context context, EditText editText) {
        this(context, editText, false);
    }

    public RandomKeyboard(Context context, EditText editText, boolean moveToEndWhenClick) {
        popupWindow = RandomKeyboard.createPopupWindow(context.getApplicationContext());
        keyboardView = (KeyboardView) popupWindow.getContentView().findViewById(
                R.id.keyboard_view);
        keyboardLayout = popupWindow.getContentView().findViewById(
                R.id.keyboard_view_layout);
        // 初始化软键盘资源并且设置
        setupKeyboard(context);
        bindEditText(editText, moveToEndWhenClick);
    }

    /**
     * 初始化软键盘资源并且设置
     *
     * @param context
     */
    protected void setupKeyboard(Context context) {
        // Each instance builds its own Keyboard from the symbols XML, and shuffleDigitKeys later
        // edits that Keyboard's Key objects in place.
        keyboard = new Keyboard(context.getApplicationContext(), R.xml.keyboard_symbols);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // With preview off, a pressed key shows no enlarged preview bubble.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * 隐藏系统默认键盘，绑定一个用于显示出来的随机键盘
     *
     * @param editText edittext控件
     */
    public RandomKeyboard bindEditText(EditText editText, boolean moveToEndWhenClick) {
        if (editText != null) {
            // The flag is kept as a tag on the field itself so moveCursorToEnd can read it per
            // field at click, focus or show time.
            editText.setTag(R.id.keyboard_view_crimp, moveToEndWhenClick);
            editText.setCursorVisible(true);
            editText.setSingleLine(false);
            // These calls replace any click or focus listener the field already had.
            editText.setOnClickListener(this);
            editText.setOnFocusChangeListener(this);
            // 密码模式
            if (isPasswordInputType(editText.getInputType())) {
                setPasswordVisible(editText, false);
            }
        }
        return this;
    }

    public RandomKeyboard setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//明文
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//密文
        }
        return this;
    }

    /**
     * 给外部editText设置焦点时，出现随机键盘
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            EditText item = (EditText) v;
            if (hasFocus) {
                moveCursorToEnd(item);
                // Up to API 10 the field's input type is set to TYPE_NULL so no system keyboard
                // opens. Later versions keep the type and call the show-on-focus setter by
                // reflection, using its newer name from API 16 on. If the lookup or call fails,
                // the exception is ignored and only the explicit hide below keeps the system
                // keyboard closed.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    item.setInputType(InputType.TYPE_NULL);
                } else {
                    try {
                        Method method;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        } else {
                            method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                        }
                        method.setAccessible(true);
                        method.invoke(item, false);
                    } catch (Exception e) {
                    }
                }

                InputMethodManager imm = (InputMethodManager) item.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // Closes any system keyboard already open for this window before the popup is
                // shown.
                imm.hideSoftInputFromWindow(item.getWindowToken(), 0); //强制隐藏键盘

                showKeyboard(item);
            } else {
                // Losing focus clears the recorded field and dismisses the popup.
                hideKeyboard(item);
            }
        }
    }

    /**
     * 点击外部edittext如果有焦点，则弹出随机键盘
     */
    @Override
    public void onClick(View v) {
        // A click on a field that already has focus fires no focus change, so this path is what
        // reopens the popup after it was dismissed, for example by DONE.
        if (v instanceof EditText) {
            EditText item = (EditText) v;
            moveCursorToEnd(item);
            showKeyboard(item);
        }
    }

    /**
     * 监听键盘各种点击操作
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The target is the field last recorded by showKeyboard; after hideKeyboard clears it, key
        // events are dropped here.
        EditText focusCurrent = getCurrentEditText();
        if (focusCurrent == null) {
            return;
        }
        Editable editable = focusCurrent.getText();
        int start = focusCurrent.getSelectionStart();
        // Only the selection start is used, so a selected range is neither replaced nor deleted.
        // Any code other than DONE or DELETE is inserted as a character, e.g. code 51 inserts "3"
        // at the cursor.
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            // DONE
            hideKeyboard(focusCurrent);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // delete
            if (!TextUtils.isEmpty(editable) && start > 0) {
                // Removes the character before the cursor: for "123" with the cursor at 2 this
                // leaves "13"; at position 0 nothing is removed.
                editable.delete(start - 1, start);
            }
        } else {
            // input
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    protected EditText getCurrentEditText() {
        Object tag = keyboardView.getTag(R.id.keyboard_view);
        if (tag != null && tag instanceof EditText) {
            return (EditText) tag;
        }

        return null;
    }

    public void showKeyboard(EditText et) {
        // This tag is how onKey finds its target through getCurrentEditText; it is replaced on
        // every show, so only the latest field receives input.
        keyboardView.setTag(R.id.keyboard_view, et);
        int visibility = keyboardLayout.getVisibility();
        // This class only ever makes the layout visible; hideKeyboard dismisses the popup rather
        // than changing the layout's visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        if (shuffleDigits) {
            shuffleDigitKeys();
        }
        // Moves the cursor to the end only for a field bound with moveToEndWhenClick.
        moveCursorToEnd(et);

        // The popup is shown only once the field is attached to a window and has a token;
        // otherwise the tag is still set but nothing appears.
        if (et.getWindowToken() != null) {
            popupWindow.showAtLocation(et.getRootView(), Gravity.BOTTOM, 0, 0);
        }

    }

    protected void moveCursorToEnd(EditText editText) {
        // Reads the flag stored by bindEditText; when it is true, the cursor goes to the text
        // length, e.g. position 5 for "12345".
        Boolean moveCursor = (Boolean) editText.getTag(R.id.keyboard_view_crimp);
        if (moveCursor) {
            editText.setSelection(editText.getText().length());
        }
    }

    public void hideKeyboard(EditText et) {
        // Clearing the tag first makes onKey ignore any keys that still arrive for this field.
        keyboardView.setTag(R.id.keyboard_view, null);
        int visibility = keyboardLayout.getVisibility();
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            dismissPopup();
        }
    }

    /**
     * Static and synchronized on the class, so any caller can close the shared popup; an exception
     * from dismiss is swallowed.
     */
    public synchronized static void dismissPopup() {
        try {

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {

    }

    protected boolean isDigit(String s) {
        String chars = "0123456789";

        // True for any contiguous run of "0123456789", e.g. "7" or "78", not only single digits.
        return chars.indexOf(s) > -1;
    }

    // 随机键盘的原理是重新设置各个数字key的显示标签和code代码，其他按键不变
    protected void shuffleDigitKeys() {
        // Digit keys are found again by label on every call; after a shuffle their labels are
        // still digits, so the same keys are picked up.
        List<Key> keys = keyboard.getKeys();
        List<Key> digitKeys = new ArrayList<Key>();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).label != null && isDigit(keys.get(i).label.toString())) {
                digitKeys.add(keys.get(i));
            }
        }
        int count = digitKeys.size();
        List<KeyLabel> tempShuffledDigit = new ArrayList<KeyLabel>();

        // 为了避免重复,
        LinkedList<KeyLabel> newShuffledDigit = new LinkedList<KeyLabel>();

        // The pool holds count entries with codes 48+i, the character codes from '0' upward, and
        // matching labels; with ten digit keys that is codes 48 to 57 for "0" to "9".
        for (int i = 0; i < count; i++) {
            newShuffledDigit.add(new KeyLabel(48 + i, "" + i));
        }

        Random random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            // Draws without replacement: the bound shrinks by one each round and the picked entry
            // is removed, so each digit is used exactly once. With ten keys, a first pick of 3
            // gives label "3" with code 51 and leaves nine entries.
            int pick = random.nextInt(count - i);
            tempShuffledDigit.add(new KeyLabel(newShuffledDigit.get(pick).getCode(), newShuffledDigit
                    .get(pick).getLabel()));
            newShuffledDigit.remove(pick);
        }

        for (int i = 0; i < digitKeys.size(); i++) {
            // Label and codes[0] change together, so the digit shown on a key is the one onKey
            // later receives as primaryCode. Keys are paired with the drawn digits in the order
            // getKeys returned them.
            digitKeys.get(i).label = tempShuffledDigit.get(i).getLabel();
            digitKeys.get(i).codes[0] = tempShuffledDigit.get(i).getCode();

        }
        // Setting the keyboard again makes the view redraw the changed labels.
        keyboardView.setKeyboard(keyboard);
    }

    protected static PopupWindow createPopupWindow(Context context) {
        // An existing popup is returned as is, so the layout is inflated only once; the
        // constructor stores the result in the static field.
        if (popupWindow != null) {
            return popupWindow;
        }
        View popupWindowView = LayoutInflater.from(context).inflate(
                R.layout.keyboard_layout, null);
        PopupWindow pwindo = null;
        DisplayMetrics metric = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        // Full screen width, height from the content; the last argument makes the popup focusable.
        pwindo = new PopupWindow(popupWindowView, width, LayoutParams.WRAP_CONTENT, true);
        pwindo.setTouchable(true);
        pwindo.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.transparent)));
        // 设置动画
        pwindo.setAnimationStyle(R.style.keyboard_anim_style);
        return pwindo;
    }

    private static boolean isPasswordInputType(int inputType) {
        // Flag bits outside the class and variation masks are dropped before the compare. For
        // example, a text password field with TYPE_TEXT_FLAG_NO_SUGGESTIONS has type 0x80081,
        // which masks to 0x81, TYPE_CLASS_TEXT with the password variation.
        final int variation = inputType & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION);
        return variation == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
