/*
 * Collects a phone number and service password, enables the next button only when both are filled,
 * checks their format on click, and hands them with access-token parameters to an
 * ApplySubmitListener. onCreate picks the listener; onCreateView builds or reuses the root view,
 * binds it and calls initViews, which registers this fragment as text watcher so every edit reruns
 * updateNextButton. A separate link opens a find-password dialog that is built once.
 */
package com.altevia.starcredit.main.applycredit;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.view.EditTextWithDel;

import java.util.Map;

public class PhoneAuthNormalFragment extends BaseFragment implements TextWatcher {
	@Bind(R.id.et_phone_number) EditTextWithDel etPhoneNumber;
	@Bind(R.id.et_phone_pwd) EditText etPhonePwd;
	@Bind(R.id.btn_next) Button btnNext;

	private ApplySubmitListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A parent fragment implementing ApplySubmitListener wins over the activity; if neither
		// does, listener stays null and a valid next click sends nothing.
		Fragment pFragment = getParentFragment();
		if (pFragment != null && pFragment instanceof ApplySubmitListener) {
			listener = (ApplySubmitListener) pFragment;
		} else if (activity instanceof ApplySubmitListener) {
			listener = (ApplySubmitListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflated view is kept in rootView; later calls pass it to detachFromParent and
		// bind it again instead of inflating anew.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.phone_auth_normal_fragment,
					container, false);
		} else {
			detachFromParent(rootView);
		}
		ButterKnife.bind(this, rootView);
		initViews();

		return rootView;
	}

	private void initViews() {
		// Removed first: a reused root view still carries the watchers added last time.
		etPhoneNumber.removeTextChangedListener(this);
		etPhonePwd.removeTextChangedListener(this);
		// Watchers are added before the prefill below, so that setText already runs
		// updateNextButton.
		etPhoneNumber.addTextChangedListener(this);
		etPhonePwd.addTextChangedListener(this);

		String mobileNo = PreferenceHelper.getInstance(getActivity())
				.getString("USER_LOGINNAME", "");
		if (!TextUtils.isEmpty(mobileNo)) {
			etPhoneNumber.setText(mobileNo);
		} else {
			// With no stored login name, the phone field gets a RandomKeyboard instead of a
			// prefilled number.
			new RandomKeyboard(this, etPhoneNumber);
		}

	}

	private void updateNextButton() {
		// Only emptiness is checked here; format checks wait for validateInput, so any single
		// character in each field enables the button.
		boolean valid = !TextUtils.isEmpty(etPhoneNumber.getText());
		valid = valid && !TextUtils.isEmpty(etPhonePwd.getText());

		btnNext.setEnabled(valid);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private boolean validateInput() {
		String message = null;
		// The phone number is checked first, so when both fields are wrong only the phone message
		// is shown.
		if (!InputValidator.isValidPhone(etPhoneNumber.getText().toString())) {
			message = "手机号格式不正确";
		} else if (!InputValidator.isServicePwdValid(etPhonePwd.getText()
				.toString())) {
			message = "服务密码格式不正确";
		}

		if (TextUtils.isEmpty(message)) {
			return true;
		} else {
			ToastUtils.show(activity, message);
			return false;
		}
	}

	@OnClick({ R.id.tv_find_phone_service_pwd, R.id.btn_next }) public
	 void
	onClick(
			View v) {
		switch (v.getId()) {
		case R.id.tv_find_phone_service_pwd:
			showFindPwdDialog();
			break;
		case R.id.btn_next:
			if (!validateInput()) {
				break;
			}
			if (listener != null) {
				// The map from buildAccessTokenParams gets mobileNo and servicePwd added, and the
				// clicked button goes along as the trigger.
				Map<String, Object> params = RequestManager
						.buildAccessTokenParams(true);
				params.put("mobileNo", etPhoneNumber.getText().toString());
				params.put("servicePwd", etPhonePwd.getText().toString());
				listener.onViewEvent(v, params);
			}
			break;
		default:
			break;
		}
	}

	protected void showFindPwdDialog() {
		if (dialog == null) {
			// show runs before setContentView because the AlertDialog installs its own content
			// when first shown, which would replace a layout set earlier.
			dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			dialog.getWindow().setContentView(R.layout.find_phone_pwd_layout);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.transparent)));
			dialog.setInverseBackgroundForced(false);
		}
		// Later calls reuse the same dialog and only show it when it is hidden.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private AlertDialog dialog = null;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateNextButton();
	}

}
