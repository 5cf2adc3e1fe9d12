/*
 * Finds the intro pager, three indicator views and the close button in the given source, and
 * stores them on the activity; unbind nulls the same five fields. Each lookup is required, so any
 * missing id makes binding fail.
 */
package com.altevia.starcredit.main.launch;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class IntroduceActivity$$ViewBinder<T extends IntroduceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.intr_viewpager, "field 'intrViewpager'");
        target.intrViewpager = finder.castView(view, R.id.intr_viewpager, "field 'intrViewpager'");
        view = finder.findRequiredView(source, R.id.intr_view1, "field 'intrView1'");
        // The three indicator fields are declared as plain View, so they are assigned without
        // castView.
        target.intrView1 = view;
        view = finder.findRequiredView(source, R.id.intr_view2, "field 'intrView2'");
        target.intrView2 = view;
        view = finder.findRequiredView(source, R.id.intr_view3, "field 'intrView3'");
        target.intrView3 = view;
        view = finder.findRequiredView(source, R.id.intr_btn_close, "field 'intrBtnClose'");
        target.intrBtnClose = finder.castView(view, R.id.intr_btn_close, "field 'intrBtnClose'");
    }

    @Override public void unbind(T target) {
        target.intrViewpager = null;
        target.intrView1 = null;
        target.intrView2 = null;
        target.intrView3 = null;
        target.intrBtnClose = null;
    }
}
