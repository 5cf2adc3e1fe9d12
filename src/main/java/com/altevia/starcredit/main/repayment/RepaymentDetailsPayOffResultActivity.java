/*
 * Shows the outcome after a pay-off request, then sends the user to the main screen rather than
 * back to the previous one. The status comes from the "payOffStatus" extra and defaults to 0. Only
 * status 2 changes the icon to a tick and shows the success tip; any other value keeps the
 * layout's own content. Both the system back key and the title bar's back icon start
 * MainFragmentActivity with "return_home" and FLAG_ACTIVITY_CLEAR_TOP, then finish this screen.
 */
package com.altevia.starcredit.main.repayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.view.IconFontView;
import com.altevia.starcredit.view.TitleBuilder;

public class RepaymentDetailsPayOffResultActivity extends BaseActivity
		implements View.OnClickListener {

	@Bind(R.id.ifv_repayment_details_pay_off_wait)
	IconFontView ifvPayOffIcon;
	@Bind(R.id.tv_repayment_details_pay_off_tips)
	TextView tvPayOffTips;

	/**
	 * Stays 0 unless the launching intent supplies payOffStatus; only the value 2 is acted on.
	 */
	private int payOffStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_details_pay_off_result);
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	private void init() {
		setupTitleBar();
		loadStatus();
		showStatusIcon();
	}

	private void setupTitleBar() {
		// Uses the nested builder, so the title bar's back icon leads to the main screen in the
		// same way as onBackPressed.
		new ResultTitleBuilder(this, R.id.include_repayment_details_pay_off_result)
				.withBackIcon().setMiddleTitleText("还款申请提交").withHomeIcon();
	}

	private void loadStatus() {
		Intent intent = getIntent();
		payOffStatus = intent.getIntExtra("payOffStatus", 0);
		Logger.log(getClass(), "dev+++ intent's statusFlag:" + payOffStatus);
	}

	private void showStatusIcon() {
		// For example, payOffStatus 2 shows the tick and success text, while 0 or 1 leaves the
		// icon and text from the layout.
		if (2 == payOffStatus) {
			ifvPayOffIcon.setText(R.string.icon_tick);
			tvPayOffTips.setText("还款成功,\n保持良好的还款习惯有助于额度提升");
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("return_home", true);
		intent.setClass(this, MainFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将MainFragmentActivity从task中清除，然后再创建一个实例
		startActivity(intent);

		finish();
	}

	/**
	 * Overrides only withBackIcon, replacing the back action with a jump to the main screen.
	 */
	public class ResultTitleBuilder extends TitleBuilder {

		public ResultTitleBuilder(Activity activity, int view) {
			super(activity, view);
		}

		@Override
		public TitleBuilder withBackIcon() {
			setLeftIconFont(R.string.icon_title_back);
			// The listener is attached only when the builder holds an activity that it can start
			// from and finish.
			if (_activity != null) {
				setLeftIconListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("return_home", true);
						intent.setClass(_activity, MainFragmentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将MainFragmentActivity从task中清除，然后再创建一个实例
						_activity.startActivity(intent);

						_activity.finish();
					}
				});
			}
			// Returns itself, so the chained setMiddleTitleText and withHomeIcon calls still apply
			// to this builder.
			return this;
		}
	}
}
