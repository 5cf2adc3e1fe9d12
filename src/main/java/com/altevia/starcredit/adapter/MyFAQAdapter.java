/*
 * Shows FAQ question and answer rows as an accordion in which at most one row is expanded. The
 * adapter is also the click listener for every row. getView tags each row's container with its
 * position, and onClick reads that tag to update selectedPosition. onClick then calls
 * notifyDataSetChanged, so the widget calls getView again, which shows or hides each answer and
 * swaps the arrow icon by comparing the row's position with selectedPosition.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.FAQItemInfo;

import java.util.List;

public class MyFAQAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Index of the expanded row, or -1 when every row is collapsed. It is not adjusted when the
     * list changes, so it refers to whichever item sits at that index.
     */
    private int selectedPosition;
    private Context context;
    private List<FAQItemInfo> faqItems;

    public MyFAQAdapter(Context context, List<FAQItemInfo> faqItems) {
        this.context = context;
        this.faqItems = faqItems;
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return faqItems != null ? faqItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return faqItems != null ? faqItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_about_star_credit_faq_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility and icon because a recycled row may still show the expanded
        // or collapsed state of the item it held before.
        if (selectedPosition == position) {
            holder.tvMineAboutStarCreditFaqAnswerFlag.setVisibility(View.VISIBLE);
            holder.tvMineAboutStarCreditFaqAnswer.setVisibility(View.VISIBLE);
            holder.imgMineAboutStarCreditFaqQuestion.setImageResource(R.mipmap.arrow_up_yellow);
        } else {
            holder.tvMineAboutStarCreditFaqAnswerFlag.setVisibility(View.GONE);
            holder.tvMineAboutStarCreditFaqAnswer.setVisibility(View.GONE);
            holder.imgMineAboutStarCreditFaqQuestion.setImageResource(R.mipmap.arrow_down_yellow);
        }
        FAQItemInfo faqItem = faqItems.get(position);
        holder.tvMineAboutStarCreditFaqQuestion.setText(faqItem.getQuestion());
        holder.tvMineAboutStarCreditFaqAnswer.setText(faqItem.getAnswer());
        // The position goes under the R.id.position key on the container because the row's plain
        // tag already holds the ViewHolder. Setting it on every bind keeps it current when a
        // recycled row moves to a new position.
        holder.llMineAboutStarCreditFaqItem.setOnClickListener(this);
        holder.llMineAboutStarCreditFaqItem.setTag(R.id.position, position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_about_star_credit_faq_item:
                // Clicking the open row again collapses it. For example, with row 2 open, a click
                // on row 2 sets -1, while a click on row 5 sets 5, and the redraw closes row 2.
                int clickPosition = (int) v.getTag(R.id.position);
                if (selectedPosition == clickPosition) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = clickPosition;
                }
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; the constructor has ButterKnife
     * fill the annotated fields from the row view.
     */
    class ViewHolder {

        @Bind(R.id.tv_mine_about_star_credit_faq_question)
        TextView tvMineAboutStarCreditFaqQuestion;
        @Bind(R.id.img_mine_about_star_credit_faq_question)
        ImageView imgMineAboutStarCreditFaqQuestion;
        @Bind(R.id.tv_mine_about_star_credit_faq_answer)
        TextView tvMineAboutStarCreditFaqAnswer;
        @Bind(R.id.tv_mine_about_star_credit_faq_answer_flag)
        TextView tvMineAboutStarCreditFaqAnswerFlag;
        @Bind(R.id.ll_mine_about_star_credit_faq_item)
        LinearLayout llMineAboutStarCreditFaqItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
