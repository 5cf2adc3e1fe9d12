/*
 * Shows the list of frequently asked questions. On creation it requests the FAQ JSON from the
 * server, and if that fails it reads a bundled asset file instead. Both paths lead to showFaqs,
 * which parses the JSON into FAQItemInfo objects and refills the one list that the adapter
 * displays. Any request still pending is cancelled when the activity is destroyed.
 */
package com.altevia.starcredit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.MyFAQAdapter;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.FAQItemInfo;
import com.altevia.starcredit.view.TitleBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyAboutStarCreditFAQActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.lv_mine_about_star_credit_faq)
	ListView lvMineAboutStarCreditFaq;

	/**
	 * The adapter is given this same list object, so showFaqs changes the list in place instead of
	 * replacing it, and the adapter sees the new items.
	 */
	protected List<FAQItemInfo> faqItems;

	private RequestManager httpClient;
	private MyFAQAdapter adapter;
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about_star_credit_faq);
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still in flight so its callback cannot update this destroyed screen;
		// the field is then nulled.
		if (httpClient != null) {
			httpClient.cancel();
			httpClient = null;
		}
	}

	private void init() {
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		new TitleBuilder(this, R.id.titlebar).withBackIcon()
				.setMiddleTitleText("常见问题").withHomeIcon();
	}

	private void initData() {
		// The client must be set before loadFaq runs, because loadFaq calls it directly.
		httpClient = RequestManager.getInstance(this);
		loadFaq();
	}

	private void initListener() {
	}

	@Override
	public void onClick(View v) {
	}

	private void loadFaq() {
		// Either callback ends in showFaqs: the server response on success, or the contents of the
		// faqcontent.json asset on error.
		httpClient.request(RequestManager.buildUrl("customer/getFaq"),
				RequestManager.buildAccessTokenParams(true), new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						showFaqs(response);
					}

					@Override
					public void onError(String errorMsg) {
						//如果从服务器获取不到常见问题，则从本地获取，作为兜底
						showFaqs(readAssetFile("faqcontent.json"));
					}
				}
		);
	}

	/**
	 * 填充
	 */
	private void showFaqs(String faqsJsonStr) {
		// The first call creates the list and adapter and attaches them to the ListView; later
		// calls, for example a second response, empty the existing list so items are not appended
		// twice.
		if (adapter == null) {
			faqItems = new ArrayList<>();
			adapter = new MyFAQAdapter(this, faqItems);
			lvMineAboutStarCreditFaq.setAdapter(adapter);
		} else {
			faqItems.clear();
		}

		faqItems.addAll(parseFaqs(faqsJsonStr));

		// Tells the ListView to redraw from the refilled list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * json数据解析
	 */
	private List<FAQItemInfo> parseFaqs(String faqsJsonStr) {
		// Converts the JSON array text into FAQItemInfo objects and logs the result before
		// returning it.
		List<FAQItemInfo> faqItemInfoList = JsonUtils.parseJsonList(faqsJsonStr, FAQItemInfo.class);
		Logger.log(MyAboutStarCreditFAQActivity.class, faqItemInfoList);
		return faqItemInfoList;
	}

	/**
	 * 本地读取文件
	 * @param fileName 文件名
	 */
	private String readAssetFile(String fileName) {
		// Stays null when the asset cannot be opened or read; the exception is only printed.
		String jsonStr = null;
		try {
			InputStream inputStream = getAssets().open(fileName);
			jsonStr = Logger.readStream(inputStream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonStr;
	}
}
