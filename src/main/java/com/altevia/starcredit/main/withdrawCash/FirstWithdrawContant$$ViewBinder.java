/*
 * Binds the five views of the first-withdrawal contact screen (two number inputs, their two labels
 * and the confirm button) to the activity's fields by id, and nulls the same five fields on unbind
 * so the activity drops its view references.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class FirstWithdrawContant$$ViewBinder<T extends FirstWithdrawContant> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the layout lacks the id, before
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.et_friend_num, "field 'mEtFriendNum'");
    target.mEtFriendNum = finder.castView(view, R.id.et_friend_num, "field 'mEtFriendNum'");
    view = finder.findRequiredView(source, R.id.et_parents_num, "field 'mEtParentsNum'");
    target.mEtParentsNum = finder.castView(view, R.id.et_parents_num, "field 'mEtParentsNum'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
    view = finder.findRequiredView(source, R.id.parents_tv, "field 'mParentsTv'");
    target.mParentsTv = finder.castView(view, R.id.parents_tv, "field 'mParentsTv'");
    view = finder.findRequiredView(source, R.id.friend_tv, "field 'mFriendTv'");
    target.mFriendTv = finder.castView(view, R.id.friend_tv, "field 'mFriendTv'");
  }

  @Override public void unbind(T target) {
    target.mEtFriendNum = null;
    target.mEtParentsNum = null;
    target.mBtnSure = null;
    target.mParentsTv = null;
    target.mFriendTv = null;
  }
}
