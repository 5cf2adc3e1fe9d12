/*
 * Connects the login layout's views to the activity's fields through the Butter Knife library, and
 * sends clicks on the get-code and bind buttons to the activity's onClick. bind looks up each view
 * by id, casts it and stores it, attaching click listeners to the two buttons as it goes. unbind
 * clears those same fields afterwards.
 */
package com.altevia.starcredit.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

//# Generated code from Butter Knife. Do not modify!
public class WeChatActivity$$ViewBinder<T extends com.altevia.starcredit.main.login.WeChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception that names the field when the id is absent
   * from the inflated layout, so a renamed or removed view id is caught here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.wechatEdtUsername = finder.castView(finder.findRequiredView(source, R.id.wechat_edt_username, "field 'wechatEdtUsername'"), R.id.wechat_edt_username, "field 'wechatEdtUsername'");
    target.wechatEdtIdNo = finder.castView(finder.findRequiredView(source, R.id.wechat_edt_idNo, "field 'wechatEdtIdNo'"), R.id.wechat_edt_idNo, "field 'wechatEdtIdNo'");
    target.wechatEdtPhoneNum = finder.castView(finder.findRequiredView(source, R.id.wechat_edt_phoneNum, "field 'wechatEdtPhoneNum'"), R.id.wechat_edt_phoneNum, "field 'wechatEdtPhoneNum'");
    View view;
    // The one lookup serves both the field and the click listener, which is why its description
    // names both the field and onClick.
    view = finder.findRequiredView(source, R.id.wechat_btn_getCode, "field 'wechatBtnGetCode' and method 'onClick'");
    target.wechatBtnGetCode = finder.castView(view, R.id.wechat_btn_getCode, "field 'wechatBtnGetCode'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before delegating to doClick, so a
    // double tap does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.wechatEdtCode = finder.castView(finder.findRequiredView(source, R.id.wechat_edt_code, "field 'wechatEdtCode'"), R.id.wechat_edt_code, "field 'wechatEdtCode'");
    view = finder.findRequiredView(source, R.id.wechat_btn_bind, "field 'wechatBtnBind' and method 'onClick'");
    target.wechatBtnBind = finder.castView(view, R.id.wechat_btn_bind, "field 'wechatBtnBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tv_notuse = finder.castView(finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'"), R.id.text_notuse, "field 'tv_notuse'");
  }

  /**
   * Nulling the fields drops the activity's references to the views; the click listeners stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.wechatEdtUsername = null;
    target.wechatEdtIdNo = null;
    target.wechatEdtPhoneNum = null;
    target.wechatBtnGetCode = null;
    target.wechatEdtCode = null;
    target.wechatBtnBind = null;
    target.tv_notuse = null;
  }
}
