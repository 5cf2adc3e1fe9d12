/*
 * Connects CreditAuthStatusFragment's status icon, status text and reauthentication button to
 * views under the given source. Clicks on the button go to the fragment's onClick, and unbind sets
 * the three fields back to null.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class CreditAuthStatusFragment$$ViewBinder<T extends CreditAuthStatusFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.authStatusImageView = finder.castView(finder.findRequiredView(source, R.id.iv_degree_auth_status, "field 'authStatusImageView'"), R.id.iv_degree_auth_status, "field 'authStatusImageView'");
        target.authStatusTextView = finder.castView(finder.findRequiredView(source, R.id.tv_degree_auth_status, "field 'authStatusTextView'"), R.id.tv_degree_auth_status, "field 'authStatusTextView'");
        // The button view is looked up once and used for both the field and the click listener;
        // findRequiredView throws when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.btn_degree_reauth, "field 'reauthButton' and method 'onClick'");
        target.reauthButton = finder.castView(view, R.id.btn_degree_reauth, "field 'reauthButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields once the fragment's views are released keeps it from referencing
        // stale views.
        target.authStatusImageView = null;
        target.authStatusTextView = null;
        target.reauthButton = null;
    }
}
