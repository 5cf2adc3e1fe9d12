/*
 * Tests for the Mine tab and the screens it opens: the tab's data refreshed from the server,
 * logout, all bills, withdrawal records, about, FAQ and feedback, and a pending card change. Each
 * test fetches the stub server in setUp and signs out in tearDown, so one test's session does not
 * reach the next. Loans and card changes are set up on the server through Withdraw and Mine before
 * or after signIn, so a test controls what the app already knows at sign-in and what it must
 * fetch. mineTab and started are the shared helpers for opening the tab and reading which screen
 * was launched.
 */
package com.altevia.starcredit.main.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.login.StartMenuActivity;
import com.altevia.starcredit.main.withdrawCash.ChangeBankCardActivity;
import com.altevia.starcredit.server.Mine;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.LocalDate;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.customer;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static final String PWD = "abc12345";

    @Before
    public void setUp() {
        // Fetches the stub server before any test builds an activity that sends requests.
        server();
    }

    /** Leaves no session behind for the tests that follow. */
    @After
    public void tearDown() {
        signOut();
    }

    /** Signs in and opens the Mine tab of the main screen. */
    private static MainFragmentActivity mineTab(Users.User user) {
        signIn(user, PWD);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main, R.id.main_tabMine);
        return main;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks the
     * next launch. It fails with a NullPointerException if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myPageShowsTheUserRefreshedFromTheServerAndOpensItsRows() {
        Users.User user = customer(PWD);
        // This loan exists before sign-in, so the app learns of it at sign-in.
        Withdraw.lend(user, 1000, 3, LocalDate.now());
        signIn(user, PWD);
        // Known to the server only: the page must ask for it (a loan is being repaid).
        Withdraw.lend(user, 500, 1, LocalDate.now());
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main, R.id.main_tabMine);

        // The available limit is the 5,000.00 total minus both loans, 1,000 + 500, giving
        // 3,500.00. It only shows once the page has fetched fresh data, which is why the test
        // polls.
        await(() -> "3,500.00".equals(text(main, R.id.tv_mine_can_use_limit)));
        assertEquals("李明", text(main, R.id.tv_mine_user_name));
        assertEquals(user.phone, text(main, R.id.tv_mine_user_tel));
        assertEquals("5,000.00", text(main, R.id.tv_mine_total_limit));
        // The card label is the bank name followed by the card's last four digits.
        assertEquals("招商银行   5678", text(main, R.id.ifv_mine_my_bank_card));
        // rows and screens are paired by index, so the two arrays must keep the same length and
        // order.
        int[] rows = {R.id.rl_mine_all_bills, R.id.rl_mine_withdraw_cash_record, R.id.tv_mine_my_change_card,
                R.id.rl_mine_about_start_credit, R.id.rl_mine_about_star_credit_faq, R.id.rl_mine_about_star_credit_opinion};
        Class<?>[] screens = {MyAllBillsActivity.class, MyWithdrawCashRecordActivity.class, ChangeBankCardActivity.class,
                MyAboutStarCreditActivity.class, MyAboutStarCreditFAQActivity.class, MyAboutStarCreditOpinionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensTheStartMenu() {
        MainFragmentActivity main = mineTab(customer(PWD));
        click(main, R.id.title_right_icon);
        // The latest dialog is the logout confirmation that the title icon opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that confirming posted to the main looper before the test checks the
        // session.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(UserInfo.getUserInfo());
        assertTrue(main.isFinishing());
        assertEquals(StartMenuActivity.class.getName(), started(main));
    }

    @Test
    public void allBillsListsTheLoansWithTheirPeriodsOrAnEmptyState() {
        Users.User user = customer(PWD);
        Withdraw.lend(user, 1200, 3, LocalDate.now());
        signIn(user, PWD);
        MyAllBillsActivity bills = Robolectric.buildActivity(MyAllBillsActivity.class).setup().get();
        await(() -> bills.findViewById(R.id.ll_my_all_bills_all_record_layout).getVisibility() == View.VISIBLE);
        assertEquals("1", text(bills, R.id.tv_total_loan_num));
        // 1,254.00 is three periods of 418.00, more than the 1,200 lent.
        assertEquals("1,254.00", text(bills, R.id.tv_total_amount));
        ExpandableListView list = (ExpandableListView) bills.findViewById(R.id.elv_mine_all_bills);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The group is expanded before its children are read.
        list.expandGroup(0);
        assertEquals(3, adapter.getChildrenCount(0));
        View period = adapter.getChildView(0, 0, false, null, list);
        assertEquals("418.00", ((TextView) period.findViewById(R.id.tv_item_child_amount)).getText().toString());
        assertEquals("未付", ((TextView) period.findViewById(R.id.tv_item_child_state)).getText().toString());

        // A second customer with no loans must get the empty-state layout instead of the list.
        signIn(customer(PWD), PWD);
        MyAllBillsActivity none = Robolectric.buildActivity(MyAllBillsActivity.class).setup().get();
        await(() -> none.findViewById(R.id.fl_my_all_bills_no_record_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.ll_my_all_bills_all_record_layout).getVisibility());
    }

    @Test
    public void withdrawalRecordsListTheWithdrawalsNewestFirstOrAnEmptyState() {
        Users.User user = customer(PWD);
        // The older loan is two months back, so the newer 500 loan must come first in the list.
        Withdraw.lend(user, 1000, 3, LocalDate.now().minusMonths(2));
        Withdraw.lend(user, 500, 1, LocalDate.now());
        signIn(user, PWD);
        MyWithdrawCashRecordActivity records = Robolectric.buildActivity(MyWithdrawCashRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.xListView);
        // The list's adapter wraps the data adapter with header views, so it is unwrapped to count
        // only the records.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getCount() == 2);
        View first = adapter.getView(0, null, list);
        assertEquals("500.00", ((TextView) first.findViewById(R.id.tv_withdraw_cash_record_sum)).getText().toString());

        signIn(customer(PWD), PWD);
        MyWithdrawCashRecordActivity none = Robolectric.buildActivity(MyWithdrawCashRecordActivity.class).setup().get();
        await(() -> none.findViewById(R.id.fl_my_withdraw_cash_record_no_record_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutOpensTheFaqAndTheFeedback() {
        signIn(customer(PWD), PWD);
        MyAboutStarCreditActivity about = Robolectric.buildActivity(MyAboutStarCreditActivity.class).setup().get();
        click(about, R.id.rl_mine_about_star_credit_faq);
        assertEquals(MyAboutStarCreditFAQActivity.class.getName(), started(about));
        click(about, R.id.rl_mine_about_star_credit_opinion);
        assertEquals(MyAboutStarCreditOpinionActivity.class.getName(), started(about));
    }

    @Test
    public void faqOpensEachAnswerUnderItsQuestion() {
        signIn(customer(PWD), PWD);
        MyAboutStarCreditFAQActivity faq = Robolectric.buildActivity(MyAboutStarCreditFAQActivity.class).setup().get();
        ListView list = (ListView) faq.findViewById(R.id.lv_mine_about_star_credit_faq);
        // The list is full once it holds one row per Mine.FAQ entry. Each entry is a question and
        // answer pair.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == Mine.FAQ.length);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Mine.FAQ[1][0], ((TextView) row.findViewById(R.id.tv_mine_about_star_credit_faq_question)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_mine_about_star_credit_faq_answer).getVisibility());

        // Tapping the row toggles its answer. A fresh view is then taken from the adapter, so the
        // assertion reads the adapter's new state and not the old view.
        row.findViewById(R.id.ll_mine_about_star_credit_faq_item).performClick();
        TextView answer = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_mine_about_star_credit_faq_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(Mine.FAQ[1][1], answer.getText().toString());
    }

    @Test
    public void faqFallsBackToTheShippedFileWithoutTheServer() throws Exception {
        signIn(customer(PWD), PWD);
        String serverUrl = System.getProperty("starcredit.server");
        int closed;
        // Opening a ServerSocket on port 0 takes a free port, and closing it leaves a port with
        // nothing listening, so requests to the server fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Points the app at the closed port, so the FAQ must come from the file shipped with the
        // app.
        System.setProperty("starcredit.server", "http://localhost:" + closed);
        try {
            MyAboutStarCreditFAQActivity faq = Robolectric.buildActivity(MyAboutStarCreditFAQActivity.class).setup().get();
            ListView list = (ListView) faq.findViewById(R.id.lv_mine_about_star_credit_faq);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("星贷是什么？", ((TextView) row.findViewById(R.id.tv_mine_about_star_credit_faq_question)).getText().toString());
        } finally {
            // Restores the server address so later tests reach the stub server again.
            System.setProperty("starcredit.server", serverUrl);
        }
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsNot() {
        Users.User user = customer(PWD);
        signIn(user, PWD);
        MyAboutStarCreditOpinionActivity opinion = Robolectric.buildActivity(MyAboutStarCreditOpinionActivity.class).setup().get();
        View submit = opinion.findViewById(R.id.btn_mine_about_star_credit_opinion_submit);
        // Submit starts disabled while the text is empty, and clicking it then must send nothing.
        assertFalse(submit.isEnabled());
        click(opinion, R.id.btn_mine_about_star_credit_opinion_submit);

        type(opinion, R.id.edt_mine_about_star_credit_opinion, "希望增加还款提醒");
        assertTrue(submit.isEnabled());
        click(opinion, R.id.btn_mine_about_star_credit_opinion_submit);
        await(() -> "谢谢你的反馈，我们会努力变更好。".equals(toast()));
        // The server must record exactly one comment with the typed text. The field is then
        // cleared and submit disabled again.
        assertEquals(1, user.state(Mine.Feedback.class).comments.size());
        assertEquals("希望增加还款提醒", user.state(Mine.Feedback.class).comments.get(0).text);
        assertEquals("", text(opinion, R.id.edt_mine_about_star_credit_opinion));
        assertFalse(submit.isEnabled());

        // Text of spaces only gets the please-enter-feedback toast and is not sent.
        type(opinion, R.id.edt_mine_about_star_credit_opinion, "   ");
        click(opinion, R.id.btn_mine_about_star_credit_opinion_submit);
        await(() -> "请输入反馈内容".equals(toast()));
    }

    @Test
    public void aPendingCardChangeShowsOnMyPageAndItsNoticeLeadsHome() {
        Users.User user = customer(PWD);
        // The card change is requested on the server before sign-in, so My page shows it as
        // pending and hides the change-card row.
        Mine.requestCardChange(user);
        MainFragmentActivity main = mineTab(user);
        assertEquals("换卡处理中", text(main, R.id.ifv_mine_my_bank_card));
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_my_change_card).getVisibility());

        ExchangeCardRequestActivity notice = Robolectric.buildActivity(ExchangeCardRequestActivity.class).setup().get();
        assertEquals("换卡申请已提交", text(notice, R.id.title_middle_text));
        // The notice's back icon starts the main screen.
        click(notice, R.id.title_left_icon);
        assertEquals(MainFragmentActivity.class.getName(), started(notice));
    }
}
