/*
 * Drives the main tabbed screen under Robolectric with a signed-in user. setUp registers and signs
 * in a user, builds MainFragmentActivity, waits for the home content, and then grants the user a
 * limit on the server. The tab test clicks through the three tabs and checks which fragment the
 * container holds and which glyph each tab shows. It ends by tapping Home twice so the reload
 * shows the granted state. tearDown signs out so the static session does not carry into later
 * tests.
 */
package com.altevia.starcredit.main;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.main.mine.MyFragment;
import com.altevia.starcredit.main.star.StarFragment;
import com.altevia.starcredit.server.Home;
import com.altevia.starcredit.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.registered;
import static com.altevia.starcredit.AppTestSupport.server;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.signOut;
import static com.altevia.starcredit.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    private MainFragmentActivity main;

    @Before
    public void setUp() {
        server();
        // The signed-in user and HomeContentFragment.shouldRefresh are static, so both are reset
        // before each test to keep one test's state out of the next.
        UserInfo.setUserInfo(null);
        HomeContentFragment.shouldRefresh = false;
        Users.User user = registered("abc12345");
        // Signing in before the activity is built makes its first load run as this user.
        signIn(user, "abc12345");
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // layout_student appearing means the first home load has finished; the grant comes only
        // after this, so the first screen shows the user without it.
        await(() -> main.findViewById(R.id.layout_student) != null);
        // Granted behind the app's back: only a reload of Home can show it.
        Home.granted(user, "1");
    }

    /** Signs out, so later tests start with nobody signed in. */
    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void tabsSwitchShowTheirSelectedGlyphAndHomeAgainReloads() {
        assertGlyphs(R.string.icon_home_selected, R.string.icon_crown, R.string.icon_account);

        click(main, R.id.main_tabCrown);
        StarFragment star = (StarFragment) shown();
        assertGlyphs(R.string.icon_home, R.string.icon_crown_selected, R.string.icon_account);
        // The crown tab's fragment loads the web client page into its WebView.
        assertEquals("https://www.app.example/appClient/#/", shadowOf(star.webView).getLastLoadedUrl());

        click(main, R.id.main_tabMine);
        assertTrue(shown() instanceof MyFragment);
        assertGlyphs(R.string.icon_home, R.string.icon_crown, R.string.icon_account_selected);

        click(main, R.id.main_tabHome);
        assertTrue(shown() instanceof HomeContentFragment);
        // Coming back to Home still shows the old content; tapping Home again while it is selected
        // reloads it, and get_money only appears once that reload sees the grant.
        await(() -> main.findViewById(R.id.layout_student) != null);
        click(main, R.id.main_tabHome);
        await(() -> main.findViewById(R.id.get_money) != null);
    }

    @Test
    public void backOnceShowsTheExitHint() {
        // A single back press does not finish the activity; it only shows the press-again-to-exit
        // toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Each tab icon is text taken from a string resource, so the selected state is checked by
     * comparing each TextView's text with the expected glyph string, position by position.
     */
    private void assertGlyphs(int home, int crown, int mine) {
        int[] ids = {R.id.main_imgHome, R.id.main_imgCrown, R.id.main_imgMine};
        int[] glyphs = {home, crown, mine};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(main.getString(glyphs[i]), ((TextView) main.findViewById(ids[i])).getText().toString());
        }
    }
}
