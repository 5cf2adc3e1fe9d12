/*
 * Robolectric tests of the first-withdraw contacts form, where a student sees the classmate label
 * beside the first number and a worker sees the friend label. A valid pair of numbers leads on to
 * the add-card form. The second test fixes one fault at a time, so each toast comes from its own
 * check: a ten-digit number, two equal numbers, then the user's own phone, and no screen is
 * started.
 */
package com.altevia.starcredit.main.withdrawCash;

import com.altevia.starcredit.R;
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
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.customer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstWithdrawContantTest {

    @Test
    public void savesAClassmateAndFamilyThenAsksForACard() {
        signIn(customer("1", false), PWD);
        FirstWithdrawContant form = Robolectric.buildActivity(FirstWithdrawContant.class).setup().get();
        // Kind "1", a student, gets the classmate label; kind "2" in the other test gets the
        // friend label.
        assertEquals("同学", text(form, R.id.friend_tv));
        type(form, R.id.et_friend_num, "13800000001");
        type(form, R.id.et_parents_num, "13800000002");
        click(form, R.id.btn_sure);
        next(form, AddBankCardActivity.class);
    }

    @Test
    public void theAppCatchesAMalformedASameAndTheUsersOwnNumber() {
        Users.User user = customer("2", false);
        signIn(user, PWD);
        FirstWithdrawContant form = Robolectric.buildActivity(FirstWithdrawContant.class).setup().get();
        assertEquals("朋友", text(form, R.id.friend_tv));
        // Ten digits, one short of the eleven in the other numbers, so the format check fires
        // first.
        type(form, R.id.et_friend_num, "1380000000");
        type(form, R.id.et_parents_num, "13800000002");
        click(form, R.id.btn_sure);
        assertEquals("请正确输入手机号", toast());
        // Now well-formed, but equal to the parents' number.
        type(form, R.id.et_friend_num, "13800000002");
        click(form, R.id.btn_sure);
        assertEquals("两个号码不能一样", toast());
        // Distinct and well-formed, but the same as the signed-in user's own phone.
        type(form, R.id.et_friend_num, user.phone);
        click(form, R.id.btn_sure);
        assertEquals("不能是自己手机号", toast());
        // None of the three refused submits started a screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
