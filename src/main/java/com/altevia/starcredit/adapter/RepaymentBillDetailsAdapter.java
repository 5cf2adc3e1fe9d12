/*
 * Lists the bills of a repayment plan, one row per BillsListDetailInfo, showing name, time,
 * displayed amount and status text. getView also gives all four text views one color, chosen from
 * the bill's pay-status string, so the whole row's color follows its status. Rows are reused
 * through ButterKnife-bound ViewHolders kept in each row's tag.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.BillsListDetailInfo;

import java.util.List;

public class RepaymentBillDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<BillsListDetailInfo> bills;


    public RepaymentBillDetailsAdapter(Context context, List<BillsListDetailInfo> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, because its size is read with no check.
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.repayment_details_bills_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillsListDetailInfo bill = bills.get(position);
        holder.tvRepaymentDetailsItemName.setText(bill.getName());
        holder.tvRepaymentDetailsItemDate.setText(bill.getTime());
        holder.tvRepaymentDetailsItemAmount.setText(bill.getReceivableAmtDisp());
        holder.tvRepaymentDetailsItemStatus.setText(bill.getPayStatusStr());

        // The color is chosen from getPayStatus, while the text shown comes from getPayStatusStr,
        // which is a separate value.
        String stateTag = bill.getPayStatus();
        // Dark gray is the starting color, so a null status or one that matches no case keeps it.
        // Setting a color on every bind also replaces the color a recycled row had for its
        // previous bill.
        int fontColor = context.getResources().getColor(R.color.font_dark_gray);
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (stateTag != null) {
            // The String switch compares with equals. Each pair of cases falls through to share
            // one color: the first pair gets orange, the second gets dark gray, the same as the
            // default, and the third gets hint gray.
            switch (stateTag) {
                case "\u672a\u4ed8":
                case "\u903e\u671f":
                    fontColor = context.getResources().getColor(R.color.bg_orange_ff7e2a);
                    break;
                case "\u5230\u671f\u81ea\u52a8\u6263":
                case "\u5904\u7406\u4e2d":
                    fontColor = context.getResources().getColor(R.color.font_dark_gray);
                    break;
                case "\u5df2\u4ed8":
                case "\u5df2\u8fd8":
                    fontColor = context.getResources().getColor(R.color.font_hint_gray);
                    break;
                default:
                    break;
            }
        }

        // All four views take the same color, so the name, date, amount and status of a row always
        // match.
        holder.tvRepaymentDetailsItemName.setTextColor(fontColor);
        holder.tvRepaymentDetailsItemDate.setTextColor(fontColor);
        holder.tvRepaymentDetailsItemAmount.setTextColor(fontColor);
        holder.tvRepaymentDetailsItemStatus.setTextColor(fontColor);


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_repayment_details_item_name)
        TextView tvRepaymentDetailsItemName;
        @Bind(R.id.tv_repayment_details_item_date)
        TextView tvRepaymentDetailsItemDate;
        @Bind(R.id.tv_repayment_details_item_amount)
        TextView tvRepaymentDetailsItemAmount;
        @Bind(R.id.tv_repayment_details_item_status)
        TextView tvRepaymentDetailsItemStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
