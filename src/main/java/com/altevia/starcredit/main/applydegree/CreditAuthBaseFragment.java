/*
 * Base for credit-report pages that need a picture verification code. Tapping the image or calling
 * refresh goes through requestVerifyCode, whose callback shows the returned bitmap and stores
 * creditToken for subclasses to submit. The requesting flag is set before the request and cleared
 * in both callback paths, so code requests never overlap. Every edit to the code field calls the
 * subclass's updateSubmitState so it can enable or disable its submit button.
 */
package com.altevia.starcredit.main.applydegree;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.CreditCodeInfo;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;

import java.util.Map;

public abstract class CreditAuthBaseFragment extends BaseCommontFragment implements TextWatcher, Refreshable {

    @Bind(R.id.iv_pic_code)
    SimpleDraweeView ivPicCode;
    @Bind(R.id.et_pic_code)
    EditText etPicCode;

    /**
     * Token paired with the last code image; it stays null until a code request succeeds and is
     * not cleared when a later one fails.
     */
    protected String creditToken = null;
    /**
     * Sent as the businessKind parameter on every code request; subclasses set it in setupViews.
     */
    protected String businessKind = null;
    protected boolean requesting = false;

    @Override
    protected void setupViews() {
        super.setupViews();
        etPicCode.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    protected abstract void updateSubmitState();

    CreditCodeInfo codeInfo = null;
    ResultCallback codeCallback = new ResultCallback() {
        @Override
        public void onSuccess(String result) {
            // codeInfo keeps the last parsed response; a failed parse sets it to null and shows a
            // network error toast instead.
            codeInfo = JsonUtils.fromJson(result, CreditCodeInfo.class);
            if (codeInfo != null){
                // ivPicCode is null after unbind, so a reply that arrives after the view is gone
                // only updates the token.
                if (ivPicCode != null){
                    Bitmap bitmap = codeInfo.getVerCodeBitmap();
                    if (bitmap != null) {
                        ivPicCode.setImageBitmap(bitmap);
                    }
                }

                creditToken = codeInfo.getCreditToken();

            }else{
                ToastUtils.showToast(CreditAuthBaseFragment.this.activity,getString(R.string.net_error_ununited));
            }

            // Cleared in both outcomes so the next tap or refresh can request again.
            requesting = false;
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast(CreditAuthBaseFragment.this.activity,msg);
            requesting = false;
        }
    };

    protected synchronized void requestVerifyCode(String method) {
        // Returns without a request when no manager exists yet or a request is already in flight;
        // otherwise the manager is fetched again from RequestManager.getInstance before use.
        if (requestManager == null || requesting){
            return;
        }

        Map<String,Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("businessKind",businessKind);
        requesting = true;
        requestManager = RequestManager.getInstance(context);
        requestManager.requestWithLoading(RequestManager.buildUrl(method),
                params, codeCallback, true);

    }

    @Override
    @OnClick({R.id.iv_pic_code})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic_code) {
            requestVerifyCode("appXldCredit/getVCode");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void refresh() {
        requestVerifyCode("appXldCredit/getVCode");
    }
}
