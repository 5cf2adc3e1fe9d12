/*
 * Clicks each of the start menu's three buttons on one menu activity. next is checked after each
 * click, so every started screen is consumed in turn and matched to its own button.
 */
package com.altevia.starcredit.main.login;

import com.altevia.starcredit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;

@RunWith(RobolectricTestRunner.class)
public class StartMenuActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        click(menu, R.id.menu_btn_register);
        next(menu, RegisterActivity.class);
        click(menu, R.id.menu_btn_login);
        next(menu, LoginActivity.class);
        click(menu, R.id.menu_btn_weChat);
        next(menu, WeChatActivity.class);
    }
}
