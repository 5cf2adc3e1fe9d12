/*
 * Binds LiftLimitAcitivity's content container, which hosts the swapped fragments, and sets the
 * field back to null in unbind.
 */
package com.altevia.starcredit.main.applydegree;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class LiftLimitAcitivity$$ViewBinder<T extends LiftLimitAcitivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.layoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
    }

    @Override
    public void unbind(T target) {
        target.layoutContent = null;
    }
}
