/*
 * Shows a list of credit questions, each as a numbered text line above a radio group that holds
 * one button per answer, with dotted lines between them. The adapter registers itself on each
 * radio group when the holder is created. Binding stores the current question as the group's tag
 * and rebuilds the buttons, giving each an id offset from a shared base id by its answer index.
 * When the user checks a button, onCheckedChanged reads the question back from the tag and maps
 * the id to its answer. It then writes the answer number into the question and notifies the
 * listener set through setListener.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.entities.CreditAnswer;
import com.altevia.starcredit.entities.CreditQuestion;

import java.util.List;

public class CreditAuthQuestionAdapter extends RecyclerView.Adapter implements RadioGroup.OnCheckedChangeListener {
    private final LayoutInflater inflater;
    private final List<CreditQuestion> questions;
    private final Context context;

    /**
     * Pixel sizes are converted from dp once here rather than on every bind; the dotted line is
     * 200 by 2 dp, and answers get 13 dp above and 8 dp below.
     */
    private final int dottedLineWidth;
    private final int dottedLineHeight;
    private final int answerMarginTop;
    private final int answerMarginBottom;

    /**
     * May stay null, in which case answer changes still update the question but nobody is told.
     */
    private AnswerChangeListener listener;

    public CreditAuthQuestionAdapter(Context context, List<CreditQuestion> questions) {
        this.context = context;
        this.questions = questions;
        this.inflater = LayoutInflater.from(this.context);

        answerMarginTop = Logger.dip2px(this.context, 13.0f);
        answerMarginBottom = Logger.dip2px(this.context, 8.0f);
        dottedLineWidth = Logger.dip2px(this.context, 200.0f);
        dottedLineHeight = Logger.dip2px(this.context, 2.0f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestion((CreditAuthQuestionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CreditAuthQuestionHolder createHolder(ViewGroup parent, int type) {
        CreditAuthQuestionHolder holder = new CreditAuthQuestionHolder(inflater.inflate(R.layout.item_credit_question, parent, false));
        // The listener is attached once per holder; onCheckedChanged relies on the group's tag to
        // know which question the group currently shows.
        holder.layoutAnswer.setOnCheckedChangeListener(this);
        return holder;
    }

    public void bindQuestion(CreditAuthQuestionHolder holder, int position) {
        CreditQuestion creditQuestion = questions.get(position);
        // Numbering is one-based, so position 0 shows as "1." followed by the trimmed question
        // text.
        holder.etQuestion.setText((position + 1) + "." + creditQuestion.getQuestion().trim());
        populateAnswers(holder.layoutAnswer, creditQuestion);
    }

    private void populateAnswers(RadioGroup radioGroup, CreditQuestion question) {
        List<CreditAnswer> answers = question.getAnswers();

        // A recycled group may still hold the previous question's buttons, so all children are
        // cleared before new ones are added.
        radioGroup.removeAllViews();
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, answerMarginTop, 0, answerMarginBottom);
        // The tag must be updated before any check event, since onCheckedChanged casts it back to
        // CreditQuestion.
        radioGroup.setTag(question);
        radioGroup.setGravity(Gravity.CENTER);

        for (int i = 0, size = answers.size(); i < size; i++) {
            CreditAnswer answer = answers.get(i);
            RadioButton rb_question = new RadioButton(context);
            rb_question.setText(answer.getAnswer().trim());
            rb_question.setTextSize(12f);
            rb_question.setLayoutParams(lp);
            rb_question.setGravity(Gravity.CENTER);
            rb_question.setTextColor(context.getResources().getColorStateList(R.color.selector_color_666_199cfc));
            rb_question.setButtonDrawable(android.R.color.transparent);
            rb_question.setTag(answer.getAnswer());
            // The id encodes the answer index, so onCheckedChanged can map it back; for example,
            // the third answer gets base + 2.
            rb_question.setId(R.id.tag_common_starone + i);
            // The stored answer result is dereferenced here, so it must be non-null; the match
            // ignores case.
            rb_question.setChecked(question.getAnswerresult().equalsIgnoreCase(answer.getAnswerNo()));
            radioGroup.addView(rb_question, lp);

            View dottedLine = new View(context);
            dottedLine.setBackgroundResource(R.drawable.shape_dotted_line);

            // Software layering is used for the dotted-line drawable; each answer is followed by
            // one such divider view without an answer id.
            dottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            radioGroup.addView(dottedLine, dottedLineWidth, dottedLineHeight);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return questions == null ? 0 : questions.size();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CreditQuestion question = (CreditQuestion) group.getTag();
        String previousAnswerNo = question.getAnswerresult();

        // Subtracting the base id gives the answer index; a checked id of base + 2 selects
        // answers.get(2).
        String answerNo = question.getAnswers().get(checkedId - R.id.tag_common_starone).getAnswerNo();

        // Checking the answer that is already stored changes nothing and fires no callback.
        if (!previousAnswerNo.equals(answerNo)) {
            question.setAnswerresult(answerNo);
            if (listener != null) {
                listener.onAnswerChanged(question);
            }
        }
    }


    public class CreditAuthQuestionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.et_question)
        public TextView etQuestion;

        @Bind(R.id.layout_answer)
        public RadioGroup layoutAnswer;

        public CreditAuthQuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(AnswerChangeListener listener) {
        this.listener = listener;
    }

    public interface AnswerChangeListener {
        public void onAnswerChanged(CreditQuestion question);
    }
}
