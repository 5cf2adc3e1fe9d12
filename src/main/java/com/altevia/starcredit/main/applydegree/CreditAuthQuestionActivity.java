/*
 * Shows the credit authentication questions carried by the launching intent, lets the user answer
 * them and submits the answers. onCreate binds the views and then runs setupTitle, loadQuestions
 * and setupRecyclerView in that order, so the adapter exists before the RecyclerView receives it.
 * The activity registers as the adapter's answer-change listener and uses onAnswerChanged to turn
 * the next button on or off. The server reply arrives in onSuccess or onError. An accepted reply
 * is stored as the activity result, and the activity closes once the user confirms the dialog.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.commons.lang3.ArrayUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.CreditAuthQuestionAdapter;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.CreditLoginResult;
import com.altevia.starcredit.entities.CreditQuestion;
import com.altevia.starcredit.entities.Result;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.view.TitleBuilder;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditAuthQuestionActivity extends BaseActivity implements DialogInterface.OnClickListener, CreditAuthQuestionAdapter.AnswerChangeListener, ResultCallback {

    @Bind(R.id.layout_content)
    PercentRelativeLayout layoutContent;
    @Bind(R.id.title_content)
    TextView titleContent;
    @Bind(R.id.rc_question)
    RecyclerView rcQuestion;
    @Bind(R.id.btn_next)
    Button btnNext;

    CreditAuthQuestionAdapter adapter;
    /**
     * Holds the questions and the creditToken sent on submit. It comes from the intent extra or
     * from restoreState.
     */
    CreditLoginResult loginResult;
    List<CreditQuestion> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.degree_credit_question_activity);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupTitle();
        loadQuestions();
        setupRecyclerView();
    }

    private void setupTitle() {
        new TitleBuilder(this, R.id.titlebar).withBackIcon().
                setMiddleTitleText("申请额度").
                withHomeIcon();
    }

    protected void loadQuestions() {
        Intent intent = getIntent();
        // The extra is read only when restoreState has not already supplied a login result, so a
        // restored value wins over the intent.
        if (loginResult == null && intent != null && intent.hasExtra("str_content")  ) {
            loginResult = (CreditLoginResult) intent.getSerializableExtra("str_content");
        }
        // Without a login result there are no questions to show, so the activity closes.
        if (loginResult == null) {
            finish();
        } else {
            questions = loginResult.getQuestions();
            // The count and a suffix become the format argument of the string resource; for
            // example, five questions give the argument "5个".
            titleContent.setText(getString(R.string.credit_auth_question_title, questions.size() + "个"));
            adapter = new CreditAuthQuestionAdapter(this, questions);
            // Answer changes come back through onAnswerChanged, which controls whether the next
            // button is enabled.
            adapter.setListener(this);

            // The button starts disabled, and only onAnswerChanged can enable it.
            btnNext.setEnabled(false);
        }
    }

    protected void setupRecyclerView() {
        rcQuestion.setLayoutManager(new LinearLayoutManager(this));
        rcQuestion.setAdapter(adapter);
    }

    @OnClick(R.id.btn_next)
    public void onBtnNext(View view) {
        // The request carries the access-token parameters, the login result's credit token and the
        // whole question list serialized to JSON, answers included.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("creditToken", loginResult.getCreditToken());
        params.put("answers", JsonUtils.toJson(questions));

        // The reply comes back to this activity through onSuccess or onError.
        controller.request(RequestManager.buildUrl("appXldCredit/answerFive"), params, this);
    }

    @Override
    public void onSuccess(String jsonStr) {
        Result result = JsonUtils.fromJson(jsonStr, Result.class);
        // A reply counts as accepted when its operation flag is set or its status appears in
        // AppConstants.ACCEPTED_OPERATION_STATUSES.
        if (result.isOperationResult() ||
                ArrayUtils.contains(AppConstants.ACCEPTED_OPERATION_STATUSES, result.getOperationStatus())) {
            // This activity is the dialog's button listener, so confirming the dialog runs onClick
            // and finishes the activity.
            ToastUtils.showDialog(this, getResources().getString(R.string.common_tips_title),
                    result.getDisplayInfo(),
                    this,
                    null, getString(R.string.common_ok),
                    null);
            // The result is set while the dialog is still open, so the caller receives RESULT_OK
            // with the Result under "str_answerResult" once the activity finishes.
            Intent data = new Intent();
            data.putExtra("str_answerResult",result);
            setResult(Activity.RESULT_OK, data);
        } else {
            // A rejected reply only shows its message; the activity stays open so the answers can
            // be changed and sent again.
            ToastUtils.showToast(this, result.getDisplayInfo());
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the activity whichever dialog button was pressed.
        finish();
    }

    @Override
    public void onAnswerChanged(CreditQuestion question) {
        // The changed question is ignored and every question is checked again; an answer of "0" on
        // any of them keeps the button disabled. With answers "2", "0", "1" the scan stops at the
        // second question and disables the button; with "2", "3", "1" it completes and enables it.
        for(CreditQuestion item : questions) {
            if (item.getAnswerresult().equals("0")) {
                btnNext.setEnabled(false);
                return;
            }
        }
        btnNext.setEnabled(true);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The key matches the one written in onSaveInstanceState.
        if (savedInstanceState.containsKey("loginResult")) {
            loginResult = (CreditLoginResult) savedInstanceState.getSerializable("loginResult");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when no login result was found, and restoreState then leaves the field
        // untouched.
        if (loginResult != null) {
            outState.putSerializable("loginResult",loginResult);
        }
    }
}
