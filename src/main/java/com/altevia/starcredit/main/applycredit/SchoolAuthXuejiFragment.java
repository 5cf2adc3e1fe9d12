/*
 * Collects school details for the credit application: school, college and major typed into
 * autocomplete fields, three attributes picked by index from enum lists, and a start year and
 * month from a date dialog. initData loads the enum lists from Logger.getSysEnumInfo into arrays,
 * and onDataSet records the picked index and shows that entry's value in its label. Every input
 * reports text changes back to this fragment, which re-checks the submit button each time. The
 * submit click packs the typed names, the chosen entries and the start date into an access-token
 * parameter map and passes it with the view to the ApplySubmitListener found in onCreate.
 */
package com.altevia.starcredit.main.applycredit;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lany.picker.datepicker.DatePicker;
import com.lany.picker.numberpicker.NumberPicker;
import com.altevia.starcredit.R;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.entities.KeyValueEntity;
import com.altevia.starcredit.entities.SysEnumInfo;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.view.DataPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SchoolAuthXuejiFragment extends BaseFragment implements TextWatcher, DataPickerDialog.OnDataSetListener {
    @Bind(R.id.et_xueji_school_name)
    AutoCompleteTextView etXuejiSchoolName;//学校名称
    @Bind(R.id.et_xueji_college_name)
    AutoCompleteTextView etXuejiCollegeName;//学院名称
    @Bind(R.id.et_xueji_major_name)
    AutoCompleteTextView etXuejiMajorName;//专业名称
    @Bind(R.id.tv_xueji_cengci)
    TextView tvXuejiCengci;
    @Bind(R.id.tv_xueji_type)
    TextView tvXuejiType;
    @Bind(R.id.tv_xueji_xuezhi)
    TextView tvXuejiXuezhi;
    @Bind(R.id.tv_xueji_time)
    TextView tvXuejiTime;
    @Bind(R.id.btn_xueji_sure)
    Button btnXuejiSure;

    /**
     * These arrays are filled in initData from the enum lists. Each paired index is the position
     * last chosen in its picker and starts at 0.
     */
    private KeyValueEntity[] studyTypeEntities;
    private int studyTypeIndex;
    private KeyValueEntity[] degreeEntities;
    private int degreeIndex;
    private KeyValueEntity[] ageLimitEntities;
    private int ageLimitIndex;
    private ApplySubmitListener listener;
    /**
     * A value of -1 means no date has been chosen yet. startMonth holds a 1-based month, unlike
     * DatePicker's 0-based one.
     */
    int startYear = -1;
    int startMonth = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the same lookup as the type-select fragment: the parent fragment first, then
        // the host activity. Otherwise listener stays null and submit does nothing.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) fragment;
        } else if (activity instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.school_auth_xueji_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initAll();
        return rootView;
    }

    private void initAll() {
        initViews();
        initData();
        bindTextWatchers();
    }

    private void initViews() {

    }

    private void initData() {
        SysEnumInfo sysEnumInfo = Logger.getSysEnumInfo();
        // Only the school field gets suggestions. College and major are given a null adapter, so
        // they offer no completions.
        ArrayAdapter<KeyValueEntity> adapter = createSchoolAdapter(sysEnumInfo.getESchool());
        etXuejiSchoolName.setAdapter(adapter);
        etXuejiCollegeName.setAdapter(null);
        etXuejiMajorName.setAdapter(null);

        // toArray with a zero-length array allocates one of the right size. The pickers and
        // onDataSet then address entries by their position in it.
        degreeEntities = sysEnumInfo.getESchoolRoll().toArray(new KeyValueEntity[0]);
        studyTypeEntities = sysEnumInfo.getEEducationCargo().toArray(new KeyValueEntity[0]);
        ageLimitEntities = sysEnumInfo.getEAgeLimit().toArray(new KeyValueEntity[0]);

    }

    private ArrayAdapter<KeyValueEntity> createSchoolAdapter(Collection<KeyValueEntity> entityCollection) {
        // The collection is copied into a list because ArrayAdapter takes a List. Each row shows
        // the entity's toString in android.R.id.text1 of spinner_item_school.
        List<KeyValueEntity> entityList = new ArrayList<>();
        entityList.addAll(entityCollection);
        return new ArrayAdapter<>(
                getActivity(),
                R.layout.spinner_item_school,
                android.R.id.text1,
                entityList);
    }

    private void bindTextWatchers() {
        // Every text and label view reports changes here, so each edit or picked value reruns
        // updateSureButton through afterTextChanged.
        etXuejiSchoolName.addTextChangedListener(this);
        etXuejiCollegeName.addTextChangedListener(this);
        etXuejiMajorName.addTextChangedListener(this);
        tvXuejiCengci.addTextChangedListener(this);
        tvXuejiType.addTextChangedListener(this);
        tvXuejiTime.addTextChangedListener(this);
        tvXuejiXuezhi.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btn_xueji_sure, R.id.tv_xueji_cengci, R.id.tv_xueji_type, R.id.tv_xueji_xuezhi, R.id.layout_xueji_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_xueji_sure:
                if (!isFormValid()) {
                    return;
                }
                if (listener != null) {
                    // Degree is sent as the entry's value, while studyType and schoolingLength are
                    // sent as keys. startMonth is already 1-based.
                    Map<String, Object> map = RequestManager.buildAccessTokenParams(true);
                    map.put("loginName", userInfo.getUserEntity().getLoginName());
                    map.put("startYear", startYear);
                    map.put("startMonth", startMonth);
                    map.put("degree", degreeEntities[degreeIndex].getValue());
                    map.put("university", etXuejiSchoolName.getText().toString());
                    map.put("college", etXuejiCollegeName.getText().toString());
                    map.put("major", etXuejiMajorName.getText().toString());
                    map.put("studyType", studyTypeEntities[studyTypeIndex].getKey());
                    map.put("schoolingLength", ageLimitEntities[ageLimitIndex].getKey());
                    listener.onViewEvent(view, map);
                }
                break;
            case R.id.tv_xueji_cengci:
                // The second argument is the last valid index, for example 3 for four degree
                // entries. upData preselects the current choice, and setTag stores the label's id,
                // which onDataSet compares with the picker's tag to route the result.
                createDataPicker(this)
                        .setDisplayedValues(degreeEntities, degreeEntities.length - 1)
                        .upData(degreeIndex)
                        .setTag(R.id.tv_xueji_cengci)
                        .show();
                break;
            case R.id.tv_xueji_type:
                DataPickerDialog dataPickerDialog = createDataPicker(this)
                        .setDisplayedValues(studyTypeEntities, studyTypeEntities.length - 1)
                        .upData(studyTypeIndex);
                dataPickerDialog.setTag(R.id.tv_xueji_type).show();
                break;
            case R.id.layout_xueji_time:
                showDatePicker();
                break;
            case R.id.tv_xueji_xuezhi:
                createDataPicker(this)
                        .setDisplayedValues(ageLimitEntities, ageLimitEntities.length - 1)
                        .upData(ageLimitIndex)
                        .setTag(R.id.tv_xueji_xuezhi)
                        .show();
                break;
        }
    }

    private boolean isFormValid() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSureButton();
    }

    @Override
    public void onDataSet(NumberPicker picker, int newVal) {
        // A tag that is not an Integer, or matches none of the three ids, is ignored. newVal is
        // used directly as the array index, so it must lie within the array set for that picker.
        Object tag = picker.getTag();
        if (tag != null && tag instanceof Integer) {
            Integer vid = (Integer) tag;
            if (vid == R.id.tv_xueji_cengci) {
                degreeIndex = newVal;
                tvXuejiCengci.setText(degreeEntities[newVal].getValue());
            } else if (vid == R.id.tv_xueji_type) {
                studyTypeIndex = newVal;
                tvXuejiType.setText(studyTypeEntities[newVal].getValue());
            } else if (vid == R.id.tv_xueji_xuezhi) {
                ageLimitIndex = newVal;
                tvXuejiXuezhi.setText(ageLimitEntities[newVal].getValue());
            }
        }
    }

    private void showDatePicker() {
        // show() runs first because AlertDialog installs its own content when shown; setting the
        // window's content afterwards keeps the custom layout.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xueji_datepicker_dialog);
        TextView cancelButton = (TextView) window.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_cancle);
        TextView sureButton = (TextView) window.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure);
        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.xueji_date_picker);
        datePicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.font_hint_gray)));
        datePicker.setSelectionDividerHeight(2);
        // The selectable range runs from 1 January seven years before the current year to 31
        // December of the current year. With current year Y the minimum is Y−7, so eight calendar
        // years are offered.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // clear() zeroes the time fields so each bound falls at midnight rather than at the
        // current time of day.
        calendar.clear();
        calendar.set(currentYear, Calendar.DECEMBER, 31);
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.clear();
        calendar.set(currentYear - 7, Calendar.JANUARY, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        // The dialog reopens on the previous choice: stored month 9 becomes DatePicker month 8,
        // and the day is fixed at 1.
        if (startMonth != -1 && startYear != -1) {
            datePicker.updateDate(startYear, startMonth - 1, 1);
        }
        // Inside this method, this local listener hides the ApplySubmitListener field of the same
        // name.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel closes the dialog without touching startYear or startMonth.
                    case R.id.tv_withdraw_cash_dynamic_dialog_cancle:
                        dialog.dismiss();
                        break;
                    case R.id.tv_withdraw_cash_dynamic_dialog_sure:
                        // The month is converted back to 1-based, so picker month 0 is stored as
                        // startMonth 1. The label shows the year followed by 年 and the month
                        // followed by 月.
                        startYear = datePicker.getYear();
                        startMonth = datePicker.getMonth() + 1;
                        tvXuejiTime.setText(String.format("%d年%d月", startYear, startMonth));
                        dialog.dismiss();
                        break;
                }
            }
        };
        cancelButton.setOnClickListener(listener);
        sureButton.setOnClickListener(listener);
        // The width is changed after show(). dip2px converts the 280 dp to pixels for the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = Logger.dip2px(activity, 280.0F);
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void updateSureButton() {
        // Submit is enabled only when anyEmpty reports that none of the seven inputs is empty.
        // This runs after each text change on any of them.
        if (anyEmpty(etXuejiSchoolName, etXuejiCollegeName, etXuejiMajorName, tvXuejiCengci,
                tvXuejiType, tvXuejiTime, tvXuejiXuezhi)) {
            btnXuejiSure.setEnabled(false);
        } else {
            btnXuejiSure.setEnabled(true);
        }
    }
}
