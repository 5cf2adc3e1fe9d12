/*
 * Binds the example image and the tip text of a PicturePromptActivity, and routes clicks on the
 * acknowledge button and the close icon to its onClick. The listeners are
 * DebouncingOnClickListener instances, which drop a click that arrives too soon after another.
 * unbind nulls only the two fields and leaves the listeners in place.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class PicturePromptActivity$$ViewBinder<T extends PicturePromptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pictureprompt_Img_prompt, "field 'ImgPrompt'");
    target.ImgPrompt = finder.castView(view, R.id.pictureprompt_Img_prompt, "field 'ImgPrompt'");
    view = finder.findRequiredView(source, R.id.tv_pictureprompt_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_pictureprompt_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.pictureprompt_btn_iKnow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Shares the same target method as the button above; onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.pictureprompt_img_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ImgPrompt = null;
    target.tvTips = null;
  }
}
