/*
 * Looks up each of the six views of the contract agreement screen by its id and stores it in the
 * matching field of the target activity, then clears those same fields on unbind. The bind and
 * unbind lists must cover the same fields, so a field added to one needs adding to the other.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class ContractAgreementActivity$$ViewBinder<T extends ContractAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted field name is
    // the text ButterKnife puts in that error; castView then converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.wv__contract_agreement, "field 'wvContractAgreement'");
    target.wvContractAgreement = finder.castView(view, R.id.wv__contract_agreement, "field 'wvContractAgreement'");
    view = finder.findRequiredView(source, R.id.btn_sign_name_agree, "field 'btnSignNameAgree'");
    target.btnSignNameAgree = finder.castView(view, R.id.btn_sign_name_agree, "field 'btnSignNameAgree'");
    view = finder.findRequiredView(source, R.id.ll_show_sign, "field 'llShowSign'");
    target.llShowSign = finder.castView(view, R.id.ll_show_sign, "field 'llShowSign'");
    view = finder.findRequiredView(source, R.id.fl_agree_button_container, "field 'flAgreeButtonContainer'");
    target.flAgreeButtonContainer = finder.castView(view, R.id.fl_agree_button_container, "field 'flAgreeButtonContainer'");
    view = finder.findRequiredView(source, R.id.iv_sign, "field 'ivSign'");
    target.ivSign = finder.castView(view, R.id.iv_sign, "field 'ivSign'");
    view = finder.findRequiredView(source, R.id.bt_sign_name_back, "field 'btSignNameBack'");
    target.btSignNameBack = finder.castView(view, R.id.bt_sign_name_back, "field 'btSignNameBack'");
  }

  /**
   * Nulling every bound field drops the target's references to the views once binding is no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.wvContractAgreement = null;
    target.btnSignNameAgree = null;
    target.llShowSign = null;
    target.flAgreeButtonContainer = null;
    target.ivSign = null;
    target.btSignNameBack = null;
  }
}
