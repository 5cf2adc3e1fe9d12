/*
 * Runs the three-step credit application (identity, school roll, phone) under Robolectric against
 * the server's StudentApply and Ledger state. Most tests preset earlier steps on the server and
 * open ApplyCreditActivity on a page through open(). They then fill forms with the AppTestSupport
 * helpers and use await() until the server's reply reaches the screen. Progress lives in the
 * static ApplyProgressInfo, which setUp clears so that open() waits for a fresh load. The phone
 * page's status checks only run when poll() moves the main looper's clock forward.
 */
package com.altevia.starcredit.main.applycredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.home.PopWithTransparentSureActivity;
import com.altevia.starcredit.main.home.PopWithTransparentTipsActivity;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.PictureCode;
import com.altevia.starcredit.server.StudentApply;
import com.altevia.starcredit.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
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
public class ApplyCreditActivityTest {

    /**
     * One password serves for registering in setUp and for every sign-in, so signIn matches the
     * registered account.
     */
    private static final String PWD = "abc12345";

    private Users.User user;
    private ActivityController<ApplyCreditActivity> controller;

    @Before
    public void setUp() {
        server();
        // Cleared so that open()'s await on getIdentityInfo() waits for this test's load instead
        // of passing on progress left by an earlier test.
        ApplyProgressInfo.setApplyProgressInfo(null);
        user = registered(PWD);
    }

    /** Signs out again: the session is static and outlives the test class. */
    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void opensOnTheRequestedPageWithEachStepsState() {
        // Identity and school are passed on the server before opening, so page 1 shows the name
        // read back from the server and the passed school status.
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        StudentApply.passSchool(user);
        ApplyCreditActivity activity = open(1);

        assertEquals(1, activity.contentPager.getCurrentItem());
        assertEquals("张三", text(activity, R.id.et_name));
        // A passed identity step turns the submit button into a disabled pass label.
        assertEquals(activity.getString(R.string.user_info_pass), text(activity, R.id.btn_sure));
        assertFalse(activity.findViewById(R.id.btn_sure).isEnabled());
        assertEquals("学籍认证通过", text(activity, R.id.tv_school_auth_status));
        // The phone form is built because both earlier steps have passed.
        assertNotNull(activity.findViewById(R.id.et_phone_number));
    }

    @Test
    public void identityPassesAfterTheTermsAndUnlocksTheOtherSteps() {
        ApplyCreditActivity activity = open(0);
        // With identity not yet passed, the phone step shows its locked label.
        assertEquals(activity.getString(R.string.phone_auth_lock), text(activity, R.id.tv_phone_auth_status));
        type(activity, R.id.et_name, "李四");
        type(activity, R.id.et_idcard, id(user, "19980512"));
        click(activity, R.id.btn_sure);
        // Submitting opens the terms page first; the identity request only goes out after
        // acceptTerms hands its result back.
        acceptTerms(activity);

        await(() -> "身份认证成功".equals(toast()));
        assertEquals(activity.getString(R.string.user_info_pass), text(activity, R.id.btn_sure));
        assertNotNull(activity.findViewById(R.id.et_phone_number));
        // Once identity passes, the server's user has userKind "1" and the name typed on the form.
        assertEquals("1", user.userKind);
        assertEquals("李四", user.name);
    }

    @Test
    public void aRefusedIdentityShowsTheServersReason() {
        ApplyCreditActivity activity = open(0);
        type(activity, R.id.et_name, "王五");
        // A birth date exactly fifteen years before today makes the holder under 18; the server
        // refuses it, and the app shows the server's message in an alert dialog rather than a
        // toast.
        type(activity, R.id.et_idcard, id(user, LocalDate.now().minusYears(15).toString().replace("-", "")));
        click(activity, R.id.btn_sure);
        acceptTerms(activity);

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "未满18周岁，暂不能申请".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // After a refusal the submit button is enabled again so the form can be sent once more.
        assertTrue(activity.findViewById(R.id.btn_sure).isEnabled());
    }

    @Test
    public void theIdentityFormCatchesABadNameIdNumberOrCode() {
        ApplyCreditActivity activity = open(0);
        type(activity, R.id.et_name, "Tom张");
        // The name field drops the Latin letters as they are typed and leaves one character, which
        // the check then refuses as a name.
        assertEquals("张", text(activity, R.id.et_name));
        type(activity, R.id.et_idcard, id(user, "19990101"));
        click(activity, R.id.btn_sure);
        assertEquals("请正确输入姓名", toast());

        String idNo = id(user, "19990101");
        type(activity, R.id.et_name, "张三");
        // Replacing the check character with one that surely differs ('2' for '1', otherwise '1')
        // leaves a well-formed number whose checksum fails.
        type(activity, R.id.et_idcard, idNo.substring(0, 17) + (idNo.charAt(17) == '1' ? '2' : '1'));
        click(activity, R.id.btn_sure);
        assertEquals("请正确输入身份证号", toast());
        // February 31 is not a date, so this number is refused even though its check character is
        // correct.
        type(activity, R.id.et_idcard, id(user, "20000231"));
        click(activity, R.id.btn_sure);
        assertEquals("请正确输入身份证号", toast());

        type(activity, R.id.et_idcard, idNo);
        // A two-character invitation code is refused before any terms page is started.
        type(activity, R.id.et_code, "12");
        click(activity, R.id.btn_sure);
        assertEquals("该邀请码无效", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void schoolRollByXuejiPassesWithTheChosenStartMonth() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        ApplyCreditActivity activity = open(1);
        click(activity, R.id.layout_xueji);
        type(activity, R.id.et_xueji_school_name, "浙江大学");
        type(activity, R.id.et_xueji_college_name, "计算机学院");
        type(activity, R.id.et_xueji_major_name, "软件工程");
        pick(activity.findViewById(R.id.tv_xueji_cengci), 1);
        pick(activity.findViewById(R.id.tv_xueji_type), 0);
        pick(activity.findViewById(R.id.tv_xueji_xuezhi), 2);
        // September of last year is chosen. DatePicker months count from 0, so month 8 shows as
        // 9月.
        int year = LocalDate.now().getYear() - 1;
        click(activity, R.id.layout_xueji_time);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.xueji_date_picker)).updateDate(year, 8, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        // The date dialog is opened again and confirmed unchanged; the next assertion checks that
        // this keeps the chosen month.
        click(activity, R.id.layout_xueji_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        assertEquals(year + "年9月", text(activity, R.id.tv_xueji_time));
        click(activity, R.id.btn_xueji_sure);

        await(() -> activity.findViewById(R.id.tv_school_auth_status) != null);
        assertEquals("学籍认证通过", text(activity, R.id.tv_school_auth_status));
        assertEquals("3", user.state(Ledger.Credit.class).school);
        // Four years from the start month: the withdrawal screen refuses a tenor past it.
        assertEquals(LocalDate.of(year + 4, 9, 1).toString(), user.state(Ledger.Credit.class).leavesSchool);
    }

    @Test
    public void recreatedTheBackArrowStillLeavesTheSchoolFormForTheChoice() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        open(1);
        // Recreating the activity rebuilds its fragments. The test then checks that the back arrow
        // still returns from the xueji form to the choice of method instead of finishing the
        // activity.
        controller.recreate();
        ApplyCreditActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.layout_xueji) != null && activity.findViewById(R.id.layout_xueji).isShown());
        click(activity, R.id.layout_xueji);
        assertTrue(activity.findViewById(R.id.et_xueji_school_name).isShown());

        click(activity, R.id.title_left_icon);
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.layout_xueji).isShown());
    }

    @Test
    public void schoolRollByXuexinRefusesAWrongPictureCodeAndFetchesANewOne() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        ApplyCreditActivity activity = open(1);
        click(activity, R.id.layout_xuexin);
        SchoolAuthXuexinFragment xuexin = (SchoolAuthXuexinFragment) ((SchoolAuthFragment) activity.fragments.get(1))
                .fragments.get(SchoolAuthXuexinFragment.class.getName());
        // The picture code arrives asynchronously; a set picCodeInfo and a drawable holding a
        // bitmap show that it has loaded.
        await(() -> xuexin.picCodeInfo != null);
        String token = xuexin.picCodeInfo.getChsiToken();
        assertNotNull(((BitmapDrawable) xuexin.ivPicCode.getDrawable()).getBitmap());
        type(activity, R.id.et_xuexin_name, "张三");
        type(activity, R.id.et_xuexin_pwd, "chsi#2024");
        // Picks a code that cannot equal the one shown: 0000, or 1111 when the shown code is
        // itself 0000.
        type(activity, R.id.et_xuexin_code, "0000".equals(PictureCode.shown(user)) ? "1111" : "0000");
        click(activity, R.id.btn_xuexin_sure);
        // A wrong code makes the fragment fetch a new picture, seen as a changed chsi token, so
        // the right code is read again from PictureCode.shown.
        await(() -> "验证码错误".equals(toast()) && !token.equals(xuexin.picCodeInfo.getChsiToken()));

        type(activity, R.id.et_xuexin_code, PictureCode.shown(user));
        click(activity, R.id.btn_xuexin_sure);
        await(() -> activity.findViewById(R.id.tv_school_auth_status) != null);
        assertEquals("学籍认证通过", text(activity, R.id.tv_school_auth_status));
    }

    @Test
    public void phoneWithAnSmsCodeAndResendWaitsThenPassesAndTheApplicationReturns() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        StudentApply.passSchool(user);
        ApplyCreditActivity activity = open(2);
        PhoneAuthFragment phone = (PhoneAuthFragment) activity.fragments.get(2);
        type(activity, R.id.et_phone_number, user.phone);
        type(activity, R.id.et_phone_pwd, "123456");
        click(activity, R.id.btn_next);
        await(() -> phone.dialog != null && phone.dialog.isShowing());
        // The server's outbox keeps the last code sent to a number for a purpose; this one is kept
        // so a resent code can be told apart from it.
        String sent = server().outbox.code(user.phone, "authMobile");

        View resend = phone.dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
        // Moving the main looper's clock 61 seconds forward runs the dialog's resend countdown
        // out, after which the resend button must be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Waits until the outbox holds a different code, so the code typed next is the resent one.
        await(() -> !sent.equals(server().outbox.code(user.phone, "authMobile")));
        ((TextView) phone.dialog.findViewById(R.id.edt_withdraw_cash_dynamic_code)).setText(server().outbox.code(user.phone, "authMobile"));
        phone.dialog.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        // Runs the work the confirm click posts with a short delay before the status page is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        await(() -> activity.findViewById(R.id.tv_phone_auth_status) != null);
        // The page first shows the waiting status for operator data. poll then advances the
        // 30-second checks until the activity finishes with RESULT_OK.
        assertEquals("运营商数据采集中，请耐心等待", text(activity, R.id.tv_phone_auth_status));
        poll(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3", user.state(Ledger.Credit.class).phone);
    }

    @Test
    public void phoneWithPictureAndQueryCodesCanBeRetriedAfterItFails() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        ApplyCreditActivity activity = open(2);
        PhoneAuthFragment phone = (PhoneAuthFragment) activity.fragments.get(2);
        // The number keeps the user's length but starts with 133. With it, the server goes through
        // the picture-code and query-code dialog and then fails it as not registered in the user's
        // name.
        String telecom = "133" + user.phone.substring(3);
        type(activity, R.id.et_phone_number, telecom);
        type(activity, R.id.et_phone_pwd, "654321");
        click(activity, R.id.btn_next);
        await(() -> phone.dialog != null && phone.dialog.isShowing());
        ((TextView) phone.dialog.findViewById(R.id.edt_verify_image_code)).setText(PictureCode.shown(user));
        phone.dialog.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        await(() -> phone.dialog.isShowing() && phone.dialog.findViewById(R.id.edt_verify_query_code).isShown());
        ((TextView) phone.dialog.findViewById(R.id.edt_verify_query_code)).setText(server().outbox.code(telecom, "authMobileQuery"));
        phone.dialog.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The failure only shows after the status checks have run, so poll is used instead of a
        // plain await.
        poll(() -> activity.findViewById(R.id.btn_phone_reauth) != null && activity.findViewById(R.id.btn_phone_reauth).isShown());
        assertEquals("运营商认证未通过：该手机号非本人实名登记", text(activity, R.id.tv_phone_auth_status));

        // Re-authentication brings the phone form back.
        click(activity, R.id.btn_phone_reauth);
        assertTrue(activity.findViewById(R.id.et_phone_number).isShown());
    }

    @Test
    public void thePhoneFormCatchesABadNumberOrServicePassword() {
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        ApplyCreditActivity activity = open(2);
        type(activity, R.id.et_phone_number, "1234567890");
        type(activity, R.id.et_phone_pwd, "123456");
        click(activity, R.id.btn_next);
        assertEquals("手机号格式不正确", toast());
        type(activity, R.id.et_phone_number, user.phone);
        type(activity, R.id.et_phone_pwd, "12ab56");
        click(activity, R.id.btn_next);
        assertEquals("服务密码格式不正确", toast());
    }

    @Test
    public void theApplicationReturnsWhenAllThreeStepsHavePassedAndHomeShowsTheGrantedLimit() {
        // This test starts from home: tapping the student entry and confirming the choice page
        // produces the intent that home starts for the application.
        signIn(user, PWD);
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        await(() -> home.get().findViewById(R.id.layout_student) != null);
        click(home.get(), R.id.layout_student);
        PopWithTransparentSureActivity choice = next(home.get(), PopWithTransparentSureActivity.class);
        click(choice, R.id.tv_sure);
        // Robolectric does not pass a finished activity's result back by itself, so the choice's
        // result is handed to home here; home then starts the application activity.
        shadowOf(home.get()).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped, as it would be behind the application.
        home.pause().stop();
        // All three steps are passed before the activity is built from home's intent, so it
        // finishes at once with RESULT_OK.
        StudentApply.passIdentity(user, "张三", id(user, "19990101"));
        StudentApply.passSchool(user);
        StudentApply.passPhone(user);
        ApplyCreditActivity activity = Robolectric.buildActivity(ApplyCreditActivity.class, started).setup().get();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Restart, result, resume is Android's order when returning with a result. The 500 ms idle
        // lets home open the tips popup with the 3,000.00 limit, and the home page then shows the
        // same amount.
        home.restart();
        shadowOf(home.get()).receiveResult(started, Activity.RESULT_OK, null);
        home.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("3,000.00", text(next(home.get(), PopWithTransparentTipsActivity.class), R.id.tv_limit));
        await(() -> home.get().findViewById(R.id.tv_amount) != null);
        assertEquals("3,000.00", text(home.get(), R.id.tv_amount));
    }

    /** Signs the user in and opens the application on a page, once its progress has loaded. */
    private ApplyCreditActivity open(int page) {
        // Signs in first, so the activity's progress request runs as this user.
        signIn(user, PWD);
        // The page_request extra picks the pager page the activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class).putExtra("page_request", page);
        controller = Robolectric.buildActivity(ApplyCreditActivity.class, intent).setup();
        // Progress loads asynchronously; a non-null identity info means the load has finished and
        // the pages reflect it.
        await(() -> ApplyProgressInfo.getInstance().getIdentityInfo() != null);
        return controller.get();
    }

    /** Confirms the terms page the identity step opens and hands its result back. */
    private static void acceptTerms(Activity activity) {
        // next returns the activity started from the given one; the terms result is passed back
        // without data.
        PopWithWebViewActivity terms = next(activity, PopWithWebViewActivity.class);
        click(terms, R.id.btn_sure);
        shadowOf(activity).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), null);
    }

    /** Lets the phone page's 30 s polls run until the condition holds. */
    private static void poll(java.util.function.BooleanSupplier condition) {
        // Each check first advances the main looper 30 seconds so the page's next check runs, and
        // then tests the condition; await repeats this until it holds.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return condition.getAsBoolean();
        });
    }

    /** An ID number with the right check character, born on the date, unique to the user. */
    private static String id(Users.User user, String birth) {
        // For an 11-digit phone, substring(8) is its last three digits, giving 6 + 8 + 3 = 17
        // characters. checkChar adds the 18th, which idNo.substring(0, 17) and charAt(17) rely on.
        String first = "110101" + birth + user.phone.substring(8);
        return first + StudentApply.checkChar(first);
    }
}
