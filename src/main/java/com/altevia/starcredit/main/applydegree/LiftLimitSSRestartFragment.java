/*
 * Drives a city-specific social-security form. It fetches provinces, lets the user pick a province
 * and then a city in a picker dialog, and for the chosen city requests a form whose fields are
 * inflated as inputs under rcLiftLimitContent. That container carries two tags: the fetched
 * InitLimitResult, and a map from parameter code to typed text that each input's watcher fills.
 * onSure reads both tags and hands the city code, the JSON of the map, accountKind, the token and
 * the login type to the listener. The picture code can be re-requested on its own with operateType
 * "2", which updates the token and image on the stored result.
 */
package com.altevia.starcredit.main.applydegree;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lany.picker.numberpicker.NumberPicker;
import com.altevia.starcredit.R;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.entities.CreditCodeInfo;
import com.altevia.starcredit.entities.GetCitysResult;
import com.altevia.starcredit.entities.InitLimitResult;
import com.altevia.starcredit.entities.InitLimitResult.FormParam;
import com.altevia.starcredit.entities.InitLimitResult.FormSetting;
import com.altevia.starcredit.entities.Province;
import com.altevia.starcredit.main.common.BaseCommontFragment;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;
import com.altevia.starcredit.view.DataPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提额社保
 */
public class LiftLimitSSRestartFragment extends BaseCommontFragment
        implements TextWatcher, Refreshable, DataPickerDialog.OnDataSetListener {

    @Bind(R.id.tv_provinces)
    TextView tvProvinces;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.layout_pic_code)
    View layoutPicCode;
    @Bind(R.id.iv_pic_code)
    SimpleDraweeView ivPicCode;
    @Bind(R.id.et_pic_code)
    EditText etPicCode;
    @Bind(R.id.rc_lift_limit_content)
    ViewGroup rcLiftLimitContent;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.tv_tips_buttom)
    TextView tvTipsButtom;
    /**
     * Sent as accountKind in the city-list, form-init and submit requests; it is protected so a
     * subclass can use another kind.
     */
    protected int accountKind = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.lift_limit_restart_social_security_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTipsButtom.setText(R.string.lift_limit_ss_tips);
        // All three watchers land in afterTextChanged, which recomputes whether the confirm button
        // is enabled.
        tvProvinces.addTextChangedListener(this);
        tvCity.addTextChangedListener(this);
        etPicCode.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Skips the city request when provinces were already supplied through setProvinces.
        if (org.apache.commons.lang3.ArrayUtils.isEmpty(provinces)) {
            loadCities();
        }
    }

    @OnClick(R.id.btn_sure)
    protected void onSure(View view) {
        // With no listener the click is only logged and nothing is submitted.
        if (listener != null) {
            if (validateToken()) {
                // validateToken has just checked that this tag is non-null with a token; index 0
                // is the same FormSetting the inputs were built from.
                InitLimitResult initLimitResult = (InitLimitResult) rcLiftLimitContent.getTag();
                FormSetting formSetting = initLimitResult.getFormSettings().get(0);
                // The map holds only values that went through a watcher, because a pre-filled
                // value is set before its watcher is attached.
                HashMap<String, String> paramMap
                        = (HashMap<String, String>) rcLiftLimitContent.getTag(R.id.lift_limit_content);
                Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
                params.put("payCity", cities[cityIndex].getCityCode());
                params.put("authParams", JsonUtils.toJson(paramMap));
                params.put("accountKind", accountKind);
                params.put("codeToken", initLimitResult.getToken());
                params.put("LoginType", formSetting.getLoginType());
                listener.onViewEvent(view, params);
            }
        }
        Logger.logClick(getClass(), view);
    }

    /**
     * Returns true only when the stored result has a non-empty token; otherwise it toasts a prompt
     * to fetch the code again. For example, after a city whose form came back empty the tag is
     * null, so submission stops here.
     */
    protected boolean validateToken() {
        String result = null;
        InitLimitResult tag = (InitLimitResult) rcLiftLimitContent.getTag();
        if (tag == null || TextUtils.isEmpty(tag.getToken())) {
            result = "请重新获取验证码";
        }
        if (TextUtils.isEmpty(result)) {
            return true;
        }
        ToastUtils.show(activity, result);
        return false;
    }

    protected void updateSubmitButton() {
        // Province and city are checked separately from inputViews, which holds only the fields
        // generated for the current form; the button text is reset only on the enabled branch.
        if (anyEmpty(tvProvinces, tvCity) || anyEmpty(inputViews)) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
            btnSure.setText(R.string.common_sure);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    /**
     * Reloads only the picture code; without a chosen city requestInitPara sends nothing.
     */
    @Override
    public void refresh() {
        // Goes through the same requestInitPara path as tapping the picture-code image.
        loadPicCode();
    }

    @OnClick({R.id.iv_pic_code, R.id.tv_provinces, R.id.tv_city})
    public void onCitySelect(View view) {
        switch (view.getId()) {
            case R.id.tv_provinces:
                if (provinces != null && provinces.length > 0) {
                    // The picker gets the full array with its last index (2 for three provinces)
                    // and the current selection; the view id set as its tag tells onDataSet which
                    // list was used.
                    createDataPicker(this).setDisplayedValues(provinces, provinces.length - 1)
                            .upData(provinceIndex).setTag(R.id.tv_provinces).show();
                }
                break;
            case R.id.tv_city:
                if (cities != null && cities.length > 0) {
                    createDataPicker(this).setDisplayedValues(cities, cities.length - 1)
                            .upData(cityIndex).setTag(R.id.tv_city).show();
                }
                break;
            case R.id.iv_pic_code:
                loadPicCode();
                break;
        }
    }

    @Override
    public void onDataSet(NumberPicker view, int data) {
        Object tag = view.getTag();
        // Any tag that is not an Integer, or is neither of the two ids, is ignored.
        if (tag instanceof Integer) {
            switch ((Integer) tag) {
                case R.id.tv_provinces:
                    selectProvince(data);
                    break;
                case R.id.tv_city:
                    selectCity(data);
                    break;
            }
        }
    }

    protected void selectProvince(int index) {
        // A province change first clears the city: selectCity(-1) sets cityIndex to -1 and blanks
        // the city text, still using the old cities array.
        if (provinceIndex != index) {
            selectCity(-1);
        }
        provinceIndex = index;
        cities = provinces[provinceIndex].getCities();
        if (provinces.length > provinceIndex && provinceIndex >= 0) {
            tvProvinces.setText(provinces[provinceIndex].getProvinceName());
        } else {
            tvProvinces.setText("");
        }
        // After a province change cityIndex is already -1, so this changes nothing and no form is
        // loaded until a city is picked; with the same province the current city is kept.
        selectCity(cityIndex);
    }

    protected void selectCity(int index) {
        // Only a changed index does anything; a valid index shows the city name and requests its
        // form, while -1 or an out-of-range index just blanks the text.
        if (cityIndex != index) {
            cityIndex = index;
            if (cities.length > cityIndex && cityIndex >= 0) {
                tvCity.setText(cities[cityIndex].getCityName());
                loadInitParams();
            } else {
                tvCity.setText("");
            }
        }
    }

    /**
     * provinceIndex starts at 0 and cityIndex at -1, which means no city; requestInitPara returns
     * early while it is -1.
     */
    private int provinceIndex;
    private Province[] provinces;
    private int cityIndex = -1;
    private Province.City[] cities;

    protected void loadCities() {
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("accountKind", accountKind);
        requestManager.request(RequestManager.buildUrl("appGJJSheBao/getCitys"), params, citysCallback);
    }

    /**
     * Only stores the array; the pickers read it on the next tap, and initData skips the fetch
     * when it is non-empty.
     */
    public void setProvinces(Province[] provinces) {
        this.provinces = provinces;
    }

    /**
     * Rebuilt by initLimitCallback; it includes etPicCode when the form has a verification-code
     * field.
     */
    protected List<TextView> inputViews = new ArrayList<>();

    protected void loadInitParams() {
        // operateType "1" asks for the form's default values; the response rebuilds the whole
        // form.
        requestInitPara("1", initLimitCallback);
    }

    /**
     * Expects the container tag to already hold an InitLimitResult, and copies the new token and
     * image into it rather than replacing it, so onSure sends the latest token. If the image does
     * not decode, the previous bitmap stays.
     */
    protected EditText showPicCode(InitLimitResult initLimitResult) {
        etPicCode.setText("");
        layoutPicCode.setVisibility(View.VISIBLE);
        InitLimitResult tag = (InitLimitResult) rcLiftLimitContent.getTag();
        tag.setToken(initLimitResult.getToken());
        tag.setVerCodeBase64(initLimitResult.getVerCodeBase64());
        Bitmap verBitmap = CreditCodeInfo.getVerCodeBitmap(tag.getVerCodeBase64());
        if (verBitmap != null) {
            ivPicCode.setImageBitmap(verBitmap);
        }
        return etPicCode;
    }

    protected final void loadPicCode() {
        requestInitPara("2", picCodeCallback);
    }

    protected void requestInitPara(String operateType, ResultCallback resultCallback) {
        // Tapping the picture code or calling refresh before a city is chosen sends no request.
        if (cityIndex < 0) {
            return;
        }
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("accountKind", accountKind);
        params.put("payCity", cities[cityIndex].getCityCode());
        params.put("operateType", operateType); //1： 初始化默认值   2：刷新验证码
        requestManager.request(RequestManager.buildUrl("appGJJSheBao/initParaByCityCode"),
                params, resultCallback);
    }

    protected ResultCallback citysCallback = new ToastErrorCallback(activity) {
        @Override
        public void onSuccess(String response) {
            GetCitysResult citysResult = JsonUtils.fromJson(response, GetCitysResult.class);
            // Only the province list is stored; no text or picker is updated here.
            setProvinces(citysResult.getList());
        }
    };

    /**
     * Rebuilds the form. It clears old views and inputs, stores the result and a new field map as
     * tags for onSure, and adds one input per FormParam of the first FormSetting. An empty or
     * missing list shows a toast, leaves the container empty and drops the old result tag, so
     * the previous city's token and fields cannot be submitted.
     */
    private ResultCallback initLimitCallback = new ToastErrorCallback(activity) {

        @Override
        public void onSuccess(String response) {
            InitLimitResult initLimitResult = JsonUtils.fromJson(response, InitLimitResult.class);
            List<FormSetting> formSettings = initLimitResult.getFormSettings();
            rcLiftLimitContent.removeAllViews();
            inputViews.clear();
            if (formSettings != null && formSettings.size() > 0) {
                final HashMap<String, String> paramMap = new HashMap<>();
                rcLiftLimitContent.setTag(initLimitResult);
                rcLiftLimitContent.setTag(R.id.lift_limit_content, paramMap);
                FormSetting formSetting = formSettings.get(0);
                List<FormParam> formParams = formSetting.getFormParams();
                for (int i = 0; i < formParams.size(); i++) {
                    final FormParam formParam = formParams.get(i);
                    EditText editText;
                    // Only when hasVerCode is 1, a parameter coded "vercode" in any case reuses
                    // the fixed etPicCode instead of inflating a new row.
                    if (formSetting.getHasVerCode() == 1 && "vercode".equalsIgnoreCase(formParam.getParameterCode())) {
                        editText = showPicCode(initLimitResult);
                    } else {
                        View content = LiftLimitSSRestartFragment.this.activity.getLayoutInflater()
                                .inflate(R.layout.common_input_apply, rcLiftLimitContent, false);
                        editText = (EditText) content.findViewById(R.id.et_lift_limit_name);
                        // Each generated input takes its parameter's position as its id, so the
                        // third parameter gets id 2.
                        editText.setId(i);
                        editText.setHint(formParam.getParameterMessage());
                        // This pre-fill runs before the watcher below is attached, so it does not
                        // reach paramMap or the button check until the user edits the field.
                        editText.setText(formParam.getParameterContent());
                        // Any code containing "password" in any case, such as "loginPassword", has
                        // its input masked.
                        if (formParam.getParameterCode().toLowerCase().contains("password")) {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        rcLiftLimitContent.addView(content, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    inputViews.add(editText);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = s.toString();
                            // The text goes both into the FormParam held by the stored result and
                            // into the map under the parameter code, which is what onSure
                            // serializes.
                            formParam.setParameterContent(text);
                            paramMap.put(formParam.getParameterCode(), text);
                            updateSubmitButton();
                        }
                    });
                }
                // Run once after the build, because the new inputs may be empty and no watcher has
                // fired yet.
                updateSubmitButton();
            } else {
                rcLiftLimitContent.setTag(null);
                ToastUtils.show(LiftLimitSSRestartFragment.this.activity, "当前城市可能不支持");
            }
        }
    };

    private ResultCallback picCodeCallback = new ToastErrorCallback(activity) {

        @Override
        public void onSuccess(String response) {
            InitLimitResult initLimitResult = JsonUtils.fromJson(response, InitLimitResult.class);
            // Only the picture code is refreshed; the generated inputs and the map are kept.
            showPicCode(initLimitResult);
        }
    };
}
