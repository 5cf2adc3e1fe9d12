package com.altevia.starcredit.main.withdrawCash;

import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WorkerWithdrawCashActivityTest {

    @Test
    public void aWorkerWithdrawsOverNineMonths() {
        Users.User user = customer("2", true);
        signIn(user, PWD);
        WorkerWithdrawCashActivity.presetPeriod = 9;   // as the routers set it from the server
        WorkerWithdrawCashActivity form = Robolectric.buildActivity(WorkerWithdrawCashActivity.class).setup().get();
        int selected = form.getResources().getColor(R.color.font_white);
        assertEquals(selected, ((TextView) form.findViewById(R.id.tv_nine)).getCurrentTextColor());

        type(form, R.id.et_amount, "900");
        assertEquals("提现金额不小于1000元", toast());
        amount(form, "3000");
        assertEquals("30.0元", text(form, R.id.tv_service_charge));
        assertEquals("295.0元", text(form, R.id.tv_should_pay_period));   // 12 months: 250 + 1.5% of 3000
        click(form, R.id.tv_nine);
        assertEquals("378.33元", text(form, R.id.tv_should_pay_period));
        confirm(form);

        next(form, WithdrawCashResultActivity.class);
        assertEquals(9, user.state(Ledger.Loans.class).list.get(0).periods);
        assertEquals(2000, user.state(Ledger.Credit.class).availableLimit, 0.001);
        assertEquals(2000, UserInfo.getInstance().getCreditLimit().getAvailableLimit(), 0.001);
    }
}
