/*
 * Shows a phone-authentication state as text and icon, animates the icon when it is an
 * AnimationDrawable, and offers a re-auth button for the failed and network-error states. The
 * state comes from the newInstance argument, from saved state through restoreState, or from
 * setAuthType. updateStatus copies it into the views whenever a view exists. Re-auth clicks send
 * access-token parameters to a parent fragment or activity that implements ApplySubmitListener.
 */
package com.altevia.starcredit.main.applycredit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.global.ApplySubmitListener;

import java.util.Map;

public class PhoneAuthStatusFragment extends BaseFragment {
	@Bind(R.id.iv_phone_auth_status) ImageView authStatusImageView;
	@Bind(R.id.tv_phone_auth_status) TextView authStatusTextView;
	@Bind(R.id.btn_phone_reauth) Button reauthButton;

	private AuthType authType = AuthType.Lock;
	private ApplySubmitListener listener;

	public static PhoneAuthStatusFragment newInstance(AuthType authType) {
		PhoneAuthStatusFragment fragment = new PhoneAuthStatusFragment();
		Bundle args = new Bundle();
		args.putSerializable("auth_type", authType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read only while no view has been built, so a reused instance keeps a type
		// set later through setAuthType.
		if (rootView == null) {
			Bundle args = getArguments();
			if (args != null) {
				authType = (AuthType) args.getSerializable("auth_type");
			}
		}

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
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.phone_auth_status_fragment,
					container, false);
		} else {
			detachFromParent(rootView);
		}
		ButterKnife.bind(this, rootView);
		updateStatus();

		return rootView;
	}

	private void updateStatus() {
		if (rootView != null) {
			// getMessage falls back to the type's string resource when no message was set on the
			// enum constant.
			authStatusTextView.setText(authType.getMessage(activity));
			authStatusImageView.setImageResource(authType.iconRes);
			startAnimation();

			// Example: UnPass and NetError show the re-auth button, while Lock, Pass and Waiting
			// hide it.
			if (authType == AuthType.UnPass || authType == AuthType.NetError) {
				reauthButton.setVisibility(View.VISIBLE);
			} else {
				reauthButton.setVisibility(View.GONE);
			}
		}
	}

	private void startAnimation() {
		Drawable statusDrawable = authStatusImageView.getDrawable();
		if ((statusDrawable instanceof AnimationDrawable)) {
			AnimationDrawable animationDrawable = (AnimationDrawable) statusDrawable;
			// Starts only a visible drawable that is not already running; onResume calls this
			// again after onPause stopped it.
			if (animationDrawable.isVisible() && !animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		}
	}

	@OnClick(R.id.btn_phone_reauth) public 
	void
	onClick(
			View v) {
		if (listener != null) {
			Map<String, Object> params = RequestManager
					.buildAccessTokenParams(true);
			listener.onViewEvent(v, params);
		} else {
			ToastUtils.show(activity, "重新认证");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startAnimation();
	}

	@Override
	public void onPause() {
		super.onPause();
		Drawable statusDrawable = authStatusImageView.getDrawable();
		if ((statusDrawable instanceof AnimationDrawable)) {
			AnimationDrawable animationDrawable =
					(AnimationDrawable) statusDrawable;
			animationDrawable.stop();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "authType", a different key from the "auth_type" argument key; restoreState
		// reads this one back.
		outState.putSerializable("authType", authType);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		if (savedInstanceState != null) {
			authType =
					(AuthType) savedInstanceState.getSerializable("authType");
		}
	}

	public void setAuthType(AuthType authType) {
		// Before the view exists updateStatus does nothing, so the new type appears at the next
		// onCreateView.
		this.authType = authType;
		updateStatus();
	}

	/**
	 * Shared counter that gives each AuthType constant its code as the constant is constructed.
	 */
	private static int nextAuthId = 32;
	public enum AuthType {
		/**
		 * Codes follow declaration order from nextAuthId: Lock 32, Pass 33, UnPass 34, Waiting 35,
		 * NetError 36.
		 */
		Lock(R.string.phone_auth_lock, R.mipmap.icon_lock),
		Pass(R.string.phone_auth_pass, R.mipmap.icon_pass),
		UnPass(R.string.phone_auth_unpass, R.mipmap.icon_warning),
		/**
		 * Waiting is the only constant whose icon is a drawable rather than a mipmap;
		 * startAnimation runs it if it is an AnimationDrawable.
		 */
		Waiting(R.string.phone_auth_waiting, R.drawable.animation_loading_hourglass),
		NetError(R.string.phone_auth_net_error, R.mipmap.icon_warning);

		public int textRes, iconRes, code;
		/**
		 * message lives on the enum constant, so every fragment using that constant shares it.
		 */
		private String message;

		private AuthType(int textRes, int iconRes) {
			this(textRes, iconRes, nextAuthId++);
		}

		private AuthType(int textRes, int iconRes, int code) {
			this.textRes = textRes;
			this.iconRes = iconRes;
			this.code = code;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage(Context context) {
			// A null or empty message is replaced once by the string resource, and that cached
			// text is returned until setMessage changes it.
			if (TextUtils.isEmpty(message)) {
				message = context.getString(textRes);
			}
			return message;
		}
	}
}
