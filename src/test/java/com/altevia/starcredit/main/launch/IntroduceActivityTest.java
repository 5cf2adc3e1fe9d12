package com.altevia.starcredit.main.launch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.main.login.StartMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    @Test
    public void closingTheLastPageOpensTheStartMenuWhenNobodyIsSignedIn() {
        App.getInstance().logout();
        IntroduceActivity activity = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intr_viewpager);
        View close = activity.findViewById(R.id.intr_btn_close);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        assertEquals(View.GONE, close.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
