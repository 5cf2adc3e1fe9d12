package com.altevia.starcredit.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.starcredit.R;

/**
 * The verify-code dialog (layout dialog_verify_code) used wherever a code must be typed.
 */
public class DialogFactory {

    /** An SMS (dynamic) code with its get-code button. */
    private static final String TYPE_SMS = "1";
    /** An image code with its picture. */
    private static final String TYPE_IMAGE = "2";
    /** Both an SMS code and an image code. */
    private static final String TYPE_SMS_AND_IMAGE = "3";
    /** A query code. */
    private static final String TYPE_QUERY = "4";

    /**
     * Builds and shows the verify-code dialog.
     *
     * @param title      the prompt at the top
     * @param hint       hint of the SMS code field (types 1, 3) or of the query code field (type 4)
     * @param listener   gets the button presses and the dismissal
     * @param type       "1" SMS code, "2" image code, "3" both, "4" query code
     * @param vcodeImage the Base64 picture of the image code (types 2, 3); may be null
     */
    public static AlertDialog showVerifyDialog(Activity activity, String title, String hint,
                                               final VerifyInputListener listener, String type,
                                               String vcodeImage) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_verify_code, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_verify_title);
        View dynamicCodeRow = view.findViewById(R.id.ll_verify_dynamic_code);
        final EditText edtDynamicCode = (EditText) view.findViewById(R.id.edt_withdraw_cash_dynamic_code);
        final Button btnGetCode = (Button) view.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
        View imageCodeRow = view.findViewById(R.id.ll_verify_image_code);
        final EditText edtImageCode = (EditText) view.findViewById(R.id.edt_verify_image_code);
        ImageView ivImageCode = (ImageView) view.findViewById(R.id.iv_verify_image_code);
        final EditText edtQueryCode = (EditText) view.findViewById(R.id.edt_verify_query_code);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_cancle);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_withdraw_cash_dynamic_dialog_sure);

        boolean withDynamicCode = TYPE_SMS.equals(type) || TYPE_SMS_AND_IMAGE.equals(type);
        boolean withImageCode = TYPE_IMAGE.equals(type) || TYPE_SMS_AND_IMAGE.equals(type);
        boolean withQueryCode = TYPE_QUERY.equals(type);

        tvTitle.setText(title);
        dynamicCodeRow.setVisibility(withDynamicCode ? View.VISIBLE : View.GONE);
        imageCodeRow.setVisibility(withImageCode ? View.VISIBLE : View.GONE);
        edtQueryCode.setVisibility(withQueryCode ? View.VISIBLE : View.GONE);
        if (withDynamicCode) {
            edtDynamicCode.setHint(hint);
        }
        if (withQueryCode) {
            edtQueryCode.setHint(hint);
        }
        if (withImageCode) {
            ivImageCode.setImageBitmap(Base64Bitmaps.decode(vcodeImage));
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResend(btnGetCode, edtDynamicCode);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(tvCancel, edtDynamicCode);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit(tvSure, edtDynamicCode, edtImageCode, edtQueryCode);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onDialogDismiss(dialogInterface);
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Callbacks of the verify-code dialog. The EditTexts of fields the type hides are empty.
     */
    public interface VerifyInputListener {

        /** The confirm text was pressed. */
        void onSubmit(TextView sureView, EditText codeDynamic, EditText codeImage, EditText codeQuery);

        /** The get-code button was pressed; the EditText is the SMS code field. */
        void onResend(Button getCodeButton, EditText codeDynamic);

        /** The dialog was dismissed, by any means. */
        void onDialogDismiss(DialogInterface dialog);

        /** The cancel text was pressed; the EditText is the SMS code field. */
        void onCancel(TextView cancelView, EditText codeDynamic);
    }
}
