/*
 * Connects the views of a UserInfoFragment layout to the fragment's fields and clears them again.
 * bind looks up each required view by id in source through the finder, casts it to the field's
 * type and stores it on the target. The confirm button also gets a click listener that forwards to
 * target.onClick. unbind sets the same ten fields back to null, so its field list has to change
 * whenever bind's does.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class UserInfoFragment$$ViewBinder<T extends com.altevia.starcredit.main.applydegree.UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in the given description, when the id is not in
    // the inflated layout, so every one of these ids must exist.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdcard'");
    target.etIdcard = finder.castView(view, R.id.et_idcard, "field 'etIdcard'");
    view = finder.findRequiredView(source, R.id.tv_xueli, "field 'tvXueli'");
    target.tvXueli = finder.castView(view, R.id.tv_xueli, "field 'tvXueli'");
    view = finder.findRequiredView(source, R.id.tv_marital_status, "field 'tvMaritalStatus'");
    target.tvMaritalStatus = finder.castView(view, R.id.tv_marital_status, "field 'tvMaritalStatus'");
    view = finder.findRequiredView(source, R.id.tv_have_pay, "field 'tvHavePay'");
    target.tvHavePay = finder.castView(view, R.id.tv_have_pay, "field 'tvHavePay'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap on the
    // confirm button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
    target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
    view = finder.findRequiredView(source, R.id.dotted_line, "field 'dotted_line'");
    // The dotted line is kept as a plain View, so it needs no cast.
    target.dotted_line = view;
    view = finder.findRequiredView(source, R.id.sv_select, "field 'sv_select'");
    target.sv_select = finder.castView(view, R.id.sv_select, "field 'sv_select'");
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etIdcard = null;
    target.tvXueli = null;
    target.tvMaritalStatus = null;
    target.tvHavePay = null;
    target.btnSure = null;
    target.etCode = null;
    target.tv_notuse = null;
    target.dotted_line = null;
    target.sv_select = null;
  }
}
