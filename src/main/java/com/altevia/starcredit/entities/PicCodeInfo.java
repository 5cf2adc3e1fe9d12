/*
 * Holds a picture verification code: a token, the entered code and the image as a base64 string.
 * getVerCodeBitmap turns that string into a Bitmap through Base64Bitmaps, and the other members
 * are plain accessors.
 */
package com.altevia.starcredit.entities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.altevia.starcredit.util.Base64Bitmaps;

import java.io.Serializable;

public class PicCodeInfo implements Serializable {

    @Expose protected String chsiToken;
    @Expose protected String vercode;
    @Expose protected String vercodeBase64;

    @Override
    public String toString() {
        return "PicCodeInfo(" +
            "chsiToken=" + getChsiToken() +
            ", vercode=" + getVercode() +
            ", vercodeBase64=" + getVercodeBase64() +
            ")";
    }

    public String getChsiToken() {
        return chsiToken;
    }

    public void setChsiToken(String chsiToken) {
        this.chsiToken = chsiToken;
    }

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getVercodeBase64() {
        return vercodeBase64;
    }

    public void setVercodeBase64(String vercodeBase64) {
        this.vercodeBase64 = vercodeBase64;
    }

    /**
     * Decodes only a non-null, non-empty string and otherwise returns null. An error is logged
     * whenever the result is null, whether the string was empty or the decoder returned null, so
     * callers must handle null.
     */
    public Bitmap getVerCodeBitmap() {
        Bitmap bm = null;
        if (!TextUtils.isEmpty(vercodeBase64)) {
            Log.d(getClass().getSimpleName(), "vercodeBase64 is ok");
            bm = Base64Bitmaps.decode(vercodeBase64);
        }
        if (null == bm){
            Log.e(getClass().getSimpleName(), "bitmap is null");
        }
        return bm;
    }
}
