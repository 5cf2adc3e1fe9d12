/*
 * Lists withdrawal records, one row per WithDrawRecordInfo, showing apply date, amount and status.
 * Only the first row shows an extra spacer view. One adapter-wide flag shows or hides the arrow
 * image on every row. Rows are reused through ButterKnife-bound ViewHolders stored in each row's
 * tag.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.WithDrawRecordInfo;
import com.altevia.starcredit.global.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecordsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list by reference, so getCount and getView
     * need that list to be non-null.
     */
    private List<WithDrawRecordInfo> records = new ArrayList<>();
    /**
     * One flag for all rows; getView copies it into each row's arrow visibility on every bind.
     */
    private boolean showArrow = false;

    public WithDrawRecordsAdapter(Context context, List<WithDrawRecordInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, so a click handler can read it through getItemAtPosition.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_cash_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithDrawRecordInfo record = records.get(position);
        // Only position 0 shows the spacer. Every other position sets GONE, so a recycled first
        // row does not carry its spacer to another position.
        holder.tvWithdrawCashRecordItemFirstItemBlank.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
        holder.tvWithdrawCashRecordTime.setText("" + record.getApplyDate());
        // The amount goes through the shared AppConstants.moneyFormat instead of plain
        // concatenation.
        holder.tvWithdrawCashRecordSum.setText(AppConstants.moneyFormat.format(record.getApplyAmount()));
        // Concatenation turns the status into its default string form.
        holder.tvWithdrawCashRecordState.setText("" + record.getStatus());
        // Set on every bind, so a recycled row always shows the adapter's current flag rather than
        // an older state.
        holder.ivArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; ButterKnife fills the annotated
     * fields in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tv_withdraw_cash_record_time)
        TextView tvWithdrawCashRecordTime;
        @Bind(R.id.tv_withdraw_cash_record_sum)
        TextView tvWithdrawCashRecordSum;
        @Bind(R.id.tv_withdraw_cash_record_state)
        TextView tvWithdrawCashRecordState;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.tv_withdraw_cash_record_item_first_item_blank)
        TextView tvWithdrawCashRecordItemFirstItemBlank;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
