/*
 * Simulates a session made stale on the server by a second sign-in of the same user, then starts
 * UserLoginHelper.login from the main screen. The test checks the token-error alert and that
 * confirming it opens the login screen with the token cleared. It then checks that backing out of
 * login restarts the start menu in a new, cleared task. The steps run in order because each one
 * acts on the screen the previous step opened.
 */
package com.altevia.starcredit.main.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.login.UserLoginHelper;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInNoLongerValidTest {

    @Test
    public void aStaleSessionLeadsToTheLoginScreenWithTheSessionCleared() {
        Users.User user = registered("abc12345");
        signIn(user, "abc12345");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        server().users.signIn(user); // signed in on another phone: the app's token is stale
        // Makes a request with the token that is now stale, and the server's rejection is what
        // raises the alert.
        UserLoginHelper.login(main, null);

        // The alert appears only after the asynchronous request returns, so the test polls for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.net_token_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        assertNull(UserInfo.getInstance().getAccessToken());

        login.onBackPressed();
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(StartMenuActivity.class.getName(), menu.getComponent().getClassName());
        // Masks the intent's flags down to these two, so other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                menu.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
