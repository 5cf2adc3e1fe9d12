/*
 * Robolectric tests of the worker withdrawal form. Each test signs a stub customer in, builds the
 * activity and drives it through the AppTestSupport helpers and the shared helpers of
 * WithdrawCashActivityTest. The first test checks the fees shown and then the loan and limit
 * recorded on both the stub server and the app's UserInfo singleton. The second test feeds altered
 * withdrawal details and leaves the form while it still has delayed work pending.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.os.Looper;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.altevia.starcredit.AppTestSupport.answered;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.PWD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.amount;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.confirm;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.customer;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkerWithdrawCashActivityTest {

    @Test
    public void aWorkerWithdrawsOverNineMonths() {
        Users.User user = customer("2", true);
        signIn(user, PWD);
        // This is set before buildActivity because the assertion just after setup expects the
        // nine-month button to be already selected.
        WorkerWithdrawCashActivity.presetPeriod = 9;   // as the routers set it from the server
        WorkerWithdrawCashActivity form = Robolectric.buildActivity(WorkerWithdrawCashActivity.class).setup().get();
        int selected = form.getResources().getColor(R.color.font_white);
        assertEquals(selected, ((TextView) form.findViewById(R.id.tv_nine)).getCurrentTextColor());

        // An amount below 1000 is refused with a toast, whereas amount() types a value the form
        // accepts.
        type(form, R.id.et_amount, "900");
        assertEquals("提现金额不小于1000元", toast());
        amount(form, "3000");
        // The expected fee is 1% of 3000.
        assertEquals("30.0元", text(form, R.id.tv_service_charge));
        assertEquals("295.0元", text(form, R.id.tv_should_pay_period));   // 12 months: 250 + 1.5% of 3000
        click(form, R.id.tv_nine);
        // Nine months: 3000 / 9 = 333.33, plus the same 45 (1.5% of 3000), gives 378.33.
        assertEquals("378.33元", text(form, R.id.tv_should_pay_period));
        confirm(form);

        next(form, WithdrawCashResultActivity.class);
        // The stub ledger must record the nine periods picked on the form, not the twelve it
        // showed first.
        assertEquals(9, user.state(Ledger.Loans.class).list.get(0).periods);
        assertEquals(2000, user.state(Ledger.Credit.class).availableLimit, 0.001);
        // The app-side cached limit must match the server's 2000 after the 3000 withdrawal, so the
        // form must have refreshed UserInfo after confirming.
        assertEquals(2000, UserInfo.getInstance().getCreditLimit().getAvailableLimit(), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void periodListsOfAnyLengthAndAFormLeftDuringItsPause() throws Exception {
        signIn(customer("2", true), PWD);
        // The controller is kept, unlike in the first test, because the end of this test steps the
        // activity through pause, stop and destroy.
        ActivityController<WorkerWithdrawCashActivity> screen = Robolectric.buildActivity(WorkerWithdrawCashActivity.class).setup();
        WorkerWithdrawCashActivity form = screen.get();
        // Details with no period list, then an empty one: no button to take.
        answered("withdraw/initWithdrawDetail", data -> data.remove("periodRegion"), () -> detail(form, "3000"));
        assertFalse(form.findViewById(R.id.tv_six).isEnabled());
        answered("withdraw/initWithdrawDetail", data -> ((List<?>) data.get("periodRegion")).clear(), () -> detail(form, "2000"));
        assertFalse(form.findViewById(R.id.tv_three).isEnabled());
        assertFalse(form.findViewById(R.id.btn_withdraw_cash_confirm).isEnabled());
        // A missing or empty period list must not be reported as a network error.
        assertFalse(ShadowToast.showedToast(form.getString(R.string.net_error_ununited)));
        // Five periods: the fourth button, the last shown, is taken.
        answered("withdraw/initWithdrawDetail", data -> {
            List<Object> periods = (List<Object>) data.get("periodRegion");
            periods.add(periods.get(3));
        }, () -> amount(form, "3000"));
        // This is the same 295.0 the first test expects for twelve months.
        assertEquals("295.0元", text(form, R.id.tv_should_pay_period));

        // A valid amount, and the form left before its pause ends.
        type(form, R.id.et_amount, "2000");
        // The activity is destroyed while work scheduled by the typing is still pending. Idling
        // the main looper then runs that work after destroy, and with no assertion the test passes
        // only if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
