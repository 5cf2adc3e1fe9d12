/*
 * Collects an account name, a password and a picture verification code, then passes them to an
 * enclosing ApplySubmitListener. onCreate takes that listener from the parent fragment, or else
 * from the activity. onCreateView inflates the layout once and reuses it after that. On each call
 * it binds the views and registers the fragment as text watcher on the three inputs. The picture
 * code comes from an InitCHSI request; its callback stores picCodeInfo, whose token must be
 * present before a submit is accepted. The submit button is enabled only while all three fields
 * hold text.
 */
package com.altevia.starcredit.main.applycredit;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.entities.PicCodeInfo;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;

import java.util.Map;

public class SchoolAuthXuexinFragment extends BaseFragment implements TextWatcher, Refreshable {

	@Bind(R.id.et_xuexin_name)
	EditText etXuexinName;
	@Bind(R.id.et_xuexin_pwd)
	EditText etXuexinPwd;
	@Bind(R.id.et_xuexin_code)
	EditText etXuexinCode;
	@Bind(R.id.iv_pic_code)
	SimpleDraweeView ivPicCode;
	@Bind(R.id.btn_xuexin_sure)
	Button btnXuexinSure;
	
	private ApplySubmitListener callback;
	private float originalTranslationY;
	private boolean layoutExpanded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment parent = getParentFragment();
		// The parent fragment takes priority over the activity. If neither implements the
		// listener, callback stays null and the confirm click sends nothing.
		if (parent != null && parent instanceof ApplySubmitListener) {
			callback = (ApplySubmitListener) parent;
		} else if (activity instanceof ApplySubmitListener) {
			callback = (ApplySubmitListener) activity;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView outlives a destroyed view, so a later call returns the same views with their
		// typed text; firstLoad records which case applies.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.school_auth_xuexin_fragment, container, false);
			firstLoad = true;
			// Captured only on the first inflation, so both animations use the layout's initial
			// offset.
			originalTranslationY = rootView.getTranslationY();
		} else {
			// The reused view is detached from its old container here, because a view can have
			// only one parent.
			detachFromParent(rootView);
			firstLoad = false;
		}
		ButterKnife.bind(this, rootView);
		setupListeners();
		return rootView;
	}

	private void animateTranslationBack(float originalTranslationY) {
		// Runs the keyframes -100, -80, -50 and then the stored offset over 300 ms, the reverse of
		// animateTranslationUp.
		ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "translationY", -100,-80, -50, originalTranslationY);
		anim.setDuration(300);
		anim.start();
	}

	private void animateTranslationUp(float startTranslationY) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "translationY", startTranslationY, -50, -80, -100);
		anim.setDuration(300);
		anim.start();
	}
	
	private void setupListeners() {
		// An edit in any of the three fields reaches afterTextChanged, which recomputes whether
		// submit is enabled.
		etXuexinName.addTextChangedListener(this);
		etXuexinPwd.addTextChangedListener(this);
		etXuexinCode.addTextChangedListener(this);
		// 第二次进入禁止自动加载
		if (firstLoad) {
			loadPicCode();
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Reacts only while the code field has focus. Each layout pass flips layoutExpanded,
			// so successive passes alternate between sliding up to -100 and sliding back.
			if (etXuexinCode.isFocused()) {
				layoutExpanded = !layoutExpanded;
				if (layoutExpanded) {
					animateTranslationUp(originalTranslationY);
				} else {
					animateTranslationBack(originalTranslationY);
				}
			}
		}
	};

	private boolean checkInput() {
		String message = null;
		// The checks stop at the first failure, so only one toast is shown; for example, a bad
		// name hides a bad password. The typed code is not checked here, only the stored token.
		if (!InputValidator.isValidName(etXuexinName.getText())) {
			message = "请正确输入姓名";
		} else if (!InputValidator.isValidPassword(etXuexinPwd.getText().toString(), true)) {
			message = "密码格式不正确";
		} else if (picCodeInfo == null || TextUtils.isEmpty(picCodeInfo.getChsiToken())) {
			message = "验证码失效，请重新获取";
		}

		if (TextUtils.isEmpty(message)) {
			return true;
		} else {
			ToastUtils.show(activity, message);
			return false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	protected boolean firstLoad = true;
	
	@OnClick({R.id.iv_pic_code, R.id.btn_xuexin_sure, R.id.tv_no_xuexin_service})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pic_code:
			loadPicCode();
			break;
		case R.id.btn_xuexin_sure:
			// checkInput runs first, so its toast still appears when no callback is set.
			if (checkInput() && callback != null) {
				// The access-token map is extended with the three inputs and the token from the
				// most recent picture-code response.
				Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
				params.put("accountName", etXuexinName.getText().toString());
				params.put("accountPwd", etXuexinPwd.getText().toString());
				params.put("validCode", etXuexinCode.getText().toString());
				params.put("chsiToken", picCodeInfo.getChsiToken());
				callback.onViewEvent(view, params);
			}
			break;
		case R.id.tv_no_xuexin_service:
			ToastUtils.show(activity, "没有学信网账号");
			// Opens this web address with ACTION_VIEW, so an external app such as a browser
			// handles it.
			Uri uri = Uri.parse("https://account.chsi.com.cn/account/preregister.action?from=chsi-home");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		default:
			break;
	}
	}
	
	/**
	 * Replaced on every successful response; it is null until one arrives or when parsing returns
	 * null.
	 */
	PicCodeInfo picCodeInfo = null;
	private void loadPicCode() {
		requestManager.request(RequestManager.buildUrl("appxuexinwang/InitCHSI"),
				RequestManager.buildAccessTokenParams(true), picCodeCallback);
	}
	
	private void updateSubmitState() {
		if (anyEmpty(etXuexinName, etXuexinPwd, etXuexinCode)) {
			btnXuexinSure.setEnabled(false);
		} else {
			btnXuexinSure.setEnabled(true);
		}
	}

	@Override
	public void refresh() {
		try {
			restoreState(null);
			// refresh always requests a new picture code, whatever firstLoad says.
			loadPicCode();
		} catch (Exception e) {
		}
	}
	
	ResultCallback picCodeCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(String result) {
			Logger.log(getClass(), result);
			// When fromJson returns null, the earlier token is overwritten as well, so submit is
			// refused until a new code loads.
			picCodeInfo = JsonUtils.fromJson(result, PicCodeInfo.class);
			if (picCodeInfo != null) {
				// The response may arrive while no view is bound, so the image view is checked
				// before use.
				if (ivPicCode != null) {
					Bitmap bitmap = picCodeInfo.getVerCodeBitmap();
					// A bitmap from the response is used when present; otherwise the vercode
					// string is loaded as an image URI.
					if (bitmap != null) {
						ivPicCode.setImageBitmap(bitmap);
					} else {
						ivPicCode.setImageURI(Uri.parse(picCodeInfo.getVercode()));
					}
				}
			} else {
				ToastUtils.show(context, getString(R.string.net_error_ununited));
			}
		}
		
		@Override
		public void onError(String error) {
			// The error text is shown as is, and picCodeInfo keeps its previous value.
			ToastUtils.show(context, error);
		}
	};
}
