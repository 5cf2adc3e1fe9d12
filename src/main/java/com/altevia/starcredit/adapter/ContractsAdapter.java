/*
 * Supplies a list widget with one row per Contracts entry, each row showing only the contract's
 * name in a single TextView. The constructor keeps the caller's list by reference, so later
 * changes to it appear once the host calls notifyDataSetChanged. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.Contracts;

import java.util.ArrayList;

public class ContractsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Contracts> mContracts;

    public ContractsAdapter(Context context, ArrayList<Contracts> contract) {
        mContext = context;
        mContracts = contract;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget asks getView for no positions and the
        // unguarded get in getView is not reached.
        return mContracts == null ? 0 : mContracts.size();
    }

    @Override
    public Object getItem(int position) {
        return mContracts == null ? null : mContracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when earlier items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched with findViewById; a recycled convertView
        // already carries its ViewHolder in the tag, so the lookup is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.withdraw_cash_contract_dialog_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_withdraw_cash_contract_dialog_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Contracts mbean = mContracts.get(position);
        viewHolder.nameText.setText(mbean.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
    }
}
