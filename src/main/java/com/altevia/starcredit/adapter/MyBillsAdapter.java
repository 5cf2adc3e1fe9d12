/*
 * Shows bills as an expandable list. Each group row summarizes one bill with its date, formatted
 * loan amount, status and an arrow that points up while expanded. The group's children are the
 * bill's detail entries. Both row kinds reuse the convert view by keeping their holder in the view
 * tag. Group and child lookups index into the same list passed to the constructor, and child rows
 * switch spacer views so the last entry of a group ends with the larger gap.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.entities.BillsListDetailInfo;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.global.AppConstants;

import java.util.List;

public class MyBillsAdapter extends BaseExpandableListAdapter {
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_state)
    TextView tvState;
    private Context context;
    private List<BillsListInfo> bills;
    private Resources resources;

    public MyBillsAdapter(Context context, List<BillsListInfo> bills) {
        this.context = context;
        this.bills = bills;
        resources = context.getResources();
    }

    @Override
    public int getGroupCount() {
        return bills.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of that bill's detail list.
        return Logger.isEmpty(bills) ? 0 : bills.get(groupPosition).getBillIs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Logger.isEmpty(bills) ? null : bills.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Logger.isEmpty(bills) ? null : bills.get(groupPosition).getBillIs().get(childPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false means the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // With no bills, no row view is produced at all.
        if (Logger.isEmpty(bills)) {
            return null;
        }
        BillsListInfo billsListInfo = bills.get(groupPosition);
        //加载布局
        GroupViewHolder holder = null;
        // A recycled row already carries its holder in the tag; a new row is inflated and gets a
        // holder stored in its tag.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.my_bills_info_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.tvDate.setText(billsListInfo.getCreatedDate());
        // The amount is formatted with AppConstants.moneyFormat.
        holder.tvAmount.setText(AppConstants.moneyFormat.format(billsListInfo.getLoanAmount()) + "");
        holder.tvState.setText(billsListInfo.getStatus());

        // The arrow follows the expanded state, up when the group is open and down when it is
        // closed.
        if (isExpanded) {
            holder.ivArrow.setBackgroundResource(R.mipmap.arrow_up_yellow);
        } else {
            holder.ivArrow.setBackgroundResource(R.mipmap.arrow_down_yellow);
        }

        // The top divider is hidden only for the first group, so the list does not start with a
        // line.
        holder.Line.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (Logger.isEmpty(bills)) {
            return null;
        }
        ChildViewHolder holder = null;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.my_bills_child_detail_info_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Details come straight from the bill at groupPosition, the same source getChildrenCount
        // measures.
        BillsListDetailInfo listDetailInfo = bills.get(groupPosition).getBillIs().get(childPosition);

        // Appending an empty string turns non-String values into text for setText.
        holder.tvItemChildTime.setText(listDetailInfo.getTime() + "");
        holder.tvItemChildKind.setText(listDetailInfo.getName() + "");
        holder.tvItemChildAmount.setText(listDetailInfo.getReceivableAmtDisp());
        holder.tvItemChildState.setText(listDetailInfo.getPayStatusStr() + "");

        if (childPosition == 0 && childPosition != getChildrenCount(groupPosition) - 1) {
            holder.tvItemChildMarginBottom16.setVisibility(View.VISIBLE);
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.tvItemChildMarginBottom16.setVisibility(View.GONE);
        } else {
            holder.tvItemChildMarginBottom16.setVisibility(View.VISIBLE);
        }

        // The last child shows the 25 spacer and all others the 16 spacer. With 3 children,
        // positions 0 and 1 show the 16 spacer and position 2 shows only the 25 one. With a single
        // child, position 0 is last and gets only the 25 spacer.
        holder.tvItemChildMarginBottom25.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);
        holder.tvItemChildMarginBottom16.setVisibility(childPosition != getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);


        return convertView;
    }

    /**
     * Holds a child row's views, bound once per inflated row and kept in the row's tag.
     */
    static class ChildViewHolder {
        @Bind(R.id.tv_item_child_time)
        TextView tvItemChildTime;
        @Bind(R.id.tv_item_child_kind)
        TextView tvItemChildKind;
        @Bind(R.id.tv_item_child_amount)
        TextView tvItemChildAmount;
        @Bind(R.id.tv_item_child_state)
        TextView tvItemChildState;
        @Bind(R.id.tv_item_child_margin_bottom_16)
        View tvItemChildMarginBottom16;
        @Bind(R.id.tv_item_child_margin_bottom_25)
        View tvItemChildMarginBottom25;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a group row's views, including the divider toggled by group position.
     */
    static class GroupViewHolder {
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.tv_state)
        TextView tvState;
        @Bind(R.id.line)
        View Line;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
