/*
 * Hosts the school-roll authentication step. It maps the step status from ApplyProgressInfo to a
 * status page or a type-selection page, swaps child fragments into one content container, and
 * sends the child forms' data to two endpoints. Children call onViewEvent with their trigger view:
 * selection clicks open a form, and confirm clicks start a request. On success the callback stores
 * the returned step in the ApplyProgressInfo singleton, calls loadProgressInfo and runs
 * handleStepEntity again.
 */
package com.altevia.starcredit.main.applycredit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntity;
import com.altevia.starcredit.entities.AuthSchoolRollResult;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.AuthStepHost;
import com.altevia.starcredit.global.Refreshable;

import java.util.HashMap;
import java.util.Map;

public class SchoolAuthFragment extends AuthFragment implements ApplySubmitListener, AuthStepHost {

	/**
	 * Keyed by class name; each child fragment is created once and reused by showFragment and
	 * reloadXuexinFragment.
	 */
	Map<String, Fragment> fragments = new HashMap<>(5);
	SchoolAuthStatusFragment.AuthType authStatus =
			SchoolAuthStatusFragment.AuthType.Lock;
	/**
	 * True only while a form other than the type selection is shown; read through isDetailShown.
	 */
	protected boolean isContentVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.school_auth_fragment,
					container, false);
		} else {
			detachFromParent(rootView);
		}
		ButterKnife.bind(this, rootView);
		initAll();

		return rootView;
	}

	@Override
	protected void initAll() {
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		// Only a visible page maps its state when the view is built.
		if (pageVisible) {
			refresh();
		}
	}

	@Override
	protected void initListeners() {

	}

	private void
			handleStepEntity(
			ApplyStepEntity entity) {
		String status = null;
		if (entity != null) {
			status = entity.getStatus();
		}
		// Example: "3" gives Pass, "4" gives UnPass, and "1" gives null, which means the
		// type-selection page. Any other value, including null or the "Lock" set by refresh, gives
		// Lock.
		if ("3".equalsIgnoreCase(status)) {
			authStatus = SchoolAuthStatusFragment.AuthType.Pass;
		} else if ("4".equalsIgnoreCase(status)) {
			authStatus = SchoolAuthStatusFragment.AuthType.UnPass;
		} else {
			if ("1".equalsIgnoreCase(status)) {
				authStatus = null;
			} else {
				authStatus = SchoolAuthStatusFragment.AuthType.Lock;
			}
		}

		if (authStatus == null) {
			// A hidden page keeps whatever child it already showed.
			if (pageVisible) {
				showFragment(SchoolAuthTypeSelectFragment.class);
			}
		} else {
			// The entity's display message overrides the enum's default text; because message
			// lives on the shared enum constant, every holder of that constant sees it, and null
			// falls back to the string resource.
			authStatus.setMessage(entity != null? entity.getDisplayMsg() : null);
			showAuthStatus(authStatus);
		}
	}

	protected void showFragment(Class<?> fragmenClass) {
		// With no view yet, nothing is shown or cached.
		if (rootView != null) {
			String name = fragmenClass.getName();
			Fragment fragment = fragments.get(name);
			// True for SchoolAuthStatusFragment or any of its supertypes; the cached status page
			// is updated in place with authStatus instead of being recreated.
			if (fragmenClass.isAssignableFrom(SchoolAuthStatusFragment.class)) {
				if (fragment == null) {
					fragment = SchoolAuthStatusFragment.newInstance(authStatus);
					fragments.put(name, fragment);
				} else {
					((SchoolAuthStatusFragment) fragment)
							.setAuthType(authStatus);
				}
				isContentVisible = false;
			} else {
				if (fragment == null) {
					// Other classes are created by name through Fragment.instantiate, so they need
					// a public no-argument constructor.
					fragment = Fragment.instantiate(activity, name);
					fragments.put(name, fragment);
				}
				if (name.equalsIgnoreCase(SchoolAuthTypeSelectFragment.class
						.getName())) {
					isContentVisible = false;
				} else {
					isContentVisible = true;
				}
			}
			replaceFragment(R.id.school_auth_content_fragment, fragment);
		}
	}

	private void
			showAuthStatus(
			SchoolAuthStatusFragment.AuthType status) {
		// A null status is ignored, so authStatus keeps its previous value.
		if (status != null) {
			this.authStatus = status;
			showFragment(SchoolAuthStatusFragment.class);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public boolean isDetailShown() {
		// Tells callers whether a form is open rather than a status or selection page.
		return isContentVisible;
	}

	@Override
	public void onViewEvent(View trigger, Map<String, Object> params) {
		// Ids other than these four are ignored.
		switch (trigger.getId()) {
			case R.id.layout_xueji:
				showFragment(SchoolAuthXuejiFragment.class);
				break;
			case R.id.layout_xuexin:
				showFragment(SchoolAuthXuexinFragment.class);
				break;
			case R.id.btn_xueji_sure:
				submitSchoolRoll(params);
				break;
			case R.id.btn_xuexin_sure:
				submitChsi(params);
				break;
		}
	}

	public void submitSchoolRoll(Map<String, Object> params) {
		Logger.log(getClass(), params);
		requestManager.request(
				RequestManager
						.buildUrl("appxuexinwang/AuthSchoolRollPy"),
				params, schoolRollCallback);
	}

	public void submitChsi(Map<String, Object> params) {
		Logger.log(getClass(), params);
		requestManager.request(
				RequestManager
						.buildUrl("appxuexinwang/AuthSchoolRollWithCHSI"),
				params, chsiCallback);
	}

	@Override
	public void refresh() {
		// Re-reads the singleton each time so applyProgressInfo reflects any update.
		applyProgressInfo = ApplyProgressInfo.getInstance();

		IdentityInfo identityInfo = applyProgressInfo.getIdentityInfo();
		ApplyStepEntity entity = null;
		// No identity info, or identity status "1", locks this step; otherwise the school-roll
		// step from the progress info decides.
		if (identityInfo == null
				|| "1".equalsIgnoreCase(identityInfo.getStatus())) {
			entity = new ApplyStepEntity().setStatus("Lock");
		} else {
			entity = applyProgressInfo.getAuthSchoolRoll();
		}
		handleStepEntity(entity);
	}

	private ResultCallback schoolRollCallback = new ResultCallback() {

		@Override
		public void onSuccess(String responseString) {
			Logger.log(getClass(), responseString);
			AuthSchoolRollResult result =
					JsonUtils.fromJson(responseString,
							AuthSchoolRollResult.class);
			// The singleton is updated before loadProgressInfo so notified code sees the new
			// school roll.
			if (result.isOperationResult()) {
				// 数据处理
				ApplyProgressInfo.getInstance().setAuthSchoolRoll(result.getAuthSchoolRoll());
				loadProgressInfo();

				// 显示页面
				ApplyStepEntity entity = result.getAuthSchoolRoll();
				handleStepEntity(entity);
			} else {
				// A failed operation keeps the current page and only shows the server's display
				// text.
				ToastUtils.show(context, result.getDisplayInfo());
			}
		}

		@Override
		public void onError(String error) {
			// Request errors only show a toast; the page stays as it was.
			ToastUtils.show(context, error);
		}

	};

	private ResultCallback chsiCallback = new ResultCallback() {

		@Override
		public void onSuccess(String responseString) {
			Logger.log(getClass(), responseString);
			AuthSchoolRollResult result =
					JsonUtils.fromJson(responseString,
							AuthSchoolRollResult.class);
			if (result.isOperationResult()) {
				// 数据处理
				ApplyProgressInfo.getInstance().setAuthSchoolRoll(result.getAuthSchoolRoll());
				loadProgressInfo();

				// 页面刷新
				ApplyStepEntity entity = result.getAuthSchoolRoll();
				handleStepEntity(entity);
			} else {
				ToastUtils.show(context, result.getDisplayInfo());
				// On failure or error the cached Xuexin form is refreshed if it implements
				// Refreshable; if it was never created, nothing happens.
				reloadXuexinFragment();
			}
		}

		@Override
		public void onError(String error) {
			ToastUtils.show(context, error);
			reloadXuexinFragment();
		}

		private void reloadXuexinFragment() {
			Fragment fragment =
					fragments.get(SchoolAuthXuexinFragment.class.getName());
			if (fragment != null && fragment instanceof Refreshable) {
				((Refreshable) fragment).refresh();
			}
		}
	};
}
