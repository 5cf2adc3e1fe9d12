/*
 * Resets a forgotten password from the login screen and checks that only the new password signs in
 * afterwards. The login screen stays under the reset screen and is paused and resumed around it,
 * as when a new screen covers it. The server's outbox provides the real verification code, after a
 * wrong code has been rejected.
 */
package com.altevia.starcredit.main.login;

import com.altevia.starcredit.R;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static com.altevia.starcredit.AppTestSupport.typeKeepingFocus;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Test
    public void afterAResetTheNewPasswordSignsInAndTheOldDoesNot() {
        Users.User user = registered("old12345");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        type(login, R.id.login_edt_username, user.phone);
        click(login, R.id.login_txt_forgetPwd);
        // The login screen is paused before the reset screen takes over, and resumed after the
        // reset finishes, so the test can sign in from it again.
        ForgetPwdActivity forget = next(screen.pause().get(), ForgetPwdActivity.class);
        click(forget, R.id.forget_btn_getCode);
        await(() -> "验证码已发送".equals(toast()));
        // "000000" is typed as a wrong code: the reset must be refused and the screen must stay
        // open.
        type(forget, R.id.forget_edt_code, "000000");
        // The password fields are typed while keeping focus, so no focus change checks them before
        // the confirm button does.
        typeKeepingFocus(forget, R.id.forget_edt_pwd, "new12345");
        typeKeepingFocus(forget, R.id.forget_edt_pwdAgain, "new12345");
        click(forget, R.id.forget_btn_ok);
        await(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(forget.isFinishing());

        // Reads the code the server sent to this phone for the "findPassword" purpose.
        type(forget, R.id.forget_edt_code, server().outbox.code(user.phone, "findPassword"));
        click(forget, R.id.forget_btn_ok);
        await(forget::isFinishing);
        screen.resume();

        // Both passwords are tried on the same login screen: the old one gets the server's error
        // toast, and only the new one opens the main screen.
        type(login, R.id.login_edt_password, "old12345");
        click(login, R.id.login_btn_in);
        await(() -> "手机号或密码错误".equals(toast()));
        type(login, R.id.login_edt_password, "new12345");
        click(login, R.id.login_btn_in);
        next(login, MainFragmentActivity.class);
    }
}
