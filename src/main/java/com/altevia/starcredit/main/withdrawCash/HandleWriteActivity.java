/*
 * Lets the user draw a signature and hands it back to the caller as the path of a PNG file.
 * onCreate binds the views and wires clicks and touches, and it posts the creation of a
 * HandWriteView sized to the sign area. The first touch-down on the drawing or the notice hides
 * the back bar and notice and shows the buttons. Rewrite clears the drawing. Confirm scales the
 * cached bitmap, writes it to external storage, has the media scanner pick it up, and finishes
 * with result code 123 and the path in the HandWriteImgPath extra.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.util.Base64Bitmaps;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.view.HandWriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手写签名
 */
public class HandleWriteActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    @Bind(R.id.btn_withdraw_cash_handle_write_rewrite)
    Button btnWithdrawCashHandleWriteRewrite;
    @Bind(R.id.btn_withdraw_cash_handle_write_success)
    Button btnWithdrawCashHandleWriteSuccess;

    /**
     * Created inside initSignView's posted runnable, not at bind time, so it is set only once that
     * runnable has run.
     */
    private HandWriteView handWriteView;
    @Bind(R.id.fl_withdraw_cash_sign_name_area)
    FrameLayout flWithdrawCashSignNameArea;

    @Bind(R.id.ll_notice_container)
    LinearLayout llNoticeContainer;

    @Bind(R.id.ll_button_container)
    LinearLayout llButtonContainer;
    @Bind(R.id.include_handle_write)
    RelativeLayout relativeLayout_back;
    private Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_contract_esignature);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because setupListeners dereferences the bound fields.
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setup() {
        setupData();
        setupState();
        setupListeners();
    }

    private void setupData() {

    }

    private void setupState() {

    }

    private void setupListeners() {
        initSignView();
        btnWithdrawCashHandleWriteRewrite.setOnClickListener(this);
        btnWithdrawCashHandleWriteSuccess.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        llNoticeContainer.setOnTouchListener(this);
    }

    // 初始化签名View
    public void initSignView() {
        // post queues this work on the UI thread to run after the pending layout, when the frame
        // has its real size; read directly in onCreate, both the width and the height would still
        // be 0.
        flWithdrawCashSignNameArea.post(new Runnable() {

            @Override
            public void run() {
                int height, width;
                width = flWithdrawCashSignNameArea.getWidth();
                height = flWithdrawCashSignNameArea.getHeight();
                // The constructor takes height before width, the reverse of the order they are
                // read in above.
                handWriteView = new HandWriteView(getApplicationContext(), height, width);
                // The activity listens to the drawing view so the first stroke swaps the notice
                // for the buttons; because onTouch returns false, the view still gets the event
                // and draws.
                handWriteView.setOnTouchListener(HandleWriteActivity.this);
                flWithdrawCashSignNameArea.addView(handWriteView);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw_cash_handle_write_rewrite://重签
                // Rewrite shows the back bar again but leaves the buttons visible, and it clears
                // the strokes.
                relativeLayout_back.setVisibility(View.VISIBLE);
                handWriteView.clear();
                break;
            case R.id.btn_withdraw_cash_handle_write_success://确定
                try {
                    // When checkPermission is false the click returns without saving, and the page
                    // stays as it is.
                    if (Logger.checkPermission() == true) {
                        // The bitmap is resized to the pixel size of 200 by 60 dp for this screen
                        // before it is saved.
                        saveSignature(Base64Bitmaps.resizeBitmap(handWriteView.getCachebBitmap(), Logger.dip2px(this, 200f), Logger.dip2px(this, 60f)));
                    } else {

                        return;
                    }
                } catch (IOException e) {
                    // Also reached when the directory could not be created, since the
                    // FileOutputStream then throws FileNotFoundException, an IOException.
                    e.printStackTrace();
                    // The page stays open with the signature, so saving can be tried again.
                    ToastUtils.show(this, "签名保存失败，请重试");
                }
                break;
            case R.id.include_handle_write:
                // The back bar's id is include_handle_write, so tapping it acts like the system
                // back key.
                onBackPressed();
                break;
        }

    }


    public void saveSignature(Bitmap bitmap) throws IOException {
        Date date = new Date();
        // The name has a resolution of one second, so two saves within the same second get the
        // same name and the second overwrites the first file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");//获取当前时间，进一步转化为字符串
        String name = simpleDateFormat.format(date);
        String fileName = name + ".png";
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/starcredit/image/");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File file = new File(tempFile, fileName);
        FileOutputStream fOut = new FileOutputStream(file);
        //第二个参数是图形质量
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        // Closed before the broadcast so the scanner reads a complete file.
        fOut.close();
        // From KitKat on, apps may not send ACTION_MEDIA_MOUNTED, so the scan-file action is used
        // there instead, for the saved file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendMediaBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
        } else {
            sendMediaBroadcast(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        Intent intent = new Intent();
        // Built by the same concatenation as tempFile plus fileName, so it names the file just
        // written.
        intent.putExtra("HandWriteImgPath", Environment.getExternalStorageDirectory() + "/starcredit/image/" + fileName);
        // The caller tells this result apart by code 123 and reads the path from the extra.
        setResult(123, intent);
        finish();

    }

    /**
     * Sends an implicit broadcast with the given action and data URI.
     */
    public void sendMediaBroadcast(String action, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    // 手写View触摸
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction is not masked, so a second finger's pointer-down does not match ACTION_DOWN;
        // only the first finger's down switches the UI.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                relativeLayout_back.setVisibility(View.GONE);
                llNoticeContainer.setVisibility(View.GONE);
                llButtonContainer.setVisibility(View.VISIBLE);
                flWithdrawCashSignNameArea.setVisibility(View.VISIBLE);
                break;
            default:
        }
        // Returning false leaves the event unconsumed, so the drawing view still handles it.
        return false;
    }
}
