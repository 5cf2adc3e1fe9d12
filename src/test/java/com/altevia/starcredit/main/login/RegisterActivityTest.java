/*
 * Robolectric tests for the registration screen, run against the stub server returned by server().
 * They cover asking for an SMS code, reading that code from the server's outbox, submitting it
 * with a password, and checking the session the app keeps afterwards. They also cover the pop-up
 * number keypad on the phone field and the refusals for a taken phone and a wrong code. codeSentTo
 * must run before any code is read, since the outbox holds a code only once the code-sent toast
 * has appeared.
 */
package com.altevia.starcredit.main.login;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.server.StubServer;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.newPhone;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static com.altevia.starcredit.AppTestSupport.typeKeepingFocus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void signsUpWithTheTextedCodeAndOpensTheMainScreen() {
        StubServer server = server();
        String phone = newPhone();
        // codeSentTo returns only after the code-sent toast appears, so the outbox lookup below
        // finds a code.
        RegisterActivity register = codeSentTo(phone);
        // The outbox keeps codes per phone and per purpose key, and registration sends under
        // "applyAmtMsg".
        type(register, R.id.register_edt_code, server.outbox.code(phone, "applyAmtMsg"));
        typeKeepingFocus(register, R.id.register_edt_password, "abc12345");
        click(register, R.id.register_btn_ok);

        // next fails unless the started activity is the main screen. The app must then hold the
        // server's token for this phone and have stored the phone as the login name.
        next(register, MainFragmentActivity.class);
        assertEquals(server.users.byPhone(phone).token, UserInfo.getInstance().getAccessToken());
        assertEquals(phone, PreferenceHelper.getInstance(register).getString("USER_LOGINNAME", ""));
    }

    @Test
    public void thePhoneIsTypedOnTheKeypadAsWideAsTheScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the phone field opens the keypad as a PopupWindow, so it is fetched as the
        // application's latest popup, not from the activity's views.
        click(register, R.id.register_edt_username);
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keypad.isShowing());
        assertEquals(register.getResources().getDisplayMetrics().widthPixels, keypad.getWidth());

        KeyboardView keys = (KeyboardView) keypad.getContentView().findViewById(R.id.keyboard_view);
        // The loop looks for the key whose first code is '7' and touches it at its centre, down
        // and then up 50 ms later. A key at x=100 with width 80 is pressed at x=140.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == '7') {
                long now = SystemClock.uptimeMillis();
                keys.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f, 0));
                keys.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f, 0));
            }
        }
        // Idles the main looper so the queued key handling reaches the field before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", text(register, R.id.register_edt_username));
    }

    @Test
    public void aRegisteredPhoneAndAWrongCodeAreRefused() {
        RegisterActivity taken = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The first half uses a phone the server already has, so asking for a code must produce
        // the already-registered toast.
        type(taken, R.id.register_edt_username, registered("abc12345").phone);
        click(taken, R.id.register_btn_getCode);
        await(() -> taken.getString(R.string.login_regisetered).equals(toast()));

        String phone = newPhone();
        RegisterActivity register = codeSentTo(phone);
        String code = server().outbox.code(phone, "applyAmtMsg");
        // Picks a code that cannot match the one sent: "111111" when the real code is "000000",
        // otherwise "000000".
        type(register, R.id.register_edt_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.register_edt_password, "abc12345");
        click(register, R.id.register_btn_ok);
        // Waits for the loading dialog to close, so the request has finished before the test
        // checks that no user was created and no screen opened.
        await(() -> !LoadingDialog.isShow());
        assertNull(server().users.byPhone(phone));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** The register screen after asking for a code for the phone, the code in the outbox. */
    private static RegisterActivity codeSentTo(String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_edt_username, phone);
        click(register, R.id.register_btn_getCode);
        // The toast text is the app's message that the code was sent.
        await(() -> "验证码已发送".equals(toast()));
        return register;
    }
}
