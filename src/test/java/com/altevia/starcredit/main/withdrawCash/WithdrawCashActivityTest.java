/*
 * Robolectric tests of the withdraw form and its records, plus steps the other tests in this
 * package import. customer builds a registered user with a limit and, on request, contacts and a
 * card. amount and detail type an amount and wait out the form's pause. confirm and sign go
 * through the agreement, signature, contract and SMS dialogs. answer and resume play the system's
 * part when a screen comes back from one it started for a result. The tests check the figures for
 * each period, the amount and period rules, period lists of any length, a signature that cannot be
 * saved, and the record list.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.mine.MyWithdrawCashRecordActivity;
import com.altevia.starcredit.server.BankCards;
import com.altevia.starcredit.server.Home;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.altevia.starcredit.AppTestSupport.answered;
import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Student withdraw, its amount checks and the records; also the steps the area's other tests share. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {

    /**
     * The password customer registers with; every signIn in this package uses it.
     */
    static final String PWD = "abc12345";
    /**
     * The card customer binds; its last four digits, 3446, are what the add-card test expects on
     * the withdraw screen.
     */
    static final String CARD = "6222020200112233446";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // a shown window and real decoding, so the card's bank logo loads
    public void aStudentWithdrawsWithSignatureAndSmsCode() {
        Users.User user = customer("1", true);
        signIn(user, PWD);
        WithdrawCashActivity form = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // The whole 5000 limit from customer is available before any withdraw.
        assertEquals("5,000.00", text(form, R.id.tv_can_withdrawcash_amount));
        SimpleDraweeView logo = (SimpleDraweeView) form.findViewById(R.id.sdv);
        await(() -> logo.getHierarchy().hasImage());   // the bound card's bank logo

        // Types 1000 and waits for the periods; the figure below is the twelve-month one, so that
        // tab is preselected.
        amount(form, "1000");
        assertEquals("10.0元", text(form, R.id.tv_service_charge));
        assertEquals("98.33元", text(form, R.id.tv_should_pay_period));   // 12 months: 83.33 + 1.5% of 1000
        click(form, R.id.tv_three);
        // Three months: 1000 / 3 = 333.33, plus 15 interest (1.5% of 1000), gives 348.33.
        assertEquals("348.33元", text(form, R.id.tv_should_pay_period));
        // Signs, accepts the contracts and submits the real SMS code, which makes the loan.
        confirm(form);

        next(form, WithdrawCashResultActivity.class);
        // The only loan, made by the SMS submit in confirm.
        Ledger.Loan loan = user.state(Ledger.Loans.class).list.get(0);
        assertEquals(3, loan.schedule.size());
        // The last instalment takes the rounding: 1000 − 2 × 333.33 = 333.34, plus 15, gives
        // 348.34.
        assertEquals(348.34, loan.schedule.get(2).amount, 0.001);
        // The 1000 taken comes off the limit both on the server and in the app's cached UserInfo.
        assertEquals(4000, user.state(Ledger.Credit.class).availableLimit, 0.001);
        assertEquals(4000, UserInfo.getInstance().getCreditLimit().getAvailableLimit(), 0.001);
    }

    @Test
    public void theAmountAndTenorChecksAndAWrongCode() {
        Users.User user = customer("1", true);
        // Leaving school in eight months rules out longer terms, so twelve months is refused and
        // six is the longest allowed.
        user.state(Ledger.Credit.class).leavesSchool = LocalDate.now().plusMonths(8).toString();
        signIn(user, PWD);
        WithdrawCashActivity form = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // 1050 is not a multiple of 100.
        type(form, R.id.et_amount, "1050");
        assertEquals("请输入100的整数", toast());
        // 6000 is more than the 5000 available.
        type(form, R.id.et_amount, "6000");
        assertEquals("可取余额不足", toast());

        amount(form, "1000");   // preselects 6 months, the longest before leaving school
        // Six months: 1000 / 6 = 166.67, plus 15, gives 181.67.
        assertEquals("181.67元", text(form, R.id.tv_should_pay_period));
        click(form, R.id.tv_twelve);
        assertEquals("要在毕业前还清哦！", toast());
        // The refused tab leaves the six-month figure in place.
        assertEquals("181.67元", text(form, R.id.tv_should_pay_period));

        // The agreement is signed first; otherwise confirm does not reach the contract dialog.
        sign(form, R.id.cb_read);
        click(form, R.id.btn_withdraw_cash_confirm);
        // The contract list is accepted without opening any contract, which asks for the SMS code.
        dialogWith(R.id.tv_withdraw_cash_contract_dialog_sure).findViewById(R.id.tv_withdraw_cash_contract_dialog_sure).performClick();
        Dialog sms = dialogWith(R.id.edt_withdraw_cash_dynamic_code);
        ((TextView) sms.findViewById(R.id.edt_withdraw_cash_dynamic_code)).setText("000000");
        sms.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        await(() -> "验证码错误或已过期".equals(toast()));
        // A wrong code makes no loan.
        assertTrue(user.state(Ledger.Loans.class).list.isEmpty());
    }

    @Test
    public void periodListsOfAnyLengthAndAFormLeftDuringItsPause() throws Exception {
        Users.User user = customer("1", true);
        signIn(user, PWD);
        // The controller is kept so the form can be paused, stopped and destroyed at the end.
        ActivityController<WithdrawCashActivity> screen = Robolectric.buildActivity(WithdrawCashActivity.class).setup();
        WithdrawCashActivity form = screen.get();
        // Details with no period list, then an empty one, and no default period: no tab to take.
        answered("withdraw/initWithdrawDetail", data -> {
            data.remove("periodRegion");
            data.put("defaultPeriod", 0);
        }, () -> detail(form, "1000"));
        // The multiple-of-100 check still works after an answer that had no periods.
        type(form, R.id.et_amount, "1050");
        assertEquals("请输入100的整数", toast());
        answered("withdraw/initWithdrawDetail", data -> {
            ((List<?>) data.get("periodRegion")).clear();
            data.put("defaultPeriod", 0);
        }, () -> detail(form, "1000"));
        // With an empty list, the tabs and the confirm button stay disabled, and the empty list is
        // not reported as a network error.
        assertFalse(form.findViewById(R.id.tv_one).isEnabled());
        assertFalse(form.findViewById(R.id.tv_twelve).isEnabled());
        assertFalse(form.findViewById(R.id.btn_withdraw_cash_confirm).isEnabled());
        assertFalse(ShadowToast.showedToast(form.getString(R.string.net_error_ununited)));
        // Five periods: the fourth tab, the last shown, is taken.
        answered("withdraw/initWithdrawDetail", data -> {
            // Copies the fourth entry to the end, so the list has five entries.
            List<Object> periods = (List<Object>) data.get("periodRegion");
            periods.add(periods.get(3));
            data.put("defaultPeriod", 0);
        }, () -> amount(form, "1000"));
        // 98.33 is the twelve-month figure from the first test, so the fourth tab is twelve
        // months.
        assertEquals("98.33元", text(form, R.id.tv_should_pay_period));

        // A valid amount, and the form left before its pause ends.
        type(form, R.id.et_amount, "2000");
        // The form is destroyed with its delayed lookup for 2000 still pending. Idling 2.1 s lets
        // that lookup run afterwards, and the test passes if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void aSignatureThatCannotBeSavedIsToldAndKeptForAnotherTry() throws Exception {
        signIn(customer("1", true), PWD);
        WithdrawCashActivity form = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        click(form, R.id.cb_read);
        ContractAgreementActivity agreement = next(form, ContractAgreementActivity.class);
        click(agreement, R.id.btn_sign_name_agree);
        HandleWriteActivity pad = next(agreement, HandleWriteActivity.class);
        // The pad's drawing surface is its first child, and one stroke is enough to save.
        stroke(((ViewGroup) pad.findViewById(R.id.fl_withdraw_cash_sign_name_area)).getChildAt(0));
        File folder = new File(Environment.getExternalStorageDirectory(), "starcredit");
        assertTrue(folder.createNewFile());   // a file where the pictures' folder goes: nothing can be written
        click(pad, R.id.btn_withdraw_cash_handle_write_success);
        assertEquals("签名保存失败，请重试", toast());
        // The pad stays open, so the same strokes can be saved again.
        assertFalse(pad.isFinishing());

        assertTrue(folder.delete());
        // With the folder's place free again, the same signature saves and the pad finishes.
        click(pad, R.id.btn_withdraw_cash_handle_write_success);
        answer(agreement, pad);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.ll_show_sign).getVisibility());
    }

    @Test
    public void theResultOpensTheRecords() {
        Users.User user = customer("1", true);
        // A loan of 800 over three months dated today, made on the server without going through
        // the form.
        Withdraw.lend(user, 800, 3, LocalDate.now());
        signIn(user, PWD);
        WithdrawCashResultActivity result = Robolectric.buildActivity(WithdrawCashResultActivity.class).setup().get();
        click(result, R.id.bt_check_withdraw_cash_record);
        MyWithdrawCashRecordActivity records = next(result, MyWithdrawCashRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.xListView);
        // The list wraps its adapter for header rows, so the loan rows come from the wrapped
        // adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The records arrive after the screen opens; one loan gives one row.
        await(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        // The row shows the loan's date, its sum with two decimals and the repaying state.
        assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.tv_withdraw_cash_record_time)).getText().toString());
        assertEquals("800.00", ((TextView) row.findViewById(R.id.tv_withdraw_cash_record_sum)).getText().toString());
        assertEquals("还款中", ((TextView) row.findViewById(R.id.tv_withdraw_cash_record_state)).getText().toString());
    }

    /**
     * A registered, identified user of the kind ("1" student, "2" worker) with a limit of 5000 at
     * 1.5% a month, and with contacts and a bound card if asked.
     */
    static Users.User customer(String kind, boolean contactsAndCard) {
        // A new account with PWD; the name and idNo set below are what the ID-photo step expects
        // read back.
        Users.User user = registered(PWD);
        user.name = "张三";
        user.idNo = "11010519491231002X";
        user.userKind = kind;
        // 5000 at 1.5% a month gives the figures the tests expect, such as 15 interest a month on
        // 1000.
        Home.grantLimit(user, 5000, 1.5);
        if (contactsAndCard) {
            Withdraw.saveContacts(user, "13800000001", "13800000002");
            // Bound with the ICBC code, unlike the BOC that the add-card form's picker takes.
            BankCards.bindCard(server(), user, CARD, "ICBC");
        }
        return user;
    }

    /** Types a valid amount and waits out the form's pause for the server's periods. */
    static void amount(Activity form, String amount) {
        type(form, R.id.et_amount, amount);
        // 2.1 s of main-looper time outlasts the form's pause after typing, before it asks for the
        // periods.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The pay date leaves "-" only once periods have come back, so amount needs an answer that
        // has periods.
        await(() -> !text(form, R.id.tv_pay_date).equals("-"));
    }

    /** Types an amount and waits out the pause and the server's answer, whatever it is. */
    static void detail(Activity form, String amount) {
        type(form, R.id.et_amount, amount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The service charge leaves its calculating text on any answer, so detail also returns
        // when no period can be taken.
        await(() -> !text(form, R.id.tv_service_charge).equals("计算中..."));
    }


    /**
     * Signs the agreement, confirms, opens the first contract, accepts the list and submits the
     * SMS code the server sent.
     */
    static void confirm(Activity form) {
        sign(form, R.id.cb_read);
        // Signing through cb_read is what ticks it.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_read)).isChecked());
        click(form, R.id.btn_withdraw_cash_confirm);
        // The confirm click shows a dialog that lists the contracts.
        Dialog contracts = dialogWith(R.id.lv_withdraw_cash_contract_dialog);
        ListView list = (ListView) contracts.findViewById(R.id.lv_withdraw_cash_contract_dialog);
        // Clicks row 0 with no view, which opens the first contract in a web page.
        list.performItemClick(null, 0, 0);
        PopWithWebViewActivity page = next(form, PopWithWebViewActivity.class);
        // The page loads the loan contract URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("/contract/loan?"));
        page.onBackPressed();
        // Back on the form with the contract dialog still showing, after a pause and resume like
        // the system's.
        resume(form);

        contracts.findViewById(R.id.tv_withdraw_cash_contract_dialog_sure).performClick();
        String phone = UserInfo.getInstance().getUserEntity().getMobileNo();
        // The wait ends only when the server's outbox holds the withdraw code and the code-sent
        // toast has shown.
        await(() -> server().outbox.code(phone, "withdrawMsg") != null && "验证码已发送".equals(toast()));
        Dialog sms = dialogWith(R.id.edt_withdraw_cash_dynamic_code);
        ((TextView) sms.findViewById(R.id.edt_withdraw_cash_dynamic_code)).setText(server().outbox.code(phone, "withdrawMsg"));
        sms.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure).performClick();
        // The dialog closes once the code is accepted.
        assertFalse(sms.isShowing());
    }

    /** Opens the deduct agreement from the screen, signs it by hand (once rewritten) and goes back. */
    static void sign(Activity screen, int opener) {
        click(screen, opener);
        ContractAgreementActivity agreement = next(screen, ContractAgreementActivity.class);
        click(agreement, R.id.btn_sign_name_agree);
        HandleWriteActivity pad = next(agreement, HandleWriteActivity.class);
        View area = ((ViewGroup) pad.findViewById(R.id.fl_withdraw_cash_sign_name_area)).getChildAt(0);
        stroke(area);
        // A stroke brings up the button row with rewrite and save.
        assertEquals(View.VISIBLE, pad.findViewById(R.id.ll_button_container).getVisibility());
        // Rewrite is tried once, then the pad is stroked again before the save.
        click(pad, R.id.btn_withdraw_cash_handle_write_rewrite);
        stroke(area);
        click(pad, R.id.btn_withdraw_cash_handle_write_success);
        // The pad has finished with its result; answer hands it to the agreement, which then shows
        // the signature.
        answer(agreement, pad);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.ll_show_sign).getVisibility());
        // Going back from the agreement returns to the caller, whose opener box is then ticked.
        click(agreement, R.id.bt_sign_name_back);
        answer(screen, agreement);
    }

    private static void stroke(View view) {
        // All four events share one down time, t, and are 10 ms apart, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {80, 60}, {140, 30}, {200, 70}};
        for (int i = 0; i < points.length; i++) {
            // The first point presses, the last lifts and the two between move: DOWN, MOVE, MOVE,
            // UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    /** Returns from a finished screen to the one that started it for a result, as the system does. */
    static void answer(Activity caller, Activity callee) {
        // The callee must have finished itself before its result is handed back.
        assertTrue(callee.isFinishing());
        // The callee's intent identifies the request, and its result code and data reach the
        // caller's onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        resume(caller);
    }

    /** The screen shown again: paused and resumed, as the system does around the one above it. */
    static void resume(Activity screen) {
        // Pause comes before resume, the order the system uses when the screen above goes away;
        // idle then runs what the resume posted.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the showing dialog that holds the view. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            // getShownDialogs also lists dialogs that have since closed, so only those still
            // showing count, and a later match replaces an earlier one.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            // Returning false makes await try again.
            return found[0] != null;
        });
        return found[0];
    }
}
