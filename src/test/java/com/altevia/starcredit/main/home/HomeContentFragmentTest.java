/*
 * Checks which page the home content shows in the main screen for each application and credit
 * state the server reports, and where its buttons and popups lead. Each test seeds a user on the
 * in-test server, and `open` signs that user in and waits for the home content. The test then
 * clicks and follows started activities with `started`, or with `next` for popups that are built
 * automatically. `answer` hands a popup's result back to the main screen by hand, since
 * Robolectric does not deliver it. `setUp` clears the signed-in user and the fragment's static
 * refresh flag, so that no state leaks between tests.
 */
package com.altevia.starcredit.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.starcredit.AppTestSupport;
import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyType;
import com.altevia.starcredit.entities.LiftLimitResult;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.applycredit.ApplyCreditActivity;
import com.altevia.starcredit.main.applydegree.ApplyDegreeAcitivity;
import com.altevia.starcredit.main.applydegree.LiftLimitAcitivity;
import com.altevia.starcredit.server.Home;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {

    @Before
    public void setUp() {
        server();
        UserInfo.setUserInfo(null);
        // `shouldRefresh` is static, so a value set by an earlier test would otherwise change how
        // this test's home content loads.
        HomeContentFragment.shouldRefresh = false;
    }

    /** Signs out, so later tests start with nobody signed in. */
    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void showsThePageOfTheStateTheServerReports() {
        // Each user is registered separately and opened in a new main screen: a fresh user gets
        // the student/degree choice, and identity "3" gets the continue-applying page.
        assertPage(registered("abc12345"), R.id.layout_student);

        Users.User applying = registered("abc12345");
        applying.state(Ledger.Credit.class).identity = "3";
        assertPage(applying, R.id.apply_credit);

        Users.User refused = registered("abc12345");
        // Refusal "3" with a 12-day wait shows the reason and the wait. Refusal "2" instead offers
        // the school-status restart button.
        Home.refuse(refused, "3", "综合评分不足", 12);
        MainFragmentActivity main = assertPage(refused, R.id.reapply_credit_for_unavailable);
        assertText(main, R.id.tv_state, "综合评分不足");
        assertText(main, R.id.tv_date, "请于12天后重新申请");

        Users.User restart = registered("abc12345");
        Home.refuse(restart, "2", "学籍认证未通过", 30);
        assertPage(restart, R.id.btn_restart_to_xueji);

        // A granted user owing an overdue instalment: the server's notice shows in the tips popup.
        Users.User granted = registered("abc12345");
        Home.granted(granted, "2");
        // A 2100 loan in 3 instalments, dated one month and one day back, makes the test expect
        // exactly one instalment overdue and the overdue notice in the tips popup.
        Withdraw.lend(granted, 2100, 3, LocalDate.now().minusMonths(1).minusDays(1));
        main = assertPage(granted, R.id.get_money);
        assertText(main, R.id.tv_amount, "5,900.00");
        assertText(main, R.id.tv_should_pay_period, "725.20元");
        assertEquals("您有1期账单已逾期，请尽快还款", tips());
    }

    @Test
    public void choosingStudentConfirmsAndOpensTheStudentApplication() {
        MainFragmentActivity main = open(registered("abc12345"));
        click(main, R.id.layout_student);
        // The popup must carry `ApplyType.STUDENT`. It is then built from that very intent, so it
        // shows the student tips and sets its result when confirmed.
        Intent asked = started(main, PopWithTransparentSureActivity.class);
        assertEquals(ApplyType.STUDENT, asked.getSerializableExtra("str_poptype"));
        PopWithTransparentSureActivity pop = Robolectric.buildActivity(PopWithTransparentSureActivity.class, asked).setup().get();
        assertText(pop, R.id.tv_type, pop.getString(R.string.select_student_tips));
        click(pop, R.id.tv_sure);

        answer(main, asked, pop);
        started(main, ApplyCreditActivity.class);
    }

    @Test
    public void aStudentChoosingDegreeConfirmsTwiceThenGetsTheDegreeApplication() {
        Users.User student = registered("abc12345");
        // User kind "1" is a student. Choosing degree first shows a warning inside the popup, and
        // only the second confirmation sets the result that makes the main screen open the degree
        // application.
        student.userKind = "1";
        MainFragmentActivity main = open(student);
        click(main, R.id.layout_degree);
        Intent asked = started(main, PopWithTransparentSureActivity.class);
        PopWithTransparentSureActivity pop = Robolectric.buildActivity(PopWithTransparentSureActivity.class, asked).setup().get();
        click(pop, R.id.tv_sure);
        assertEquals(View.VISIBLE, pop.findViewById(R.id.pop_warn).getVisibility());
        click(pop, R.id.tv_warn_sure);

        answer(main, asked, pop);
        started(main, ApplyDegreeAcitivity.class);
    }

    @Test
    public void aGrantedLimitShowsItsPopupAndTheCreditPage() {
        Users.User user = registered("abc12345");
        // After passing the steps with "1", tapping the home tab queries the limit. The server
        // grants 3,000.00 at 1.50%, moves the status to "4", and the page turns to the cash page.
        Home.stepsPassed(user, "1");
        MainFragmentActivity main = open(user);
        click(main, R.id.main_tabHome);

        PopWithTransparentTipsActivity pop = next(main, PopWithTransparentTipsActivity.class);
        assertText(pop, R.id.tv_limit, "3,000.00");
        assertText(pop, R.id.tv_rate, "费率：1.50%");
        await(() -> main.findViewById(R.id.get_money) != null);
        assertEquals("4", Home.status(user));
        assertEquals("提现只需首次审核，以后瞬时到账", tips());
    }

    @Test
    public void theLimitWaitsForEveryStepAndAFailedSchoolStepIsAskedForAgain() {
        Users.User user = registered("abc12345");
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        user.userKind = "1";
        // The identity and phone steps are set to "3", and the school step is left unset. The
        // fields are changed directly on the server's state between clicks, because each tap of
        // the home tab asks the server again.
        credit.identity = credit.phone = "3";
        MainFragmentActivity main = open(user);
        click(main, R.id.main_tabHome);
        await(() -> "请先完成学籍认证".equals(toast()));

        // School "4" is the failed state: no limit yet, and the restart button is offered. Only
        // school "3" releases the limit popup.
        credit.school = "4";
        click(main, R.id.main_tabHome);
        await(() -> main.findViewById(R.id.btn_restart_to_xueji) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_restart_to_xueji).getVisibility());

        credit.school = "3";
        click(main, R.id.main_tabHome);
        assertText(next(main, PopWithTransparentTipsActivity.class), R.id.tv_limit, "3,000.00");
    }

    @Test
    public void reapplyAsksForTheLimitAgain() {
        Users.User user = registered("abc12345");
        Home.stepsPassed(user, "2");
        signIn(user, "abc12345");
        // As after a limit query that failed.
        UserInfo.getInstance().setApplyStatus("5");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main, R.id.reapply_credit);

        PopWithTransparentTipsActivity pop = next(main, PopWithTransparentTipsActivity.class);
        assertText(pop, R.id.tv_limit, "8,000.00");
    }

    @Test
    public void startingOverAfterARefusalShowsTheApplyPage() {
        Users.User user = registered("abc12345");
        Home.stepsPassed(user, "1");
        // A zero-day wait lets the user start over at once: the apply page shows and the server
        // resets the status to "0".
        Home.refuse(user, "3", "综合评分不足", 0);
        MainFragmentActivity main = open(user);
        click(main, R.id.reapply_credit_for_unavailable);

        await(() -> main.findViewById(R.id.apply_credit) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.apply_credit).getVisibility());
        assertEquals("0", Home.status(user));
    }

    @Test
    public void startingOverBeforeTheWaitIsOverIsRefused() {
        Users.User user = registered("abc12345");
        // With 5 days still to wait, the server refuses the restart, the wait is toasted, and
        // status "3" stays.
        Home.refuse(user, "3", "综合评分不足", 5);
        MainFragmentActivity main = open(user);
        click(main, R.id.reapply_credit_for_unavailable);

        await(() -> "请于5天后重新申请".equals(toast()));
        assertEquals("3", Home.status(user));
    }

    @Test
    public void liftLimitOpensItsScreenAndItsResultRaisesTheLimitOrIsToasted() {
        Users.User user = registered("abc12345");
        Home.granted(user, "1");
        MainFragmentActivity main = open(user);
        click(main, R.id.lift_limit);
        Intent lift = started(main, LiftLimitAcitivity.class);

        LiftLimitResult none = new LiftLimitResult();
        none.setDisplayInfo("暂不满足提额条件");
        // A result with only display info is toasted. A result with an increase shows the
        // raised-limit popup and updates the total on the main screen, here to 5,000.00.
        shadowOf(main).receiveResult(lift, Activity.RESULT_OK, new Intent().putExtra("str_LiftLimitResult", none));
        assertEquals("暂不满足提额条件", toast());

        click(main, R.id.lift_limit);
        lift = started(main, LiftLimitAcitivity.class);
        LiftLimitResult raised = new LiftLimitResult().setIncreaseLimit(2000).setTotalLimit(5000);
        shadowOf(main).receiveResult(lift, Activity.RESULT_OK, new Intent().putExtra("str_LiftLimitResult", raised));
        PopWithTransparentTipsActivity pop = next(main, PopWithTransparentTipsActivity.class);
        assertText(pop, R.id.tv_type, pop.getString(R.string.has_liftlimit_tips));
        assertText(pop, R.id.tv_limit, "5,000.00");
        assertText(main, R.id.tv_limit, "总额度 5,000.00元");
    }

    @Test
    public void continuingTheApplicationOpensTheOneOfTheUsersKind() {
        // The same check runs for both user kinds: kind "1" continues into `ApplyCreditActivity`
        // and kind "2" into `ApplyDegreeAcitivity`.
        for (String kind : new String[]{"1", "2"}) {
            Users.User user = registered("abc12345");
            user.userKind = kind;
            user.state(Ledger.Credit.class).identity = "3";
            MainFragmentActivity main = open(user);
            click(main, R.id.apply_credit);
            started(main, "1".equals(kind) ? ApplyCreditActivity.class : ApplyDegreeAcitivity.class);
        }
    }

    @Test
    public void billsOfAUserWithoutLoansCannotBeOpened() {
        Users.User user = registered("abc12345");
        Home.granted(user, "1");
        MainFragmentActivity main = open(user);
        // With no loans, the current-period bill is not clickable: a toast shows and no activity
        // is started.
        click(main, R.id.layout_this_period);

        assertEquals("当前状态不可点击！", toast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Signs the user in and opens the main screen once Home shows a page. */
    private static MainFragmentActivity open(Users.User user) {
        signIn(user, "abc12345");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The home content fragment fills its container only after the server answers, so a child
        // view there means a page has been chosen.
        await(() -> main.findViewById(R.id.main_home_content) != null
                && ((android.view.ViewGroup) main.findViewById(R.id.main_home_content)).getChildCount() > 0);
        return main;
    }

    private static MainFragmentActivity assertPage(Users.User user, int id) {
        MainFragmentActivity main = open(user);
        if (main.findViewById(id) == null) {
            // Fails with the resource entry name of the expected page, which is clearer in the
            // report than the numeric id.
            fail("Home does not show the page with " + main.getResources().getResourceEntryName(id));
        }
        return main;
    }

    private static void assertText(Activity activity, int id, String text) {
        assertEquals(text, AppTestSupport.text(activity, id));
    }

    /** The next activity the main screen starts, checked for its class. */
    private static Intent started(Activity from, Class<?> type) {
        // The start may follow an asynchronous server reply, so the test waits for it.
        // `getNextStartedActivity` then removes the intent, so the next call to `started` sees
        // only a later start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the popup's result back to the main screen. */
    private static void answer(MainFragmentActivity main, Intent asked, Activity pop) {
        shadowOf(main).receiveResult(asked, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
    }

    /** The text of the home tips popup, once its delay has passed. */
    private static String tips() {
        // The tips popup appears after a delay on the main looper, so 300 ms are run before the
        // latest popup window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.tv_show_tips)).getText().toString();
    }
}
