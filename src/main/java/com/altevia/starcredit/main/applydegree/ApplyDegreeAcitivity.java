/*
 * Runs the degree application as a three-page pager (user info, phone auth, credit auth) on top of
 * ApplyCreditActivity, reusing its step request and callback handling. loadInitStep asks the
 * server for the initial step through requestStep, and onSuccess parses the reply into
 * ApplyDegreeProgressInfo. The parsed progress is stored as the shared snapshot, the pages are
 * refreshed, and then onDegreeProgressInfo checks the stages. When identity, phone and credit all
 * report status "3", the activity shows a tip, returns RESULT_OK and finishes.
 */
package com.altevia.starcredit.main.applydegree;

import android.util.SparseArray;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntity;
import com.altevia.starcredit.entities.ApplyStepEntityExtendtion;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.main.applycredit.ApplyCreditActivity;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;

public class ApplyDegreeAcitivity extends ApplyCreditActivity {

    @Override
    protected void initPager() {
        // Clearing instead of replacing lets initPager run again without leaving stale fragments
        // in the array.
        if (fragments == null) {
            fragments = new SparseArray<>(3);
        } else {
            fragments.clear();
        }

        fragments.put(0, new UserInfoFragment());
        fragments.put(1, new PhoneAuthFragment());
        fragments.put(2, new CreditAuthFragment());

        pagerAdapter = new ApplyCreditAdapter(
                this.getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so switching pages does not
        // recreate a fragment and lose what was typed.
        contentPager.setOffscreenPageLimit(3);
        contentPager.addOnPageChangeListener(this);

        showPage(0);

    }

    @Override
    protected void loadInitStep() {
        requestStep("appXldCustomer/InitApplyStep");
    }

    @Override
    public void onSuccess(String result) {
        ApplyDegreeProgressInfo operationResponse
                = JsonUtils.fromJson(result, ApplyDegreeProgressInfo.class);
        // A null parse or a false operation result leaves the stored progress and the pages as
        // they were.
        if (operationResponse != null && operationResponse.isOperationResult()) {
            // The snapshot is stored before refresh so the pages refreshed next read the new
            // state.
            ApplyDegreeProgressInfo.setApplyProgressInfo(operationResponse);
            refresh();
            onDegreeProgressInfo(operationResponse);

        }

    }

    @Override
    public void onDegreeProgressInfo(ApplyDegreeProgressInfo progressInfo) {
        if (progressInfo == null){
            return;
        }
        // The checks nest: phone status only counts once identity has passed, and credit status
        // only once phone has passed, so a later stage alone never finishes the activity.
        IdentityInfo identityInfo = progressInfo.getIdentityInfo();
        //已通过实名认证
        if (identityInfo != null && "3".equalsIgnoreCase(identityInfo.getStatus())){

            //已通过手机认证
            ApplyStepEntityExtendtion stepAuthPhone = progressInfo.getAuthMobile();
            if (stepAuthPhone != null && "3".equalsIgnoreCase(stepAuthPhone.getStatus())){
                // Once the phone step has passed, its number becomes the user's login name and
                // mobile number.
                userInfo.getUserEntity().setLoginName(
                        stepAuthPhone.getMobileNo(),true);
                userInfo.getUserEntity().setMobileNo(stepAuthPhone.getMobileNo());

                //信用认证审核通过
                ApplyStepEntity stepAuthCredit = progressInfo.getAuthCredit();
                if (stepAuthCredit != null && "3".equalsIgnoreCase(stepAuthCredit.getStatus())){
                    ToastUtils.showToast(this,getString(R.string.all_credit_pass_tips),
                            200);
                    setResult(RESULT_OK);
                    finish();
                }

            }

        }
    }



}
