/*
 * Robolectric tests of the change-card form, opened from the Mine page by a customer who already
 * has CARD bound. form signs in, opens the form, types a number and picks a bank with the add-card
 * helper. The change and deduct checkboxes are then ticked through the protocol page and through a
 * hand signature from WithdrawCashActivityTest. A submitted change only marks the card pending and
 * keeps the old number, and a fresh Mine page then shows it as in progress. A malformed number
 * keeps the deduct box from ticking.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;
import android.widget.CheckBox;

import com.altevia.starcredit.R;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.mine.ExchangeCardRequestActivity;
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
import static com.altevia.starcredit.main.withdrawCash.AddBankCardActivityTest.chooseBank;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.CARD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.PWD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.answer;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.customer;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeBankCardActivityTest {

    /**
     * A replacement number the form accepts; the malformed one in the second test differs from it
     * only in its last digit.
     */
    static final String NEW_CARD = "6217000123456789019";

    @Test
    public void changesTheCardWithTheAgreementsAndASignature() {
        Users.User user = customer("1", true);
        ChangeBankCardActivity form = form(user, NEW_CARD);
        click(form, R.id.tv_change_card_protocol);
        PopWithWebViewActivity page = next(form, PopWithWebViewActivity.class);
        click(page, R.id.btn_sure);
        answer(form, page);
        // Accepting the protocol page is what ticks the change box.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_change)).isChecked());
        sign(form, R.id.cb_third);
        assertTrue(((CheckBox) form.findViewById(R.id.cb_third)).isChecked());
        // With both boxes ticked, submit leads to the exchange request screen.
        click(form, R.id.bt_change_card_submit);

        next(form, ExchangeCardRequestActivity.class);
        Ledger.Card card = user.state(Ledger.Card.class);
        // The change is only pending, so the stored number is still the old CARD.
        assertTrue(card.changePending);
        assertEquals(CARD, card.cardNo);
        // Signs in again so the app's user info picks up the pending change before a new Mine page
        // reads it.
        signIn(user, PWD);
        MainFragmentActivity main = mine();
        assertEquals("换卡处理中", text(main, R.id.ifv_mine_my_bank_card));
        // While the change is pending, the change-card entry on Mine is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_my_change_card).getVisibility());
    }

    @Test
    public void theDeductBoxStaysClearWithAMalformedCard() {
        ChangeBankCardActivity form = form(customer("1", true), "6217000123456789010");
        // With a malformed number, clicking the deduct box shows the card-number toast and leaves
        // the box clear.
        click(form, R.id.cb_third);
        assertEquals("请输入正确的银行卡号", toast());
        assertFalse(((CheckBox) form.findViewById(R.id.cb_third)).isChecked());
    }

    /** Signs the user in and opens the change form from the Mine page, the card number typed and a bank chosen. */
    private static ChangeBankCardActivity form(Users.User user, String cardNo) {
        signIn(user, PWD);
        MainFragmentActivity main = mine();
        // The change entry on the Mine page opens the form.
        click(main, R.id.tv_mine_my_change_card);
        ChangeBankCardActivity form = next(main, ChangeBankCardActivity.class);
        type(form, R.id.et_change_bankcard_num, cardNo);
        chooseBank(form, R.id.rl_change_choose_bankcard);
        return form;
    }

    /** A fresh main screen showing the Mine page. */
    private static MainFragmentActivity mine() {
        // A new main screen is built on each call, so nothing from a screen built earlier in the
        // test is reused.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main, R.id.main_tabMine);
        return main;
    }
}
