/*
 * Walks one WeChat follower, created on the stub server, through activation. The test enters name,
 * ID number and phone, takes the "wechatRegister" code from the outbox, binds, sets a password on
 * the next screen and ends signed in with the server's token. The code field can only be filled
 * after the code-sent toast, which is why the test awaits it.
 */
package com.altevia.starcredit.main.login;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.newPhone;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static com.altevia.starcredit.AppTestSupport.typeKeepingFocus;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {

    @Test
    public void aWeChatFollowerActivatesSetsAPasswordAndIsSignedIn() {
        // The returned user carries the phone, name, ID number and token that the server holds,
        // and the form is filled from those values.
        Users.User user = server().users.weChatFollower(newPhone(), "阿依古丽·买买提", "11010519491231002X");
        WeChatActivity weChat = Robolectric.buildActivity(WeChatActivity.class).setup().get();
        type(weChat, R.id.wechat_edt_username, user.name);
        type(weChat, R.id.wechat_edt_idNo, user.idNo);
        type(weChat, R.id.wechat_edt_phoneNum, user.phone);
        click(weChat, R.id.wechat_btn_getCode);
        await(() -> "验证码已发送".equals(toast()));
        type(weChat, R.id.wechat_edt_code, server().outbox.code(user.phone, "wechatRegister"));
        click(weChat, R.id.wechat_btn_bind);

        // Binding leads to the set-password screen, where both fields get the same password before
        // confirming.
        SetPasswordActivity setPassword = next(weChat, SetPasswordActivity.class);
        typeKeepingFocus(setPassword, R.id.pwd_edt_password, "abc12345");
        typeKeepingFocus(setPassword, R.id.pwd_edt_passwordAgain, "abc12345");
        click(setPassword, R.id.set_btn_ok);
        next(setPassword, MainFragmentActivity.class);
        assertEquals(user.token, UserInfo.getInstance().getAccessToken());
    }
}
