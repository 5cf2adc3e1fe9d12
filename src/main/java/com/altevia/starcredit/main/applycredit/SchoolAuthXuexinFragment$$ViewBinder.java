/*
 * Connects a SchoolAuthXuexinFragment to its layout. bind looks up each required view by id from
 * the source, casts it into the matching field of the target, and gives the picture-code image,
 * the confirm button and the no-account text a debounced listener that sends the click to the
 * target's single onClick. unbind clears the five view fields; the no-account view has no field,
 * so there is nothing to clear for it.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class SchoolAuthXuexinFragment$$ViewBinder<T extends SchoolAuthXuexinFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.et_xuexin_name, "field 'etXuexinName'");
    target.etXuexinName = finder.castView(view, R.id.et_xuexin_name, "field 'etXuexinName'");
    view = finder.findRequiredView(source, R.id.et_xuexin_pwd, "field 'etXuexinPwd'");
    target.etXuexinPwd = finder.castView(view, R.id.et_xuexin_pwd, "field 'etXuexinPwd'");
    view = finder.findRequiredView(source, R.id.et_xuexin_code, "field 'etXuexinCode'");
    target.etXuexinCode = finder.castView(view, R.id.et_xuexin_code, "field 'etXuexinCode'");
    view = finder.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onClick'");
    target.ivPicCode = finder.castView(view, R.id.iv_pic_code, "field 'ivPicCode'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_xuexin_sure, "field 'btnXuexinSure' and method 'onClick'");
    target.btnXuexinSure = finder.castView(view, R.id.btn_xuexin_sure, "field 'btnXuexinSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view only gets a listener; no field of the target receives it.
    view = finder.findRequiredView(source, R.id.tv_no_xuexin_service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etXuexinName = null;
    target.etXuexinPwd = null;
    target.etXuexinCode = null;
    target.ivPicCode = null;
    target.btnXuexinSure = null;
  }
}
