/*
 * Displays one school-authentication state as text and icon. The state comes from the newInstance
 * argument on first creation, from saved state through restoreState, or from setAuthType, which
 * SchoolAuthFragment calls when it reuses this page. updateView copies the state into the views
 * whenever a view exists.
 */
package com.altevia.starcredit.main.applycredit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseFragment;

public class SchoolAuthStatusFragment extends BaseFragment {
	@Bind(R.id.iv_school_auth_status) ImageView authStatusImageView;
	@Bind(R.id.tv_school_auth_status) TextView authStatusTextView;

	private AuthType authType = AuthType.Lock;

	public static SchoolAuthStatusFragment newInstance(AuthType authType) {
		SchoolAuthStatusFragment fragment = new SchoolAuthStatusFragment();
		Bundle args = new Bundle();
		args.putSerializable("auth_type", authType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments apply only before the first view is built, so a type set later through
		// setAuthType is not undone when onCreate runs again.
		if (rootView == null) {
			Bundle args = getArguments();
			if (args != null) {
				authType = (AuthType) args.getSerializable("auth_type");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.school_auth_status_fragment,
					container, false);
		} else {
			detachFromParent(rootView);
		}
		ButterKnife.bind(this, rootView);
		updateView();

		return rootView;
	}

	private void updateView() {
		if (rootView != null) {
			// getMessage prefers a message set on the enum constant, such as the display text
			// SchoolAuthFragment sets from the server entity.
			authStatusTextView.setText(authType.getMessage(activity));
			authStatusImageView.setImageResource(authType.iconRes);
		}
	}

	public void setAuthType(AuthType authType) {
		this.authType = authType;
		updateView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "authType", not the "auth_type" argument key.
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

	/**
	 * Codes follow declaration order from this counter: Lock 16, Pass 17, UnPass 18.
	 */
	private static int nextAuthId = 16;
	public enum AuthType {
		Lock(R.string.school_auth_lock, R.mipmap.icon_lock),
		Pass(R.string.school_auth_pass, R.mipmap.icon_pass),
		UnPass(R.string.school_auth_unpass, R.mipmap.icon_warning);

		public int textRes;
		public int iconRes;
		public int code;
		/**
		 * Shared by every holder of the constant, so setMessage changes the text all of them show.
		 */
		private String message;

		AuthType(int textRes, int iconRes) {
			this(textRes, iconRes, nextAuthId++);
		}

		AuthType(int textRes, int iconRes, int code) {
			this.textRes = textRes;
			this.iconRes = iconRes;
			this.code = code;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage(Context context) {
			// Null or empty falls back to the string resource, which then stays cached until
			// setMessage replaces it.
			if (TextUtils.isEmpty(message)) {
				message = context.getString(textRes);
			}
			return message;
		}
	}
}
