/*
 * Robolectric test of the home screen's get_money routing for a student who starts with no
 * contacts and no card. The first click opens the contacts form. After contacts are saved on the
 * server, the next click opens the add-card form. After a card is bound and the user signs in
 * again, the next click opens the withdraw form. Each step changes server state directly, resumes
 * the main screen and clicks again through getMoney.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import com.altevia.starcredit.R;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.server.BankCards;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.CARD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.PWD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.customer;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.resume;

/** Home's get_money, routed by withdraw/isUserCanTransfer: contacts first, then a card, then withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRouteTest {

    @Test
    public void homeAsksForContactsThenACardThenOpensWithdraw() {
        Users.User user = customer("1", false);
        signIn(user, PWD);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // With no contacts saved, the click opens the contacts form.
        getMoney(main);
        next(main, FirstWithdrawContant.class);

        // The contacts are saved on the server side, not through the form opened above.
        Withdraw.saveContacts(user, "13800000001", "13800000002");
        // The main screen is resumed as if it were back from the contacts form, before the next
        // click.
        resume(main);
        getMoney(main);
        next(main, AddBankCardActivity.class);

        BankCards.bindCard(server(), user, CARD, "ICBC");
        signIn(user, PWD);   // the app learns of the card at sign-in
        resume(main);
        getMoney(main);
        next(main, WithdrawCashActivity.class);
    }

    /** Home's has-credit page hands its get_money click to HomeContentFragment.onClick. */
    private static void getMoney(MainFragmentActivity main) {
        // A bare view carrying the get_money id is passed straight to the fragment's onClick, so
        // no layout button has to be found.
        View getMoney = new View(main);
        getMoney.setId(R.id.get_money);
        ((HomeContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)).onClick(getMoney);
    }
}
