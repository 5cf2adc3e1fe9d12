/*
 * Lists form parameters for a ListView, one editable field per parameter, using the parameter's
 * message as the hint and its content as the text. getView reuses a recycled row by reading its
 * holder from the view tag, or builds a new holder and stores it in the tag. It then rebinds the
 * holder for the requested position.
 */
package com.altevia.starcredit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.entities.InitLimitResult;

import java.util.List;

public class LiftLimitFormAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<InitLimitResult.FormParam> formParams;

    public LiftLimitFormHolder createHolder(ViewGroup parent, int type) {
        return new LiftLimitFormHolder(inflater.inflate(R.layout.common_input_apply, parent, false));
    }

    public void bindHolder(LiftLimitFormHolder holder, int position) {
        InitLimitResult.FormParam param = formParams.get(position);

        holder.etLiftLimitName.setHint(param.getParameterMessage());
        // Text is set on every bind, so a reused row shows the current parameter's content rather
        // than an earlier one.
        holder.etLiftLimitName.setText(param.getParameterContent());
    }

    public int size() {
        // A null list is reported as zero items to getCount.
        return formParams == null ? 0 : formParams.size();
    }

    public class LiftLimitFormHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.et_lift_limit_name)
        public EditText etLiftLimitName;

        public LiftLimitFormHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public int getCount() {
        return size();
    }

    @Override
    public Object getItem(int position) {
        return formParams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LiftLimitFormHolder holder;
        Logger.log(getClass(), "position:%d", position);

        if (convertView == null) {
            holder = createHolder(parent, 0);
            convertView = holder.itemView;
            // The tag carries the holder so later reuse in the else branch skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (LiftLimitFormHolder) convertView.getTag();
        }
        bindHolder(holder, position);

        return convertView;
    }
}
