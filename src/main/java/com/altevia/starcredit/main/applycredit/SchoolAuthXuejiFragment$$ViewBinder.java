/*
 * Binds SchoolAuthXuejiFragment's eight view fields and click targets from its layout. Each field
 * is found with findRequiredView, which throws if the id is missing, then cast to the field's
 * declared type. Clickable views get a debouncing listener that forwards to the fragment's
 * onClick, whose switch chooses the action by view id.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class SchoolAuthXuejiFragment$$ViewBinder<T extends SchoolAuthXuejiFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_xueji_school_name, "field 'etXuejiSchoolName'");
    target.etXuejiSchoolName = finder.castView(view, R.id.et_xueji_school_name, "field 'etXuejiSchoolName'");
    view = finder.findRequiredView(source, R.id.et_xueji_college_name, "field 'etXuejiCollegeName'");
    target.etXuejiCollegeName = finder.castView(view, R.id.et_xueji_college_name, "field 'etXuejiCollegeName'");
    view = finder.findRequiredView(source, R.id.et_xueji_major_name, "field 'etXuejiMajorName'");
    target.etXuejiMajorName = finder.castView(view, R.id.et_xueji_major_name, "field 'etXuejiMajorName'");
    // This label is both a field and a click target, so it is stored first and then given a
    // listener; the same pattern repeats for tvXuejiType, tvXuejiXuezhi and btnXuejiSure.
    view = finder.findRequiredView(source, R.id.tv_xueji_cengci, "field 'tvXuejiCengci' and method 'onClick'");
    target.tvXuejiCengci = finder.castView(view, R.id.tv_xueji_cengci, "field 'tvXuejiCengci'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xueji_type, "field 'tvXuejiType' and method 'onClick'");
    target.tvXuejiType = finder.castView(view, R.id.tv_xueji_type, "field 'tvXuejiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xueji_xuezhi, "field 'tvXuejiXuezhi' and method 'onClick'");
    target.tvXuejiXuezhi = finder.castView(view, R.id.tv_xueji_xuezhi, "field 'tvXuejiXuezhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The time label is stored but gets no click listener; taps on layout_xueji_time open the date
    // dialog instead.
    view = finder.findRequiredView(source, R.id.tv_xueji_time, "field 'tvXuejiTime'");
    target.tvXuejiTime = finder.castView(view, R.id.tv_xueji_time, "field 'tvXuejiTime'");
    view = finder.findRequiredView(source, R.id.btn_xueji_sure, "field 'btnXuejiSure' and method 'onClick'");
    target.btnXuejiSure = finder.castView(view, R.id.btn_xueji_sure, "field 'btnXuejiSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This row is bound only for clicks and has no field on the target.
    view = finder.findRequiredView(source, R.id.layout_xueji_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the fragment keeps no view references after
   * unbinding; the click listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.etXuejiSchoolName = null;
    target.etXuejiCollegeName = null;
    target.etXuejiMajorName = null;
    target.tvXuejiCengci = null;
    target.tvXuejiType = null;
    target.tvXuejiXuezhi = null;
    target.tvXuejiTime = null;
    target.btnXuejiSure = null;
  }
}
