/*
 * Finds each required view of the fragment's layout in source, casts it to its field type and
 * stores it on the target; layoutPicCode is kept as a plain View. Clicks on the province text,
 * city text and code image all go to onCitySelect, which tells them apart by view id, while the
 * sure button goes to onSure. Each listener is a DebouncingOnClickListener, which ignores a repeat
 * click arriving before the previous one is handled. unbind nulls all eight fields so the fragment
 * stops holding its views.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class LiftLimitSSFragment$$ViewBinder<T extends LiftLimitSSFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.tv_provinces, "field 'tvProvinces' and method 'onCitySelect'");
    target.tvProvinces = finder.castView(view, R.id.tv_provinces, "field 'tvProvinces'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCitySelect(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onCitySelect'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCitySelect(v);
      }
    });
    target.layoutPicCode = finder.findRequiredView(source, R.id.layout_pic_code, "field 'layoutPicCode'");
    view = finder.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onCitySelect'");
    target.ivPicCode = finder.castView(view, R.id.iv_pic_code, "field 'ivPicCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCitySelect(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pic_code, "field 'etPicCode'");
    target.etPicCode = finder.castView(view, R.id.et_pic_code, "field 'etPicCode'");
    view = finder.findRequiredView(source, R.id.rc_lift_limit_content, "field 'rcLiftLimitContent'");
    target.rcLiftLimitContent = finder.castView(view, R.id.rc_lift_limit_content, "field 'rcLiftLimitContent'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSure(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tips_buttom, "field 'tvTipsButtom'");
    target.tvTipsButtom = finder.castView(view, R.id.tv_tips_buttom, "field 'tvTipsButtom'");
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay set on the views; only the fragment's references are cleared.
    target.tvProvinces = null;
    target.tvCity = null;
    target.layoutPicCode = null;
    target.ivPicCode = null;
    target.etPicCode = null;
    target.rcLiftLimitContent = null;
    target.btnSure = null;
    target.tvTipsButtom = null;
  }
}
