/*
 * Connects CreditAuthQuestionActivity's four view fields to the views in its layout and sends
 * clicks on the next button to onBtnNext. unbind sets those fields back to null so the activity no
 * longer holds the views.
 */
package com.altevia.starcredit.main.applydegree;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CreditAuthQuestionActivity$$ViewBinder<T extends CreditAuthQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent and puts the description string in the
        // error. The same view is then cast to the field type and given the click listener.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onBtnNext'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
        // finished handling the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext(v);
            }
        });
        target.layoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
        target.titleContent = finder.castView(finder.findRequiredView(source, R.id.title_content, "field 'titleContent'"), R.id.title_content, "field 'titleContent'");
        target.rcQuestion = finder.castView(finder.findRequiredView(source, R.id.rc_question, "field 'rcQuestion'"), R.id.rc_question, "field 'rcQuestion'");
    }

    @Override
    public void unbind(T target) {
        target.btnNext = null;
        target.layoutContent = null;
        target.titleContent = null;
        target.rcQuestion = null;
    }
}
