/*
 * Drives the screen that raises a granted credit limit through a city's housing-fund or
 * social-security login, against the in-test server from `server()`. `setUp` resets that server,
 * registers a user and signs them in, and `tearDown` signs them out, so each test starts with one
 * fresh signed-in user. A test seeds the server through `Home` and `LiftLimit`, builds the
 * activity, picks a province and then a city, and fills the login rows with `fillForm`. It then
 * submits and checks both what the screen returns and what the server's ledger now holds.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.LiftLimitResult;
import com.altevia.starcredit.server.Home;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.LiftLimit;
import com.altevia.starcredit.server.PictureCode;
import com.altevia.starcredit.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.pick;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiftLimitAcitivityTest {

    /**
     * The user that `setUp` registers with password "abc12345" and signs in; the tests seed the
     * server's state for this user and read it back.
     */
    private Users.User user;

    @Before
    public void setUp() {
        // Calls `server()` before registering, so the user below is created on that server.
        server();
        user = registered("abc12345");
        signIn(user, "abc12345");
    }

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void aFundLoginRaisesTheLimit() {
        // Gives the user a 5000 limit at rate 1.5, and opens a fund account for them at city
        // "310100" with the values 8000 and 36; the province and city picks at index 0 are
        // expected to reach that city.
        Home.grantLimit(user, 5000, 1.5);
        LiftLimit.Account account = LiftLimit.openAccount(user, 1, "310100", 8000, 36);
        LiftLimitAcitivity activity = Robolectric.buildActivity(LiftLimitAcitivity.class).setup().get();
        pick(activity.findViewById(R.id.tv_provinces), 0);
        pick(activity.findViewById(R.id.tv_city), 0);
        // With the limit only granted, the city's form is expected to show a picture code, so
        // `fillForm` returns a code and not null.
        assertNotNull(fillForm(activity, account.account, account.password));
        click(activity, R.id.btn_sure);

        // Submitting finishes the activity once the server answers, so the result intent is only
        // read after that.
        await(activity::isFinishing);
        LiftLimitResult result = (LiftLimitResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra("str_LiftLimitResult");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The total is the old limit plus the increase: 5000 + 5800 = 10800. The server's credit
        // state must show the same available limit, not only the returned result.
        assertEquals(5800, result.getIncreaseLimit(), 0);
        assertEquals(10800, result.getTotalLimit(), 0);
        assertEquals(10800, user.state(Ledger.Credit.class).availableLimit, 0);
    }

    @Test
    public void aSupplementOnTheSocialSecurityTabPutsTheApplicationBackIntoReviewAndAFormlessCitySendsNothing() {
        // The user passed the steps with "2" and was then refused with "1" and a 30-day wait, so
        // the restart screen is used rather than the plain lift-limit screen.
        Home.stepsPassed(user, "2");
        Home.refuse(user, "1", "综合评分不足", 30);
        LiftLimit.Account account = LiftLimit.openAccount(user, 2, "440300", 6000, 24);
        LiftLimitRestartAcitivity activity = Robolectric.buildActivity(LiftLimitRestartAcitivity.class).setup().get();
        // Switches to the social-security tab before choosing a place, so the form loaded is that
        // tab's form for city 1 of province 1.
        click(activity, R.id.tv_social);
        pick(activity.findViewById(R.id.tv_provinces), 1);
        pick(activity.findViewById(R.id.tv_city), 1);
        fillForm(activity, account.account, account.password);
        // A city listed without a login form: the last city's filled form and token are not sent for it.
        pick(activity.findViewById(R.id.tv_city), 2);
        // City 2 has no login form, so the screen only shows a toast. The submit button stays
        // enabled, and pressing it asks for a new verification code instead of sending the earlier
        // city's form and token.
        await(() -> "当前城市可能不支持".equals(toast()));
        assertTrue(activity.findViewById(R.id.btn_sure).isEnabled());
        click(activity, R.id.btn_sure);
        assertEquals("请重新获取验证码", toast());

        pick(activity.findViewById(R.id.tv_city), 1);
        // Returning to city 1 reloads its form, and this time no picture code is shown, so
        // `fillForm` returns null.
        assertNull(fillForm(activity, account.account, account.password));
        click(activity, R.id.btn_sure);

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("str_LiftLimitResult"));
        // Home status "2" afterwards shows the application went back into review, rather than the
        // refusal status set above.
        assertEquals("2", Home.status(user));
    }

    @Test
    public void aRefusedLoginShowsTheReasonAndANewCodeAndAnotherProvinceClearsTheCity() {
        Home.grantLimit(user, 5000, 1.5);
        LiftLimit.Account account = LiftLimit.openAccount(user, 1, "310100", 8000, 36);
        LiftLimitAcitivity activity = Robolectric.buildActivity(LiftLimitAcitivity.class).setup().get();
        pick(activity.findViewById(R.id.tv_provinces), 0);
        pick(activity.findViewById(R.id.tv_city), 0);
        // The password "wrong1" does not match the account, so the server refuses the login.
        String code = fillForm(activity, account.account, "wrong1");
        click(activity, R.id.btn_sure);

        // After a refusal, three things must all hold before the test goes on: the message is
        // toasted, a new picture code has replaced the one typed, and the code field is cleared.
        // The submit button stays disabled until the form is valid again.
        await(() -> "账号或密码错误，请重新输入".equals(toast()) && !code.equals(PictureCode.shown(user))
                && text(activity, R.id.et_pic_code).isEmpty());
        assertFalse(activity.findViewById(R.id.btn_sure).isEnabled());

        // Choosing another province empties the city. Refreshing the picture code must not enable
        // submit without a city, and the server's total limit stays at the granted 5000.
        pick(activity.findViewById(R.id.tv_provinces), 2);
        assertEquals("", text(activity, R.id.tv_city));
        click(activity, R.id.iv_pic_code);
        assertFalse(activity.findViewById(R.id.btn_sure).isEnabled());
        assertEquals(5000, user.state(Ledger.Credit.class).totalLimit, 0);
    }

    /** Waits for the city's form, types the account, the password and the picture's code if it shows one. */
    private String fillForm(Activity activity, String account, String password) {
        // Rows are added once the city's form has loaded from the server, so the test waits for at
        // least one child. The account and password fields are then found by the view ids 0 and 1
        // inside the rows.
        ViewGroup rows = activity.findViewById(R.id.rc_lift_limit_content);
        await(() -> rows.getChildCount() > 0);
        ((TextView) rows.findViewById(0)).setText(account);
        ((TextView) rows.findViewById(1)).setText(password);
        // Returns null when the picture-code row is hidden. Otherwise it types the code the server
        // last showed this user and returns that code, so callers can tell whether a code was
        // asked for and which one.
        if (activity.findViewById(R.id.layout_pic_code).getVisibility() != View.VISIBLE) {
            return null;
        }
        type(activity, R.id.et_pic_code, PictureCode.shown(user));
        return PictureCode.shown(user);
    }
}
