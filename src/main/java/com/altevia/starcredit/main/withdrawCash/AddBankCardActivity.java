/*
 * Lets the user bind a withdrawal bank card to their account. On start it reads the bank list from
 * the system enum info and asks the server for any card and ID photos already on file, prefilling
 * whatever comes back. Each photo goes through a prompt screen and then a camera screen, chained
 * through activity results; the captured file is base64-encoded and uploaded for recognition, and
 * only a successful upload sets that photo's flag. checkInput runs after every text change, photo
 * result and bank pick, and enables submit only when both flags and all the required texts are
 * present. Submit validates the card number, posts the binding, stores the card on the user
 * entity, then asks whether a transfer is allowed and routes to the matching withdraw screen.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.lany.picker.numberpicker.NumberPicker;
import com.altevia.starcredit.R;
import com.altevia.starcredit.util.Base64Bitmaps;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BankCardEntity;
import com.altevia.starcredit.entities.InitBindCardInfo;
import com.altevia.starcredit.entities.KeyValueEntity;
import com.altevia.starcredit.entities.PhotoUpload;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.SysEnumInfo;
import com.altevia.starcredit.entities.UserTransferResult;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.view.DataPickerDialog;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡界面
 * 将提现银行卡和身份证信息绑定到当前用户
 */
public class AddBankCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener, DataPickerDialog.OnDataSetListener {
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_bankcard_num)
    EditText etBankcardNum;
    @Bind(R.id.bt_submit)
    Button btSubmit;

    /**
     * Copied from the size of rlTakeHoldIdcardPhoto by the runnable posted in initData, so both
     * stay 0 until that runnable has run after layout.
     */
    private int photoWidth;
    private int photoHeight;

    @Bind(R.id.iv_idcard_positive_photo)
    PorterShapeImageView ivIdcardPositivePhoto;
    @Bind(R.id.iv_hold_idcard_photo)
    PorterShapeImageView ivHoldIdcardPhoto;

    @Bind(R.id.rl_choose_bankcard)
    RelativeLayout rlChooseBankcard;

    @Bind(R.id.rl_show_hold_idcard_photo)
    RelativeLayout rlShowHoldIdcardPhoto;
    @Bind(R.id.rl_show_idcard_positive_photo)
    RelativeLayout rlShowIdcardPositivePhoto;

    /**
     * Array copy of bankList in the same order, so a picker index n names the same bank in
     * bankEntities[n] and in bankList.get(n).
     */
    private KeyValueEntity[] bankEntities;
    private SysEnumInfo sysEnumInfo;

    private List<KeyValueEntity> bankList;

    @Bind(R.id.rl_take_hold_idcard_photo)
    RelativeLayout rlTakeHoldIdcardPhoto;
    @Bind(R.id.rl_take_idcard_positive_photo)
    RelativeLayout rlTakeIdcardPositivePhoto;

    @Bind(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @Bind(R.id.tv_take_photo_time)
    TextView tvTakePhotoTime;
    @Bind(R.id.tv_bankcard_name)
    TextView tvBankcardName;

    /**
     * Stays null until the user picks a bank in onDataSet or the server prefill supplies a
     * non-empty code. submitBindCard sends it as it stands.
     */
    private String bankCode = null;
    /**
     * Set true only by a successful recognition upload or by server prefill. A failed recognition
     * resets the matching flag to false, and both flags gate checkInput.
     */
    private boolean idCardPhotoUploaded=false;
    private boolean holdPhotoUploaded = false;

    /**
     * setContentView must come before ButterKnife.bind, and bind before initViews, because
     * initViews immediately uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_add_bank_card);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        initTitle();
        initData();
        initListeners();
    }

    private void initTitle() {
        new TitleBuilder(this, R.id.include_add_bank_card).withBackIcon().setMiddleTitleText("添加提现银行卡").withHomeIcon();
    }

    /**
     * post delays the size read until the view has been laid out; read straight away in onCreate,
     * getWidth and getHeight would return 0.
     */
    private void initData() {
        rlTakeIdcardPositivePhoto.post(new Runnable() {
            @Override
            public void run() {
                photoWidth = rlTakeHoldIdcardPhoto.getWidth();
                photoHeight = rlTakeHoldIdcardPhoto.getHeight();
            }
        });
        sysEnumInfo = Logger.getSysEnumInfo();
        bankList = sysEnumInfo.getEBank();
        bankEntities = toKeyValueArray(bankList);
        // Starts the asynchronous prefill request; its results arrive later through the callback
        // in initBindCard.
        initBindCard();

    }

    private void initListeners() {
        etName.addTextChangedListener(this);
        etBankcardNum.addTextChangedListener(this);
        // The user's name is shown only as a hint and the field cannot take focus. checkInput
        // therefore tests the hint, not the typed text.
        etName.setHint(userInfo.getUserEntity().getName());
        etName.setFocusable(false);
    }

    /**
     * Requires five conditions together: both photo flags, a non-empty card number, a non-empty
     * bank name and a non-empty name hint. For example, if the ID photo is uploaded but the
     * hand-held photo is not, passed is false and the button stays disabled even with every text
     * filled. The button is updated as a side effect on every call.
     */
    private boolean checkInput() {
        Logger.log(getClass(),"wcy+++ Enter inputCheck");
        boolean passed;
        if (idCardPhotoUploaded && holdPhotoUploaded
                && etBankcardNum.getText().toString().length() != 0
                && tvBankcardName.getText().toString().length() != 0
                && etName.getHint().toString().length() != 0) {
            Logger.log(getClass(),"wcy+++ pass");
            passed = true;
        }else{
            Logger.log(getClass(),"wcy+++ not");
            passed = false;
        }
        updateSubmitButton(passed);
        return passed;
    }

    private void updateSubmitButton(boolean passed) {
        // Background and enabled state are switched together so the button's look always matches
        // whether it can be pressed.
        btSubmit.setBackgroundResource(passed ? R.drawable.shape_corner4_orange_click : R.drawable.shape_corner4_orange_unable);
        btSubmit.setEnabled(passed);
    }

    @OnClick({R.id.rl_take_idcard_positive_photo,
            R.id.rl_show_idcard_positive_photo,
            R.id.rl_take_hold_idcard_photo,
            R.id.rl_show_hold_idcard_photo, R.id.iv_etname_notice, R.id.rl_choose_bankcard, R.id.bt_submit})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The take layout and the show layout open the same prompt with request 4001, so
            // tapping an already shown photo lets the user retake it.
            case R.id.rl_take_idcard_positive_photo:
            case R.id.rl_show_idcard_positive_photo:
                intent.setClass(this, PicturePromptActivity.class);
                intent.putExtra("IMGTYPE", 4001);
                startActivityForResult(intent, 4001);
                break;

            case R.id.rl_take_hold_idcard_photo:
            case R.id.rl_show_hold_idcard_photo:
                intent.setClass(this, PicturePromptActivity.class);
                intent.putExtra("IMGTYPE", 4003);
                startActivityForResult(intent, 4003);
                break;
            case R.id.iv_etname_notice:
                ToastUtils.showDialog(this, "", "为了账户安全，只能绑定自己名下的银行卡", null, null, "确定", null);
                break;
            case R.id.rl_choose_bankcard:
                // The picker opens with the last bank preselected, at index bankEntities.length -
                // 1. Its tag is the layout id, and onDataSet uses that tag to recognise where the
                // pick came from.
                buildBankPicker().setDisplayedValues(bankEntities, bankEntities.length - 1).upData(2).setTag(R.id.rl_choose_bankcard).show();
                break;
            // An invalid number is cleared rather than submitted. Clearing fires afterTextChanged,
            // which reruns checkInput and disables the button.
            case R.id.bt_submit:
                //check bankCard
                if (!InputValidator.isValidBankCardNo(etBankcardNum.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的银行卡号");
                    etBankcardNum.setText("");
                } else {
                    submitBindCard();
                }
        }
    }

    private void submitBindCard() {
        // accessToken is put again below on the same map, so if the base params already hold that
        // key, the user's token replaces it.
        Map params = RequestManager.buildAccessTokenParams(true);
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("cardNo", etBankcardNum.getText().toString());
        params.put("bankCode", bankCode);
        params.put("cardType", "debit_card");
        params.put("bankName", tvBankcardName.getText().toString());
        params.put("accessToken", userInfo.getAccessToken());

        requestManager = RequestManager.getInstance(this);
        requestManager.request(RequestManager.buildUrl("withdraw/bind/bank"), params, new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                ResultInfo resultInfo = JsonUtils.fromJson(response, ResultInfo.class);
                // The new card is stored on the user entity before the transfer check, so
                // goToWithdrawAfterBind finds a non-null bank card and does not reopen this
                // screen.
                if(resultInfo.isOperationResult()){
                    ToastUtils.showToast(AddBankCardActivity.this, resultInfo.getDisplayInfo());
                    BankCardEntity bankCardEntity = new BankCardEntity();
                    bankCardEntity.setCardNo(etBankcardNum.getText().toString());
                    bankCardEntity.setCode(bankCode);
                    bankCardEntity.setName(tvBankcardName.getText().toString());
                    userInfo.getUserEntity().setBankCard(bankCardEntity);
                    requestManager.request(RequestManager.buildUrl("withdraw/isUserCanTransfer"),
                            RequestManager.buildAccessTokenParams(true),transferCallback);
                } else {
                    ToastUtils.showToast(AddBankCardActivity.this, resultInfo.getDisplayInfo());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(AddBankCardActivity.this,error);
            }

        });
    }

    /**
     * Created once with the activity and reused for the transfer check.
     */
    protected ResultCallback transferCallback = new ToastErrorCallback(this){

        @Override
        public void onSuccess(String response) {
            //检查是否允许提现
            UserTransferResult result = JsonUtils.fromJson(response,UserTransferResult.class);
            // A true operation result goes straight to withdrawal with the server's default
            // period. Status "1" opens the first-withdraw screen, status "2" does nothing, and any
            // other status shows the display info as a dialog or a toast, depending on the display
            // level.
            if(result.isOperationResult()) {
                goToWithdrawAfterBind(result.getDefaultPeriod());
            }else if(TextUtils.equals(result.getOperationStatus(), "1")){//第一次提现
                goToFirstWithdraw();
            }else if(TextUtils.equals(result.getOperationStatus(), "2")){
                //客户端不做处理
            }else{
                if(AppConstants.DisplayLevel.DIALOG.equalsIgnoreCase(result.getDisplayLevel())){
                    ToastUtils.showDialog(AddBankCardActivity.this, getResources().getString(R.string.common_tips_title)
                            , result.getDisplayInfo(), null,null, getResources().getString(R.string.dialog_btn_ok), null);
                }else{//toast
                    ToastUtils.showToast(AddBankCardActivity.this, result.getDisplayInfo());
                }
            }
        }
    };

    /**
     * finish removes this screen, so going back from the next screen skips it.
     */
    protected void goToFirstWithdraw(){
        startActivity(new Intent(this, FirstWithdrawContant.class));
        finish();
    }

    /**
     * Writes the period into the static presetPeriod of both withdraw activities before starting
     * either one. Then it opens this activity again if there is still no bank card, the worker
     * screen for worker users, and the plain withdraw screen otherwise.
     */
    protected void goToWithdrawAfterBind(int period){
        WithdrawCashActivity.presetPeriod = period;
        WorkerWithdrawCashActivity.presetPeriod = period;
        Intent intent = userInfo.getUserEntity().getBankCard() == null ? new Intent(this, AddBankCardActivity.class)
                : AppConstants.UserKind.WORKER.equals(userInfo.getUserEntity().getUserKind())? new Intent(this, WorkerWithdrawCashActivity.class) : new Intent(this, WithdrawCashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes this as the data-set listener, so every pick arrives in onDataSet.
     */
    private DataPickerDialog buildBankPicker() {
        return new DataPickerDialog(this, this)
                .setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.font_hint_gray)))
                .setSelectionDividerHeight(2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored entirely, and resultCode is never checked. The flow
        // chains as follows: 4001 returns from the prompt with openCamera true, which starts the
        // camera as 4011, whose image path becomes photo type 1. Likewise 4003 leads to 4013,
        // which becomes type 2.
        if (data != null) {
            switch (requestCode) {
                case 4003:
                    if (data.getBooleanExtra("openCamera", false)) {
                        startCamera(4013);
                    }
                    break;
                case 4011:
                    onCameraResult(1, data.getStringExtra("ImgPath"));
                    break;
                case 4013:
                    onCameraResult(2, data.getStringExtra("ImgPath"));
                    break;
                case 4001:
                    if (data.getBooleanExtra("openCamera", false)) {
                        startCamera(4011);
                    }
                    break;
            }
        }
    }


    /**
     * 启动相机界面
     *
     * @param requestCode
     */
    public void startCamera(int requestCode) {
        // Any request code other than 4011 maps to type 2. The photo is hidden again before the
        // camera opens, so only a later successful upload shows it.
        setPhotoVisible(requestCode == 4011 ? 1 : 2, false);
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("type", requestCode);
        Logger.log(getClass(), "start Camera Activity");
        startActivityForResult(intent, requestCode);
        Logger.log(getClass(), "cameraBack requestCode: %d, time:%d", requestCode, System.currentTimeMillis());
    }

    /**
     * @param type      1=身份证正面，2=手持身份证正面
     * @param imagePath 图像路径
     */
    public void onCameraResult(int type, String imagePath) {
        // If the path fails the check, nothing is uploaded and the take layout stays visible.
        if (Logger.isValidPath(imagePath)) {
            Logger.log(getClass(), "cameraBack requestCode: %d, time:%d", type, System.currentTimeMillis());
            uploadPhoto(imagePath, type);
        }
    }

    /**
     * 设置图片是否可见
     *
     * @param visible
     */
    private void setPhotoVisible(int type, boolean visible) {
        if (1 == type) {
            rlTakeIdcardPositivePhoto.setVisibility((visible) ? View.GONE : View.VISIBLE);
            rlShowIdcardPositivePhoto.setVisibility((visible) ? View.VISIBLE : View.GONE);
        } else if (2 == type) {
            rlTakeHoldIdcardPhoto.setVisibility((visible) ? View.GONE : View.VISIBLE);
            rlShowHoldIdcardPhoto.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends type as the string "1" or "2", with the image as base64. On success, type 1 shows the
     * full bitmap and the recognised identity number, while type 2 shows a 90-size thumbnail and a
     * success label. Either way it sets the flag and reruns checkInput. On failure it restores the
     * take layout, clears that type's text and flag, and toasts the displayInfo read from the raw
     * JSON. A network error only toasts and leaves the flags unchanged.
     */
    public void uploadPhoto(final String imagePath, final int type) {
        Map map = new HashMap();
        map.put("type", String.valueOf(type));
        map.put("photoBase64", Base64Bitmaps.encodeToBase64(imagePath));
        map.put("loginName", userInfo.getUserEntity().getLoginName());
        map.put("accessToken", userInfo.getAccessToken());
        Logger.log(getClass(), "xcqw upload");
        requestManager = RequestManager.getInstance(this);
        requestManager.request(RequestManager.buildUrl("identity/recognize"), map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                PhotoUpload upload = JsonUtils.fromJson(result, PhotoUpload.class);
                if (upload.isOperationResult()) {
                    setPhotoVisible(type,true);
                    Bitmap origin = Base64Bitmaps.loadBitmap(imagePath);
                    Bitmap thumbnail = Base64Bitmaps.loadThumbnail(90, imagePath);
                    if(1 == type) {
                        tvIdcardNum.setText("" + upload.getIdentityNo());
                        tvIdcardNum.setVisibility(View.VISIBLE);
                        ivIdcardPositivePhoto.setImageBitmap(origin);
                        idCardPhotoUploaded=true;
                    }else{
                        tvTakePhotoTime.setText("上传成功");
                        tvTakePhotoTime.setVisibility(View.VISIBLE);
                        ivHoldIdcardPhoto.setImageBitmap(thumbnail);
                        holdPhotoUploaded=true;
                    }
                    checkInput();
                } else {
                    setPhotoVisible(type,false);
                    if(1 == type) {
                        tvIdcardNum.setText("");
                        tvIdcardNum.setVisibility(View.GONE);
                        idCardPhotoUploaded=false;
                    }else{
                        tvTakePhotoTime.setText("");
                        tvTakePhotoTime.setVisibility(View.GONE);
                        holdPhotoUploaded=false;
                    }
                    // On failure checkInput is not called here. The button keeps its earlier state
                    // until the next text change or pick.
                    ToastUtils.showToast(AddBankCardActivity.this, JsonUtils.getJsonField(result, "displayInfo"));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(AddBankCardActivity.this, error);
            }
        });

    }

    /**
     * Acts only when the tag is an Integer equal to the bank layout id. number indexes both
     * arrays, so picking index 0 shows the first entry's string form and stores the first entry's
     * key as bankCode.
     */
    @Override
    public void onDataSet(NumberPicker picker, int number) {
        Object tag = picker.getTag();
        if (tag == null) return;
        if(tag instanceof Integer){
            switch((int)tag){
                case R.id.rl_choose_bankcard:
                    tvBankcardName.setText(""+bankEntities[number]);
                    bankCode = bankList.get(number).getKey();
                    checkInput();
                    break;
            }
        }
    }

    /**
     * Because the array is sized to the list, toArray fills it in place in list order, and an
     * empty list gives a zero-length array.
     */
    public KeyValueEntity[] toKeyValueArray(List<KeyValueEntity> list) {
        KeyValueEntity[] values = new KeyValueEntity[list.size()];
        list.toArray(values);
        return values;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires for both the name field and the card field, so every edit re-evaluates the submit
     * button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkInput();
    }

    /**
     * 初始化绑定银行卡信息
     */
    private void initBindCard() {
        Map map = new HashMap();
        map.put("loginName", userInfo.getUserEntity().getLoginName());
        map.put("accessToken", userInfo.getAccessToken());
        Logger.log(getClass(), "wcy+++ initBindCard");
        requestManager.request(RequestManager.buildUrl("withdraw/bind/initBindCard"), map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                InitBindCardInfo info = JsonUtils.fromJson(result, InitBindCardInfo.class);
                // A parse that returns null is skipped, leaving everything editable.
                if(info!=null) {
                    if (info.getBankCard()!=null) {
                        fillBankCardInfo(info.getBankCard().getName(), info.getBankCard().getCode(), info.getBankCard().getCardNo());
                    }
                    if (!"".equals(info.getCardIdPhoto()) ||
                                !"".equals(info.getHandheldPhoto())) {
                        if (!TextUtils.isEmpty(info.getCardIdPhoto()) && !TextUtils.isEmpty(info.getCardIdNo())) {
                            setPhotoVisible(1, true);
                            tvIdcardNum.setText(info.getCardIdNo());
                            tvIdcardNum.setVisibility(View.VISIBLE);
                            Logger.log(AddBankCardActivity.class,"wcy+++ setImagePositive start");
                            ivIdcardPositivePhoto.setImageBitmap(Base64Bitmaps.decode(info.getCardIdPhoto()));
                            Logger.log(AddBankCardActivity.class,"wcy+++ setImagePositive end");
                            idCardPhotoUploaded = true;
                            checkInput();
                        }
                        if (!TextUtils.isEmpty(info.getHandheldPhoto())) {
                            setPhotoVisible(2, true);
                            tvTakePhotoTime.setText("上传成功");
                            tvTakePhotoTime.setVisibility(View.VISIBLE);
                            Logger.log(AddBankCardActivity.class, "wcy+++ setImageHandle start");
                            Bitmap thumbnail = Base64Bitmaps.decodeThumbnail(90, info.getHandheldPhoto());
                            ivHoldIdcardPhoto.setImageBitmap(thumbnail);
                            Logger.log(AddBankCardActivity.class, "wcy+++ setImageHandle end");
                            holdPhotoUploaded = true;
                            checkInput();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * A non-empty name locks the bank chooser and greys its text; an empty name keeps it usable. A
     * non-empty card number is filled in and input is blocked with TYPE_NULL. code replaces
     * bankCode only when it is non-empty, so a bank the user has already picked survives an empty
     * code.
     */
    private void fillBankCardInfo(String name,String code, String cardNo){
        if(!TextUtils.isEmpty(name)) {
            rlChooseBankcard.setFocusable(false);
            rlChooseBankcard.setEnabled(false);
            tvBankcardName.setText(name);
            tvBankcardName.setTextColor(getResources().getColor(R.color.font_hint_gray));
            tvBankcardName.setOnClickListener(null);
        }else{
            tvBankcardName.setTextColor(getResources().getColor(R.color.half_transparent));
            tvBankcardName.setFocusable(true);
            tvBankcardName.setEnabled(true);
            rlChooseBankcard.setFocusable(true);
            rlChooseBankcard.setEnabled(true);
        }
        if(!TextUtils.isEmpty(cardNo)) {
            // setText goes through any text watcher already registered, so checkInput may run here
            // too.
            etBankcardNum.setText(cardNo);
            etBankcardNum.setTextColor(getResources().getColor(R.color.font_hint_gray));
            etBankcardNum.setInputType(InputType.TYPE_NULL);
        }else{
            etBankcardNum.setTextColor(getResources().getColor(R.color.half_transparent));
            etBankcardNum.setFocusable(true);
            etBankcardNum.setEnabled(true);
        }
        if(!TextUtils.isEmpty(code)) {
            bankCode = code;
        }
    }
}
