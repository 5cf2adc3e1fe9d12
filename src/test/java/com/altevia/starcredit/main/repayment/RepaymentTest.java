/*
 * Tests for repayment, reached from Home's this-period bill entry. With more than one loan the
 * entry opens a chooser, and with one loan it opens the bill details directly. From the details
 * the tests follow period statuses, early pay-off confirmed by an SMS code, the refusals of the
 * pay-off quote, and the contract pages. homeBills signs in and taps the entry, and details adds
 * the check that the details screen opened. tearDown signs out and resets
 * HomeContentFragment.shouldRefresh, because pay-off sets that static flag and it would otherwise
 * carry into later tests.
 */
package com.altevia.starcredit.main.repayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.entities.Contracts;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.main.withdrawCash.FirstWithdrawContant;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.altevia.starcredit.AppTestSupport.answered;
import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.customer;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {

    private static final String PWD = "abc12345";

    @Before
    public void setUp() {
        server();
    }

    /** Leaves no session behind for the tests that follow. */
    @After
    public void tearDown() {
        signOut();
        // Pay-off sets this static flag and it outlives the test, so it is reset here.
        HomeContentFragment.shouldRefresh = false;
    }

    /** Signs in and taps this period's bill on Home. */
    private static MainFragmentActivity homeBills(Users.User user) {
        signIn(user, PWD);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main, R.id.layout_this_period);
        return main;
    }

    /** Home's bill entry with the user's one loan opens its details straight away. */
    private static RepaymentBillDetailsActivity details(Users.User user) {
        // This holds only when the user has exactly one loan, because with more than one the
        // chooser opens instead.
        return next(homeBills(user), RepaymentBillDetailsActivity.class);
    }

    /**
     * Reads text from any view, such as a decor view or a list row, unlike the imported text
     * helper, which takes an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListAdapter list(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Confirming pay-off opens the code dialog, which is filled with the given code and returned
     * so the caller chooses which button to press.
     */
    private static AlertDialog codeDialog(RepaymentDetailsPayOffActivity payOff, String code) {
        click(payOff, R.id.btn_repayment_details_pay_off_confirm);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_withdraw_cash_dynamic_code)).setText(code);
        return dialog;
    }

    @Test
    public void homeOpensTheChooserOfTheBillsAndARowItsDetails() {
        Users.User user = customer(PWD);
        Ledger.Loan older = Withdraw.lend(user, 1000, 3, LocalDate.now().minusDays(10));
        Withdraw.lend(user, 600, 6, LocalDate.now());
        // Two loans make Home open the chooser instead of the details.
        ToRepaymentActivity chooser = next(homeBills(user), ToRepaymentActivity.class);
        ListView rows = (ListView) chooser.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getCount());

        // Position 1 holds the older 1,000 loan, and the bill passed as "singleBill" must carry
        // that loan's id.
        rows.performItemClick(null, 1, 1);
        RepaymentBillDetailsActivity details = next(chooser, RepaymentBillDetailsActivity.class);
        assertEquals("1,000.00", text(details.getWindow().getDecorView(), R.id.tv_repayment_details_amount_money));
        BillsListInfo bill = (BillsListInfo) details.getIntent().getSerializableExtra("singleBill");
        assertEquals(older.id, bill.getVbsBid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void billDetailsShowEachPeriodColouredByItsStatus() throws ReflectiveOperationException {
        Users.User user = customer(PWD);
        // The first period fell due before today (yesterday, or the 28th) and is unpaid.
        Withdraw.lend(user, 1200, 3, LocalDate.now().minusMonths(1).minusDays(1));
        // A server that leaves out the last period's amount.
        RepaymentBillDetailsActivity[] shown = new RepaymentBillDetailsActivity[1];
        // While details(user) runs, the response for this path is edited by the lambda. The amount
        // of the third period is removed from every bill, so that row's amount must show empty.
        answered("reimbursement/load/mainInfo", data -> {
            for (Map<String, Object> bill : (List<Map<String, Object>>) data.get("reimbDtoList")) {
                ((List<Map<String, Object>>) bill.get("billIs")).get(2).remove("receivableAmt");
            }
        }, () -> shown[0] = details(user));
        RepaymentBillDetailsActivity details = shown[0];
        assertEquals("1,200.00", text(details.getWindow().getDecorView(), R.id.tv_repayment_details_amount_money));
        // The first period is past due and unpaid, so both the notice and that period's status
        // must mark it overdue, in orange.
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_repayment_details_notice).contains("逾期"));
        ListAdapter periods = list(details, R.id.lv_repayment_details_bills);
        assertEquals(3, periods.getCount());
        View first = periods.getView(0, null, null);
        assertEquals("逾期", text(first, R.id.tv_repayment_details_item_status));
        // 418.00 is one third of the 1,254.00 owed on 1,200 over three periods.
        assertEquals("418.00", text(first, R.id.tv_repayment_details_item_amount));
        assertEquals(details.getResources().getColor(R.color.bg_orange_ff7e2a),
                ((TextView) first.findViewById(R.id.tv_repayment_details_item_status)).getCurrentTextColor());
        assertEquals("", text(periods.getView(2, null, null), R.id.tv_repayment_details_item_amount));
    }

    @Test
    public void payingOffEarlyTakesTheSmsCodeAndReturnsHome() throws InterruptedException {
        Users.User user = customer(PWD);
        Ledger.Loan loan = Withdraw.lend(user, 1200, 3, LocalDate.now());
        RepaymentBillDetailsActivity details = details(user);
        click(details, R.id.btn_repayment_details_pay_off);
        RepaymentDetailsPayOffActivity payOff = next(details, RepaymentDetailsPayOffActivity.class);
        assertEquals("招商银行(5678)", text(payOff.getWindow().getDecorView(), R.id.tv_repayment_details_pay_off_bank));
        ListAdapter periods = list(payOff, R.id.lv_repayment_details_pay_off);
        assertEquals(3, periods.getCount());
        // The unpaid principal and this period's interest.
        assertEquals("1218.00", text(periods.getView(2, null, null), R.id.tv_repayment_total_amount));

        // The first dialog is filled with an empty code. It requests a code and confirms without
        // entering it, which must produce the wrong-or-expired toast.
        AlertDialog dialog = codeDialog(payOff, "");
        dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode).performClick();
        await(() -> "验证码已发送".equals(toast()));
        String code = server().outbox.code(user.phone, "cleanloan");
        dialog.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        await(() -> "验证码错误或已过期".equals(toast()));

        // A second dialog carries the real code from the outbox under "cleanloan".
        codeDialog(payOff, code).findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        RepaymentDetailsPayOffResultActivity result = next(payOff, RepaymentDetailsPayOffResultActivity.class);
        // The loan is now marked as clearing, and Home is flagged to refresh.
        assertTrue(loan.clearing);
        assertTrue(HomeContentFragment.shouldRefresh);
        result.onBackPressed();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // Back from the result starts the main screen with the return_home extra set.
        assertTrue(home.getBooleanExtra("return_home", false));

        // Once the bank's deduction has run the loan is settled, and a new withdrawal may begin.
        Thread.sleep(1500);
        // The main screen is built from that intent, so it receives the return_home extra.
        // Withdrawing must then lead to the first-withdrawal screen.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, home).setup().get();
        await(() -> main.findViewById(R.id.get_money) != null);
        click(main, R.id.get_money);
        next(main, FirstWithdrawContant.class);
    }

    @Test
    public void theQuoteRefusesOnARepaymentDayAndShowsAPayOffUnderWay() {
        Users.User user = customer(PWD);
        // The first period falls due today (set, as repayment days stop at the 28th).
        Withdraw.lend(user, 1200, 3, LocalDate.now().minusMonths(1)).schedule.get(0).dueDate = LocalDate.now().toString();
        RepaymentBillDetailsActivity details = details(user);
        click(details, R.id.btn_repayment_details_pay_off);
        // The alert, not the loading dialog shown while the request runs.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(details.getString(R.string.repayment_bill_unsurpport),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Users.User clearing = customer(PWD);
        // A loan already marked clearing since now makes pay-off skip the quote and open the
        // result screen with payOffStatus 1.
        Ledger.Loan underWay = Withdraw.lend(clearing, 800, 3, LocalDate.now());
        underWay.clearing = true;
        underWay.clearingSince = System.currentTimeMillis();
        RepaymentBillDetailsActivity pending = details(clearing);
        click(pending, R.id.btn_repayment_details_pay_off);
        RepaymentDetailsPayOffResultActivity result = next(pending, RepaymentDetailsPayOffResultActivity.class);
        assertEquals(1, result.getIntent().getIntExtra("payOffStatus", 0));
    }

    @Test
    public void contractsListTheLoansContractsAndATapOpensItsPage() throws Exception {
        Users.User user = customer(PWD);
        Withdraw.lend(user, 1200, 3, LocalDate.now());
        RepaymentBillDetailsActivity details = details(user);
        click(details, R.id.tv_repayment_details_check_contract);
        RepaymentDetailsCheckContractActivity contracts = next(details, RepaymentDetailsCheckContractActivity.class);
        ListView rows = (ListView) contracts.findViewById(R.id.lv_repayment_details_check_contract);
        // Contracts arrive asynchronously, so the test polls until at least one row is present.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        Contracts first = (Contracts) rows.getAdapter().getItem(0);
        assertEquals(first.getName(), text(rows.getAdapter().getView(0, null, rows), R.id.tv_withdraw_cash_contract_dialog_item));

        // Tapping the first contract opens its page, titled with its name, with the contract's URL
        // loaded in the WebView. That URL must also answer with HTTP 200.
        rows.performItemClick(null, 0, 0);
        RepaymentDetailsContractContentActivity page = next(contracts, RepaymentDetailsContractContentActivity.class);
        assertEquals(first.getName(), text(page.getWindow().getDecorView(), R.id.title_middle_text));
        WebView web = (WebView) page.findViewById(R.id.wv_repayment_details_contract);
        assertEquals(first.getUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(first.getUrl()).openConnection()).getResponseCode());
    }
}
