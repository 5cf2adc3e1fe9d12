/*
 * Holds a credit token and a Base64 verification image, and turns the image into a Bitmap through
 * Base64Bitmaps.
 */
package com.altevia.starcredit.entities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.altevia.starcredit.util.Base64Bitmaps;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CreditCodeInfo implements Serializable{

    @Expose
    protected String creditToken;

    @Expose
    protected String vcodeBase64;

    public Bitmap getVerCodeBitmap() {
        return getVerCodeBitmap(vcodeBase64);
    }

    /**
     * Empty or null input skips decoding. Any null result, whether decoding was skipped or the
     * decoder returned null, is logged as an error and returned as null, so callers must check for
     * null.
     */
    public static Bitmap getVerCodeBitmap(String vcodeBase64) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(vcodeBase64)) {
            Log.d(CreditCodeInfo.class.getSimpleName(), "vcodeBase64 is ok");
            bitmap = Base64Bitmaps.decode(vcodeBase64);
        }
        if (bitmap == null) {
            Log.e(CreditCodeInfo.class.getSimpleName(), "bitmap is null");
        }
        return bitmap;
    }
}
