/*
 * Lets the user pick a province and city, builds a login form from the parameters the server
 * returns for that city, and passes the filled-in values to a listener. Cities are fetched in
 * loadData; choosing a city calls requestInitParams with type "1", whose reply rebuilds the input
 * rows inside rcLiftLimitContent. That container carries shared state in its tags: the default tag
 * holds the latest InitLimitResult with the code token, and the lift_limit_content tag holds the
 * authParams map that each row's watcher fills. The sure button is enabled only while the pickers
 * and inputs have text, and a refresh or a tap on the code image fetches only a new verification
 * code.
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
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;
import com.altevia.starcredit.entities.CreditCodeInfo;
import com.altevia.starcredit.entities.GetCitysResult;
import com.altevia.starcredit.entities.InitLimitResult;
import com.altevia.starcredit.entities.Province;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;
import com.altevia.starcredit.view.DataPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社保提额：选择省市并填写对应的登录参数
 */
public class LiftLimitSSFragment extends BaseCommontFragment implements TextWatcher, Refreshable, DataPickerDialog.OnDataSetListener {

    @Bind(R.id.tv_provinces)
    TextView tvProvinces;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.iv_pic_code)
    SimpleDraweeView ivPicCode;
    @Bind(R.id.et_pic_code)
    EditText etPicCode;
    @Bind(R.id.rc_lift_limit_content)
    ViewGroup rcLiftLimitContent;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.layout_pic_code)
    View layoutPicCode;
    @Bind(R.id.tv_tips_buttom)
    TextView tvTipsButtom;
    /**
     * Server-supplied lists; cities is set only from provinces[provinceIndex] in selectProvince.
     */
    private Province[] provinces;
    private Province.City[] cities;
    private int provinceIndex;
    /**
     * -1 means no city is chosen, and requestInitParams sends nothing while it is negative;
     * provinceIndex starts at 0 instead.
     */
    private int cityIndex = -1;
    /**
     * Sent as accountKind with the city list, form parameter and submit requests.
     */
    protected int accountKind = 2;
    /**
     * Inputs of the current form, rebuilt by paramsCallback and checked by updateSubmitState.
     */
    protected List<TextView> inputViews = new ArrayList<>();
    /**
     * Only stores the parsed province list; nothing on screen changes until the province picker is
     * opened.
     */
    protected ResultCallback cityCallback = new ToastErrorCallback(activity) {
        @Override
        public void onSuccess(String content) {
            GetCitysResult result = JsonUtils.fromJson(content, GetCitysResult.class);
            setProvinces(result.getList());
        }
    };

    /**
     * Rebuilds the login form from the first FormSetting only. Old rows and inputViews are dropped
     * first, and a reply without settings drops the old result tag too, so nothing from a
     * previous city is submitted.
     */
    private ResultCallback paramsCallback = new ToastErrorCallback(activity) {

        @Override
        public void onSuccess(String content) {
            InitLimitResult result = JsonUtils.fromJson(content, InitLimitResult.class);
            List<InitLimitResult.FormSetting> list = result.getFormSettings();
            rcLiftLimitContent.removeAllViews();
            inputViews.clear();
            if (list != null && list.size() > 0) {
                final Map<String, Object> authParams = new HashMap<String, Object>();
                // Set before the loop because showVerCode reads this tag when it meets a vercode
                // row; onSure and checkToken read it later.
                rcLiftLimitContent.setTag(result);
                rcLiftLimitContent.setTag(R.id.lift_limit_content, authParams);
                InitLimitResult.FormSetting formSetting = list.get(0);
                List<InitLimitResult.FormParam> params = formSetting.getFormParams();
                for (int i = 0; i < params.size(); i++) {

                    final InitLimitResult.FormParam item = params.get(i);
                    EditText tv = null;

                    // A vercode row reuses the fixed etPicCode field shown by showVerCode instead
                    // of inflating a new row.
                    if (formSetting.getHasVerCode() == 1 && "vercode".equalsIgnoreCase(item.getParameterCode())) {
                        tv = showVerCode(result);
                    } else {
                        View view = activity.getLayoutInflater().inflate(R.layout.common_input_apply,
                                rcLiftLimitContent, false);
                        tv = (EditText) view.findViewById(R.id.et_lift_limit_name);
                        // Gives each inflated input its row index as view id.
                        tv.setId(i);
                        tv.setHint(item.getParameterMessage());
                        tv.setText(item.getParameterContent());
                        // Any parameter code containing password, in any letter case, masks its
                        // input.
                        if (item.getParameterCode().toLowerCase().contains("password")) {
                            tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        rcLiftLimitContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    inputViews.add(tv);
                    // Added after setText, so a prefilled value reaches authParams only once the
                    // user edits that field.
                    tv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String content = s.toString();
                            // Keeps the FormParam and the map, keyed by parameter code, in step
                            // with the typed text, then re-checks the button.
                            item.setParameterContent(content);
                            authParams.put(item.getParameterCode(), content);
                            updateSubmitState();
                        }
                    });
                }
                // Re-evaluates the button for the new rows, since prefilled text does not fire the
                // row watchers.
                updateSubmitState();
            } else {
                // Clearing the tag makes checkToken refuse submission until a city with settings
                // is loaded.
                rcLiftLimitContent.setTag(null);
                ToastUtils.show(activity, "当前城市可能不支持");
            }

        }
    };

    private ResultCallback verCodeCallback = new ToastErrorCallback(activity) {

        @Override
        public void onSuccess(String content) {
            // Updates only the code image and token in the stored result; the form rows are left
            // as they are.
            InitLimitResult result = JsonUtils.fromJson(content, InitLimitResult.class);
            showVerCode(result);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.lift_limit_social_security_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTipsButtom.setText(R.string.lift_limit_ss_tips);
        // With these watchers, any change in province, city or typed code re-checks the sure
        // button.
        tvProvinces.addTextChangedListener(this);
        tvCity.addTextChangedListener(this);
        etPicCode.addTextChangedListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 省份数据为空时请求城市列表
        if (org.apache.commons.lang3.ArrayUtils.isEmpty(provinces)) {
            loadCities();
        }
    }

    @OnClick(R.id.btn_sure)
    protected void onSure(final View v) {
        // Nothing is built unless a listener is set and checkToken passes; the click is logged
        // either way.
        if (listener != null && checkToken()) {
            InitLimitResult limitResult = (InitLimitResult) rcLiftLimitContent.getTag();
            InitLimitResult.FormSetting formSetting = limitResult.getFormSettings().get(0);
            Map<String, Object> authParams = (Map<String, Object>) rcLiftLimitContent.getTag(R.id.lift_limit_content);
            Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
            // Sends the selected city's code, the typed values as a JSON string, the token from
            // the last code reply and the login type of the first form setting. The clicked view
            // goes along so the receiver can switch on its id.
            params.put("payCity", cities[cityIndex].getCityCode());
            params.put("authParams", JsonUtils.toJson(authParams));
            params.put("accountKind", accountKind);
            params.put("codeToken", limitResult.getToken());
            params.put("LoginType", formSetting.getLoginType());
            listener.onViewEvent(v, params);
        }
        Logger.logClick(getClass(), v);
    }

    protected boolean checkToken() {
        boolean result = true;
        InitLimitResult limitResult = (InitLimitResult) rcLiftLimitContent.getTag();
        String msg = null;
        // Fails with a toast when no form result is stored or its token is empty.
        if (limitResult == null || TextUtils.isEmpty(limitResult.getToken())) {
            msg = "请重新获取验证码";
        }
        if (TextUtils.isEmpty(msg)) {
            result = true;
        } else {
            ToastUtils.show(activity, msg);
            result = false;
        }
        return result;
    }

    protected void updateSubmitState() {
        // The button is disabled while the province or city text is empty or anyEmpty reports an
        // empty input; enabling it also resets its label to common_sure.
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
        updateSubmitState();
    }

    @Override
    public void refresh() {
        // Fetches a new code for the selected city, and does nothing when no city is chosen.
        loadVerCode();
    }

    @OnClick({R.id.tv_provinces, R.id.tv_city, R.id.iv_pic_code})
    public void onCitySelect(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_code:
                loadVerCode();
                break;
            case R.id.tv_provinces:
                if (provinces != null && provinces.length > 0) {
                    // The picker tag records which text view opened it, so onDataSet can route the
                    // picked index; upData preselects the current index.
                    createDataPicker(this).setDisplayedValues(
                            provinces, provinces.length - 1).upData(provinceIndex).
                            setTag(R.id.tv_provinces).show();
                }
                break;
            case R.id.tv_city:
                if (cities != null && cities.length > 0) {
                    createDataPicker(this).setDisplayedValues(
                            cities, cities.length - 1).upData(cityIndex).
                            setTag(R.id.tv_city).show();
                }
                break;
        }
    }

    @Override
    public void onDataSet(NumberPicker picker, int index) {
        Object tag = picker.getTag();
        // Pickers without an Integer tag are ignored.
        if (tag instanceof Integer) {
            switch ((Integer) tag) {
                case R.id.tv_provinces:
                    selectProvince(index);
                    break;
                case R.id.tv_city:
                    selectCity(index);
                    break;
            }
        }
    }

    protected void selectProvince(int index) {
        // Picking a different province first clears the city: selectCity(-1) sets cityIndex to -1
        // and empties tvCity. Example: with provinceIndex 0 and cityIndex 2, picking 3 gives
        // cityIndex -1, cities from province 3, and that province's name shown.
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
        selectCity(cityIndex);
    }

    protected void selectCity(int index) {
        // Acts only when the index changes, so picking the same city again does not reload the
        // form. A valid index shows its name and requests that city's form; any other index, such
        // as -1, empties the text.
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

    protected void loadCities() {
        String url = "appGJJSheBao/getCitys";
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("accountKind", accountKind);
        requestManager.request(RequestManager.buildUrl(url), params, cityCallback);
    }

    public void setProvinces(Province[] provinces) {

        this.provinces = provinces;
    }

    protected void loadInitParams() {
        requestInitParams("1", paramsCallback);
    }

    protected EditText showVerCode(InitLimitResult result) {
        // Clears any previously typed code and shows the code row.
        etPicCode.setText("");
        layoutPicCode.setVisibility(View.VISIBLE);
        InitLimitResult limitResult = (InitLimitResult) rcLiftLimitContent.getTag();
        // Copies the new token and image into the stored form result, so onSure and checkToken use
        // the latest token.
        limitResult.setToken(result.getToken());
        limitResult.setVerCodeBase64(result.getVerCodeBase64());
        Bitmap bitmap = CreditCodeInfo.getVerCodeBitmap(limitResult.getVerCodeBase64());
        // When the data yields no bitmap, the previous image stays.
        if (bitmap != null) {
            ivPicCode.setImageBitmap(bitmap);
        }
        // Returned so paramsCallback can track etPicCode as the vercode input.
        return etPicCode;
    }

    protected final void loadVerCode() {
        requestInitParams("2", verCodeCallback);
    }

    /**
     * Callers pass "1" to load the form and "2" to load only a new code. Nothing is sent while no
     * city is selected.
     */
    protected void requestInitParams(String operateType, ResultCallback callback) {
        if (cityIndex < 0) {
            return;
        }
        String url = "appGJJSheBao/initParaByCityCode";
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("accountKind", accountKind);
        // Reads from cities of the current province, so cityIndex must index that array.
        params.put("payCity", cities[cityIndex].getCityCode());
        params.put("operateType", operateType);
        requestManager.request(RequestManager.buildUrl(url), params, callback);
    }
}
