/*
 * Checks signing in from the login screen: a correct password opens the main screen and stores the
 * user's token, and a wrong one shows the server's error message. Empty or malformed phone and
 * password input is rejected locally before any request is made. `setUp` resets the in-test server
 * before each test.
 */
package com.altevia.starcredit.main.login;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.view.LoadingDialog;

import org.junit.Before;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void signsInAndOpensTheMainScreenAlsoAfterTheScreenIsRecreated() {
        Users.User user = registered("abc12345");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        type(login, R.id.login_edt_username, user.phone);
        type(login, R.id.login_edt_password, "abc12345");
        // e.g. turned to landscape: what was typed is kept
        login = screen.recreate().get();
        click(login, R.id.login_btn_in);

        next(login, MainFragmentActivity.class);
        // Signing in stores the server's token for this user as the access token in `UserInfo`.
        assertEquals(user.token, UserInfo.getInstance().getAccessToken());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Users.User user = registered("abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_edt_username, user.phone);
        type(login, R.id.login_edt_password, "abc99999");
        click(login, R.id.login_btn_in);

        await(() -> "手机号或密码错误".equals(toast()));
    }

    @Test
    public void emptyOrMalformedInputIsCaughtBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The cases, in order: an empty phone, a 10-digit phone, a password of one space, and a
        // 4-character password. Each is expected to give its own string resource as a toast.
        String[][] cases = {
                {"", "abc12345", login.getString(R.string.login_phone_empty)},
                {"1391234567", "abc12345", login.getString(R.string.login_invalid_phone)},
                {"13912345678", " ", login.getString(R.string.login_password_empty)},
                {"13912345678", "abc1", login.getString(R.string.login_invalid_password)},
        };
        for (String[] c : cases) {
            type(login, R.id.login_edt_username, c[0]);
            type(login, R.id.login_edt_password, c[1]);
            click(login, R.id.login_btn_in);
            assertEquals(c[2], toast());
        }
        // No loading dialog is showing after all the cases, which the test takes to mean that no
        // request was started.
        assertFalse(LoadingDialog.isShow());
    }
}
