/*
 * Runs the degree application (identity, phone, credit report) under Robolectric against the
 * server's DegreeApply and Ledger state. Steps are preset with DegreeApply before open() builds
 * ApplyDegreeAcitivity and waits for the static ApplyDegreeProgressInfo to load; setUp clears that
 * info first. startedFrom() takes an activity the application started and stops the application
 * behind it. backFrom() returns from it by replaying restart, result and resume. The credit report
 * path chains logIn, answer and verify, reading codes from PictureCode and the server's outbox,
 * while child() finds the form the credit page is showing.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.common.ShowWithWebViewActivity;
import com.altevia.starcredit.main.home.PopWithTransparentTipsActivity;
import com.altevia.starcredit.server.DegreeApply;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.pick;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyDegreeAcitivityTest {

    private Users.User user;
    private ActivityController<ApplyDegreeAcitivity> controller;

    @Before
    public void setUp() {
        server();
        user = registered("abc12345");
        // Cleared so that open() waits for this test's own progress load.
        ApplyDegreeProgressInfo.setApplyProgressInfo(null);
    }

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void opensItsOwnPagesAndProgressAndKeepsTheProgressWhenRecreated() {
        ApplyDegreeAcitivity activity = open();
        // page() looks these types up in the activity's own fragment manager, so this checks that
        // the activity hosts the applydegree step fragments.
        assertTrue(page(UserInfoFragment.class) != null && page(PhoneAuthFragment.class) != null);
        assertEquals("1", ApplyDegreeProgressInfo.getInstance().getIdentityInfo().getStatus());
        // With identity not passed, the credit page shows its locked label.
        assertEquals(activity.getString(R.string.credit_auth_lock), text(child(), R.id.tv_degree_auth_status));

        // The bundle is saved, the static progress is cleared and a new activity is created from
        // the bundle. The progress comes back all the same, so it is restored from saved state.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        ApplyDegreeProgressInfo.setApplyProgressInfo(null);
        Robolectric.buildActivity(ApplyDegreeAcitivity.class).create(saved);
        assertEquals("1", ApplyDegreeProgressInfo.getInstance().getIdentityInfo().getStatus());
    }

    @Test
    public void theIdentityStepSubmitsAfterTheAgreementAndUnlocksTheCreditPage() {
        open();
        View form = page(UserInfoFragment.class).getView();
        ((TextView) form.findViewById(R.id.et_name)).setText("王小明");
        // Six area digits, eight birth digits and three more make 17; checkChar adds the 18th.
        String first = "32010219950715123";
        ((TextView) form.findViewById(R.id.et_idcard)).setText(first + StudentApply.checkChar(first));
        pick(form.findViewById(R.id.tv_xueli), 3);
        pick(form.findViewById(R.id.tv_marital_status), 1);
        pick(form.findViewById(R.id.tv_have_pay), 1);
        form.findViewById(R.id.btn_sure).performClick();
        // Submitting opens the agreement page; the identity request is sent only once its OK
        // result comes back through backFrom.
        PopWithWebViewActivity agreement = startedFrom(PopWithWebViewActivity.class);
        click(agreement, R.id.btn_sure);
        backFrom(agreement);

        await(() -> "身份信息已提交".equals(toast()));
        // userKind becomes "2" for this application, where the credit application sets "1".
        assertEquals("2", user.userKind);
        assertEquals("3", user.state(Ledger.Credit.class).identity);
        assertEquals(form.getContext().getString(R.string.user_info_pass),
                ((TextView) form.findViewById(R.id.btn_sure)).getText().toString());
        // A passed identity unlocks the credit page, which then shows its login form.
        await(() -> child() instanceof CreditAuthLoginFragment);

        // Applying again after a reset (as resetCustomerInfo leaves the steps), the stored answers
        // are shown and submitted as they are: what is sent and kept is what the form shows.
        String degree = ((TextView) form.findViewById(R.id.tv_xueli)).getText().toString();
        String marital = ((TextView) form.findViewById(R.id.tv_marital_status)).getText().toString();
        String payFund = ((TextView) form.findViewById(R.id.tv_have_pay)).getText().toString();
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        // Every step is set back to "0" on the server, and the activity and the static progress
        // are dropped, so the reopened activity loads them again.
        credit.identity = credit.phone = credit.school = credit.report = "0";
        controller.pause().stop().destroy();
        ApplyDegreeProgressInfo.setApplyProgressInfo(null);
        open();
        View again = page(UserInfoFragment.class).getView();
        assertEquals(payFund, ((TextView) again.findViewById(R.id.tv_have_pay)).getText().toString());
        again.findViewById(R.id.btn_sure).performClick();
        agreement = startedFrom(PopWithWebViewActivity.class);
        click(agreement, R.id.btn_sure);
        backFrom(agreement);

        // Passes once the server records identity "3" again and the reopened form shows the pass
        // label; the three picked answers must then be unchanged.
        await(() -> "3".equals(credit.identity) && form.getContext().getString(R.string.user_info_pass)
                .equals(((TextView) again.findViewById(R.id.btn_sure)).getText().toString()));
        assertEquals(degree, ((TextView) again.findViewById(R.id.tv_xueli)).getText().toString());
        assertEquals(marital, ((TextView) again.findViewById(R.id.tv_marital_status)).getText().toString());
        assertEquals(payFund, ((TextView) again.findViewById(R.id.tv_have_pay)).getText().toString());
    }

    @Test
    public void thePhoneStepWaitsThenPassesIntoTheDegreeProgress() {
        DegreeApply.identityPassed(user);
        open();
        View phone = page(PhoneAuthFragment.class).getView();
        ((TextView) phone.findViewById(R.id.et_phone_number)).setText(user.phone);
        ((TextView) phone.findViewById(R.id.et_phone_pwd)).setText("123456");
        phone.findViewById(R.id.btn_next).performClick();
        // The code dialog, not the operator-wait dialog shown while the request is under way.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_withdraw_cash_dynamic_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_withdraw_cash_dynamic_code)).setText(server().outbox.code(user.phone, "authMobile"));
        dialog.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Status "2" comes first while operator data is collected. Each later check moves the
        // clock 30 seconds so the page's status checks run until the status reaches "3".
        await(() -> "2".equals(ApplyDegreeProgressInfo.getInstance().getAuthMobile().getStatus()));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return "3".equals(ApplyDegreeProgressInfo.getInstance().getAuthMobile().getStatus());
        });
        assertEquals("运营商认证通过", ((TextView) phone.findViewById(R.id.tv_phone_auth_status)).getText().toString());
        assertEquals("3", user.state(Ledger.Credit.class).phone);
    }

    @Test
    public void theCreditReportPassesThroughLoginQuestionsAndIdentityCodeAndTheApplicationReturns() {
        DegreeApply.identityPassed(user);
        DegreeApply.phonePassed(user);
        // With 0 as the second argument, the account yields a good report; 5 in the next test
        // yields the refusal naming five overdue months.
        DegreeApply.BureauAccount account = DegreeApply.openBureauAccount(user, 0);
        ApplyDegreeAcitivity activity = open();
        await(() -> child() instanceof CreditAuthLoginFragment);
        // The no-credit-service link opens a web page titled with the guide string. Restart and
        // resume then bring the application back without any result.
        child().getView().findViewById(R.id.tv_no_credit_service).performClick();
        assertEquals(activity.getString(R.string.credit_auth_guide),
                startedFrom(ShowWithWebViewActivity.class).getIntent().getStringExtra("string_title"));
        controller.restart().resume();

        // Right picture code, right answers, then the identity code: the full path to a passed
        // report.
        logIn(account, true);
        answer(account, true);
        verify();

        await(() -> child() instanceof CreditAuthStatusFragment);
        assertEquals("征信报告良好，认证通过", text(child(), R.id.tv_degree_auth_status));
        assertEquals("3", user.state(Ledger.Credit.class).report);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongCodesAndAnswersAreRefusedAndABadRecordFailsUntilReAuthAndReset() {
        DegreeApply.identityPassed(user);
        DegreeApply.BureauAccount account = DegreeApply.openBureauAccount(user, 5);
        open();
        await(() -> child() instanceof CreditAuthLoginFragment);
        logIn(account, false);
        // A wrong picture code is refused with a toast and the login form stays, so logIn can
        // simply be called again.
        await(() -> "验证码错误，请重新输入".equals(toast()));
        logIn(account, true);
        // Wrong answers send the flow back to the login form, which must be passed again.
        answer(account, false);
        await(() -> child() instanceof CreditAuthLoginFragment);
        logIn(account, true);
        answer(account, true);
        verify();

        await(() -> child() instanceof CreditAuthStatusFragment);
        assertEquals("征信报告显示近两年逾期5个月，认证未通过", text(child(), R.id.tv_degree_auth_status));
        // Re-auth after the refusal opens the verify form. Its reset link asks for confirmation,
        // and after that the login form returns with the server's report state back at "0".
        child().getView().findViewById(R.id.btn_degree_reauth).performClick();
        await(() -> child() instanceof CreditAuthVerifyFragment);
        child().getView().findViewById(R.id.reset_credit_auth).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> child() instanceof CreditAuthLoginFragment && "0".equals(user.state(Ledger.Credit.class).report));
    }

    @Test
    public void withAllThreeStepsPassedItReturnsToHomeWhichShowsTheGrantedLimit() {
        DegreeApply.identityPassed(user);
        DegreeApply.phonePassed(user);
        signIn(user, "abc12345");
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // With identity and phone passed, home shows the apply_credit entry. Tapping it starts the
        // application, and its intent is kept so the result can be delivered later.
        await(() -> home.get().findViewById(R.id.apply_credit) != null);
        click(home.get(), R.id.apply_credit);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        // The report passes only after home is stopped, so the application opens with all three
        // steps done. It finishes with RESULT_OK and the all-pass toast.
        DegreeApply.reportPassed(user);
        controller = Robolectric.buildActivity(ApplyDegreeAcitivity.class, started).setup();
        ApplyDegreeAcitivity activity = controller.get();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.all_credit_pass_tips), toast());
        // The server grants a total limit of 8000, compared with zero tolerance; home formats it
        // as 8,000.00.
        assertEquals(8000, user.state(Ledger.Credit.class).totalLimit, 0);
        home.restart();
        // Home gets the result in Android's order, restart then result then resume; the idle lets
        // it open the tips popup with the limit.
        shadowOf(home.get()).receiveResult(started, Activity.RESULT_OK, null);
        home.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("8,000.00", text(next(home.get(), PopWithTransparentTipsActivity.class), R.id.tv_limit));
        await(() -> home.get().findViewById(R.id.tv_amount) != null);
        assertEquals("8,000.00", text(home.get(), R.id.tv_amount));
    }

    private ApplyDegreeAcitivity open() {
        signIn(user, "abc12345");
        controller = Robolectric.buildActivity(ApplyDegreeAcitivity.class).setup();
        // A set identity info means the progress load has finished.
        await(() -> ApplyDegreeProgressInfo.getInstance().getIdentityInfo() != null);
        return controller.get();
    }

    /**
     * Returns the first fragment of the type in the activity's manager, or null when none is
     * present.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The form or status page the credit page shows, once its view is up. */
    private Fragment child() {
        // Idling first runs pending fragment transactions. Returning null until the child has a
        // view makes the instanceof checks in await fail until the form is ready.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment child = page(CreditAuthFragment.class).getChildFragmentManager()
                .findFragmentById(R.id.credit_auth_content_fragment);
        return child != null && child.getView() != null ? child : null;
    }

    /** Logs in to the bureau on the login form with a new picture's code, or a wrong one. */
    private void logIn(DegreeApply.BureauAccount account, boolean rightCode) {
        View form = child().getView();
        // The new picture is requested before anything is typed, so the code typed belongs to the
        // token the form now holds.
        String code = newPicture((CreditAuthBaseFragment) child());
        ((TextView) form.findViewById(R.id.et_credit_name)).setText(account.account);
        ((TextView) form.findViewById(R.id.et_credit_pwd)).setText(account.password);
        ((TextView) form.findViewById(R.id.et_pic_code)).setText(rightCode ? code : code + "0");
        // A wrong code is the right one with "0" appended, so it is longer and can never match.
        form.findViewById(R.id.btn_credit_sure).performClick();
    }

    /** Taps the picture for a new one and reads its code, once the form has its token. */
    private String newPicture(CreditAuthBaseFragment form) {
        String old = form.creditToken;
        // Tapping the picture fetches a new one; a changed creditToken marks its arrival, after
        // which PictureCode.shown gives the server's code for this user.
        form.getView().findViewById(R.id.iv_pic_code).performClick();
        await(() -> form.creditToken != null && !form.creditToken.equals(old));
        return PictureCode.shown(user);
    }

    /** Answers the security questions (rightly or not) and returns to the application. */
    private void answer(DegreeApply.BureauAccount account, boolean rightly) {
        CreditAuthQuestionActivity questions = startedFrom(CreditAuthQuestionActivity.class);
        RecyclerView list = questions.findViewById(R.id.rc_question);
        for (int i = 0; i < account.questions.size(); i++) {
            // Answers are letters, with 'A' as 0. A wrong choice takes the next option and wraps
            // after four, so answer 'D' (3) becomes option 0.
            int option = account.questions.get(i).answer.charAt(0) - 'A';
            // Scrolled into view, as the list shows only the questions that fit.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Option views are found by their offset from R.id.tag_common_starone.
            list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tag_common_starone + (rightly ? option : (option + 1) % 4)).performClick();
        }
        // The dialog shown before submitting is remembered so the await waits for a new one, whose
        // positive button is then pressed.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(questions, R.id.btn_next);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The questions activity finishes itself after the confirmation, and only then is its
        // result handed back.
        await(questions::isFinishing);
        backFrom(questions);
    }

    /** Types the identity code from the outbox and the picture's code on the verify form. */
    private void verify() {
        await(() -> child() instanceof CreditAuthVerifyFragment);
        View form = child().getView();
        // The identity code is the last one the outbox holds for the user's phone under
        // DegreeApply.IDENTITY_CODE, typed together with the new picture's code.
        String code = newPicture((CreditAuthBaseFragment) child());
        ((TextView) form.findViewById(R.id.et_verify_code)).setText(
                server().outbox.code(user.phone, DegreeApply.IDENTITY_CODE));
        ((TextView) form.findViewById(R.id.et_pic_code)).setText(code);
        form.findViewById(R.id.btn_verify_sure).performClick();
    }

    /** The activity the application started, with the application stopped behind it. */
    private <T extends Activity> T startedFrom(Class<T> type) {
        T started = next(controller.get(), type);
        // Stopping the application matches what Android does when another activity covers it;
        // backFrom undoes it.
        controller.pause().stop();
        return started;
    }

    /** Back from a finished activity as Android does it: restart, the result, then resume. */
    private void backFrom(Activity finished) {
        // The assertion fails here if the started activity ended with RESULT_CANCELED.
        assertNotEquals(Activity.RESULT_CANCELED, shadowOf(finished).getResultCode());
        controller.restart();
        shadowOf(controller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller.resume();
        // Idling runs the work that the result and the resume posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads text from a fragment's view; it is used for the credit page's child forms.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
