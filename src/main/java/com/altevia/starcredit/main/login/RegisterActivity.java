/*
 * Runs the phone-number registration screen. Text watchers copy the trimmed phone, code and
 * password into fields, and the OK button is enabled only while all three are non-empty. The
 * get-code button validates the phone and asks the server whether it is registered. If it is not
 * registered, the user is either sent to WeChatActivity through a dialog or an SMS code is sent
 * and a 60-second countdown starts. The OK button validates the form, registers, and then logs in
 * with the same credentials; it stores the user info and preferences and opens the main screen.
 * The form layout slides up when the password field gains focus and slides back on touch or when
 * the keyboard closes, with the animating flag keeping the two slides from starting over each
 * other.
 */
package com.altevia.starcredit.main.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PasswordEncoder;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.CheckPhoneResultEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements Animator.AnimatorListener{

	/**
	 * These views are filled in by the generated ViewBinder during ButterKnife.bind and are null
	 * before that call.
	 */
	@Bind(R.id.register_edt_username)
	EditText registerEdtUsername;
	@Bind(R.id.register_btn_getCode)
	Button registerBtnGetCode;
	@Bind(R.id.register_edt_code)
	EditText registerEdtCode;
	@Bind(R.id.register_edt_password)
	EditText registerEdtPassword;
	@Bind(R.id.register_btn_ok)
	Button registerBtnOk;
	
	@Bind(R.id.text_notuse)
	TextView tv_notuse;
	@Bind(R.id.ll_layout)
	LinearLayout ll_layout;
	@Bind(R.id.rl_layout)
	RelativeLayout rl_layout;
	@Bind(R.id.tv_pwd_disc)
	TextView tv_password_disc;
	/**
	 * This holds the keyboard state seen on the previous layout pass, so the listener can detect
	 * the shown-to-hidden change.
	 */
	private boolean keyboardShown;
	/**
	 * This is true from onAnimationStart to onAnimationEnd of either slide animation. It blocks a
	 * new raise or reset while one is running.
	 */
	private boolean animating = false;
	
	private CountDownButton codeTimer;
	/**
	 * These are trimmed copies of the edit texts written by RegisterTextWatcher. They stay null
	 * until the user first edits a field, which is why every check uses TextUtils.isEmpty.
	 */
	private String phoneNumber, password, validCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_activity);
		// Binding must follow setContentView, or the required-view lookups find nothing.
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		// Focus is moved to tv_notuse before any listeners are attached.
		tv_notuse.requestFocus();
		
		setupTitleBar();
		setupListeners();
		addTextWatchers();
	}

	private void setupTitleBar() {
		new TitleBuilder(this, R.id.iconfont_titlebar)
			.withBackIcon()
			.setBackgroundTransparent()
			.setLeftText("返回");
	}
	
	private void setupListeners() {
		// 随机键盘
		new RandomKeyboard(this, registerEdtUsername);
		new RandomKeyboard(this, registerEdtCode);
		
		// At this point no text has been entered, so all three values are null and the OK button
		// starts disabled. The countdown created next spans 60000 ms, which is 60 seconds, on the
		// get-code button.
		updateRegisterButton();
		// 验证码获取的倒计时按钮
		codeTimer = new CountDownButton(60000L, registerBtnGetCode, this, null,
				R.drawable.selector_border_corner2_5_white);
		
		// The rest position is read once, before any animation has moved the layout, and both
		// slide animations use it as their end point.
		final float startY = ll_layout.getTranslationY();
		
		// 输入键盘弹出/隐藏的监听
		rl_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Resets the layout only on the pass where the soft keyboard goes from shown to
				// hidden. Other layout passes leave the layout and focus alone.
				boolean wasShown = keyboardShown;
				keyboardShown = InputMethodUtils.isKeyboardShown(rl_layout);
				// A pass where the keyboard stays shown or stays hidden does nothing, so only the
				// moment of closing triggers a reset.
				if (wasShown && !keyboardShown) {
					// 输入法关闭后，layout恢复
					resetLayout(startY);
				}
			}
		});
		
		rl_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				tv_notuse.requestFocus();
				resetLayout(startY);
				// Returning false leaves the touch unconsumed, so it still reaches normal handling
				// after the reset.
				return false;
			}
		});
		
		registerEdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// raiseLayout is not checked against the current position, so regaining focus
				// while already raised replays the slide from startY.
				if (hasFocus && !animating) {
					raiseLayout(startY);
				}
			}
		});
	}
	
	private void resetLayout(float startY) {
		tv_notuse.requestFocus();
		// The reset is skipped when the layout is already at startY or a slide is still running.
		// The key frames are fixed: with startY 0 the layout moves -100, -80, -50, 0 over 300 ms.
		if (ll_layout.getTranslationY() != startY && !animating) {
			tv_password_disc.setVisibility(View.INVISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(ll_layout, 
					"translationY", -100, -80, -50, startY);
			animator.setDuration(300);
			// Registering the activity as listener lets onAnimationStart and onAnimationEnd toggle
			// animating.
			animator.addListener(this);
			animator.start();
		}
	}
	
	private void raiseLayout(float startY) {
		tv_password_disc.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(ll_layout, 
				"translationY", startY, -50, -80, -100);
		animator.setDuration(300);
		animator.addListener(this);
		animator.start();
	}
	
	private void addTextWatchers() {
		registerEdtUsername.addTextChangedListener(
				new RegisterTextWatcher(RegisterTextWatcher.TYPE_USERNAME));
		registerEdtPassword.addTextChangedListener(
				new RegisterTextWatcher(RegisterTextWatcher.TYPE_PASSWORD));
		registerEdtCode.addTextChangedListener(
				new RegisterTextWatcher(RegisterTextWatcher.TYPE_CODE));
	}

	@OnClick({ R.id.register_btn_getCode, R.id.register_btn_ok })
	void onClick(View view) {
		// Both buttons reach here through the ViewBinder's listeners, and the id decides the
		// branch.
		switch (view.getId()) {
		case R.id.register_btn_getCode:
			// isPhoneValid shows its own toast on failure, so an invalid number only shows that
			// message.
			if (isPhoneValid()) {
				checkPhoneRegistered();
			}
			break;
		case R.id.register_btn_ok:
			if (isFormValid()) {
				registerUser();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检测手机号是否已经注册/激活
	 */
	private void checkPhoneRegistered() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobileNo", phoneNumber);
		requestManager.request(RequestManager.buildUrl("user/checkMobileNo"), params,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						Logger.log(getClass(), result);
						CheckPhoneResultEntity vo = JsonUtils.fromJson(result, CheckPhoneResultEntity.class);
						// A null parse or an unsuccessful operationResult leads to no toast and no
						// further step.
						if (vo != null && vo.isOperationResult()) {
							if (vo.isIsRegister()) {
								ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.login_regisetered));
							} else {
								// An unregistered number goes down one of two paths: the WeChat
								// activation dialog, or an SMS code.
								if (vo.isIsWeChat()) {
									showWeChatDialog();
								} else {
									sendValidCode();
								}
							}
						}
					}
					
					@Override
					public void onError(String result) {
						ToastUtils.showToast(RegisterActivity.this, result);
					}
				});
	}
	
	/**
	 * 发送注册验证码
	 */
	private void sendValidCode() {
		// The phone number is appended as a path segment after the fixed "/applyAmtMsg/" part, not
		// sent as a parameter.
		String url = RequestManager.buildUrl("common/random/send") + "/applyAmtMsg/" + phoneNumber;
		requestManager.requestNoParams(url, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				ResultInfo vo = JsonUtils.fromJson(result, ResultInfo.class);
				if (vo != null) {
					ToastUtils.showToast(RegisterActivity.this, vo.getDisplayInfo());
					// The server's display text is toasted on both outcomes, but the countdown
					// starts and the button is disabled only on success.
					if (vo.isOperationResult()) {
						codeTimer.start();
						setCodeButtonEnabled(false);
					}
				}
			}

			@Override
			public void onError(String result) {
				ToastUtils.showToast(RegisterActivity.this, result);
			}
		});
	}
	
	/**
	 * 注册用户
	 */
	private void registerUser() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", phoneNumber);
		// The password is encoded the same way in loginUser, so the login that follows
		// registration sends the same encoded value.
		params.put("loginPwd", PasswordEncoder.encode(password));
		params.put("validCode", validCode);
		params.put("type", "applyAmtMsg");
		params.put("channel", App.channelName);
		
		requestManager.request(RequestManager.buildUrl("user/register"), params, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				Logger.log(getClass(), result);
				ResultInfo vo = JsonUtils.fromJson(result, ResultInfo.class);
				// A successful registration goes straight into loginUser with the same phone and
				// password.
				if (vo != null && vo.isOperationResult()) {
					loginUser();
				}
			}
			
			@Override
			public void onError(String result) {
				ToastUtils.showToast(RegisterActivity.this, result);
			}
		});
	}
	
	/**
	 * 显示关注微信的dialog
	 */
	private void showWeChatDialog() {
		// The dialog has an empty title and a null listener for the cancel button. Choosing "去激活"
		// passes the phone number to WeChatActivity as the "phone" extra and finishes this screen.
		ToastUtils.showDialog(this,
				"",
				getResources().getString(
						R.string.login_wechat_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("phone", phoneNumber);
						intent.setClass(RegisterActivity.this, WeChatActivity.class);
						startActivity(intent);
						finish();
					}
				}, null, "去激活", "取消");
	}
	
	/**
	 * 直接将注册的用户登录，获取用户信息
	 */
	private void loginUser() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", phoneNumber);
		params.put("loginPwd", PasswordEncoder.encode(password));
		params.put("deviceId", Logger.getDeviceId(this));
		params.put("loginKind", "normal");
		
		requestManager.request(RequestManager.buildUrl("user/login"), params, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				Logger.log(getClass(), result);
				UserInfo vo = JsonUtils.fromJson(result, UserInfo.class);
				
				if (vo != null) {
					if (vo.isOperationResult()) {
						// Only a successful login reaches saveLoginInfo and, through it, the main
						// screen; otherwise the server's display text is toasted.
						saveLoginInfo(vo);
					} else {
						ToastUtils.showToast(RegisterActivity.this, vo.getDisplayInfo());
					}
				}
			}
			
			@Override
			public void onError(String result) {
				ToastUtils.showToast(RegisterActivity.this, result);
			}
		});
	}
	
	private void onRegisterSuccess() {
		ToastUtils.showToast(this, "注册成功！", 500);
		MainFragmentActivity.start(this);
		// Finishing after starting the main screen keeps Back from returning to registration.
		finish();
	}
	
	/**
	 * 保存登录用户信息<br />
	 * 并将本手机号码保存到Preference，下次登录使用
	 * 
	 * @param userInfo 用户信息
	 */
	private void saveLoginInfo(UserInfo userInfo) {
		// APP全局保存用户信息
		UserInfo.setUserInfo(userInfo);
		// 保存登录名到preference
		PreferenceHelper.getInstance(this)
		.putString("USER_LOGINNAME", phoneNumber);
		// 设置自动登录
			PreferenceHelper.getInstance(this)
					.putBoolean("USER_AUTOLOGIN", true);
		// 注册成功，进入主页
		onRegisterSuccess();
	}
	
	/**
	 * 验证表单里的手机号码（仅号码）
	 */
	private boolean isPhoneValid() {
		// Checks run in order (empty, then format), and only the first failure is toasted.
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showToast(this, "请输入常用手机号");
		} else if (!InputValidator.isValidPhone(phoneNumber)) {
			ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_phone));
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * 验证整个表单，手机号码和登录密码
	 */
	private boolean isFormValid() {
		boolean isValid = false;
		
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showToast(this, getResources().getString(R.string.login_phone_empty));
		} else if (!InputValidator.isValidPhone(phoneNumber)) {
			ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_phone));
		} else if (!InputValidator.isValidPassword(password)) {
			ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_password));
		} else {
			isValid = true;
		}
		
		return isValid;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Android also calls onAnimationEnd after a cancel, so animating is cleared on both paths.
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		animating = true;
	}
	
	
	/**
	 * EditText输入框变动的监听
	 * <ul>
	 * <li>用于updateRegisterButton()</li>
	 * </ul>
	 */
	class RegisterTextWatcher implements TextWatcher {
		/**
		 * These values only tell the three watchers apart and choose which field afterTextChanged
		 * writes.
		 */
		static final int TYPE_USERNAME = 101;
		static final int TYPE_PASSWORD = 102;
		static final int TYPE_CODE = 103;
		
		private int watchType;
		
		public RegisterTextWatcher(int type) {
			watchType = type;
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			switch (watchType) {
			case TYPE_USERNAME:
				// Trimming means input of spaces alone counts as empty for the button check and
				// validation.
				phoneNumber = editable.toString().trim();
				break;
			case TYPE_PASSWORD:
				password = editable.toString().trim();
				break;
			case TYPE_CODE:
				validCode = editable.toString().trim();
				break;
			default:
				break;
			}
			// This runs after every edit, so the OK button follows the three fields as they
			// change.
			updateRegisterButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * 判断是否满足注册条件，修改“注册”按钮的状态
	 */
	private void updateRegisterButton() {
		// Example: with phone and password filled but the code empty, OK is disabled and drawn in
		// the white_30t colour.
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(validCode)) {
			registerBtnOk.setEnabled(false);
			registerBtnOk.setTextColor(getResources().getColor(R.color.white_30t));
		} else {
			registerBtnOk.setEnabled(true);
			registerBtnOk.setTextColor(getResources().getColor(R.color.font_white));
		}
	}
	
	/**
	 * 设置获取验证码按钮是否可用
	 * 
	 * @param isEnable			button可用/不可用
	 */
	private void setCodeButtonEnabled(boolean isEnable) {
		registerBtnGetCode.setEnabled(isEnable);
		// A disabled button also gets the flat background instead of the selector used when
		// enabled.
		registerBtnGetCode.setBackgroundResource(isEnable ? 
				R.drawable.selector_border_corner2_5_white :
					R.drawable.shape_corner2_5_white_t100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown is cancelled so it stops ticking on the button of a destroyed activity.
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
	}

	/**
	 * Launcher
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, RegisterActivity.class);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps the activity being left from getting onUserLeaveHint
		// for this switch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}
}
