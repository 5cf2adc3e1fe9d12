/*
 * Lists the line items of an early pay-off, one row per BillAdvancePayOffDetails with its name and
 * receivable amount. The BillAdvancePayOff's overall amount appears only under the last row. The
 * constructor takes the item list from the pay-off once and keeps it by reference, and getView
 * reads the total from the same pay-off object.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.BillAdvancePayOff;
import com.altevia.starcredit.entities.BillAdvancePayOffDetails;

import java.util.ArrayList;
import java.util.List;

public class RepaymentDetailsPayOffAdapter extends BaseAdapter {

    private Context context;
    private BillAdvancePayOff payOff;
    /**
     * The constructor overwrites this empty list with payOff.getItemList(). Both payOff and its
     * list must therefore be non-null for construction and getCount to work.
     */
    private List<BillAdvancePayOffDetails> items = new ArrayList<>();

    public RepaymentDetailsPayOffAdapter(Context context, BillAdvancePayOff payOff) {
        this.context = context;
        this.payOff = payOff;
        this.items = this.payOff.getItemList();
    }

    @Override
    public int getCount() {
        return items.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.repayment_details_pay_off_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillAdvancePayOffDetails item = items.get(position);
        holder.tvRepaymentDetailsPayOffItemName.setText(item.getName());
        // Concatenating with an empty string prints the amount in its default string form, with no
        // money formatting.
        holder.tvRepaymentDetailsPayOffItemAmount.setText("" + item.getReceivableAmt());
        // Only the last index shows the total; for example, with three items, position 2 shows the
        // container and positions 0 and 1 hide it. The else branch matters because a recycled row
        // that was last may come back at another position.
        if (position == (items.size() - 1)) {
            holder.llTotalAmountContainer.setVisibility(View.VISIBLE);
            holder.tvRepaymentTotalAmount.setText("" + payOff.getAdvAmt());
        } else {
            holder.llTotalAmountContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_repayment_details_pay_off_item_name)
        TextView tvRepaymentDetailsPayOffItemName;
        @Bind(R.id.tv_repayment_details_pay_off_item_amount)
        TextView tvRepaymentDetailsPayOffItemAmount;
        @Bind(R.id.tv_repayment_total_amount)
        TextView tvRepaymentTotalAmount;
        @Bind(R.id.ll_total_amount_container)
        LinearLayout llTotalAmountContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
