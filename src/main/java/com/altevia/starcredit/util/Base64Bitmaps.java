package com.altevia.starcredit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Converts between image files, Base64 text and Bitmaps.
 */
public class Base64Bitmaps {

    /**
     * Decodes Base64 image data, with or without a "data:image/...;base64," prefix. Returns null
     * for empty or undecodable input.
     */
    public static Bitmap decode(String base64) {
        byte[] bytes = toBytes(base64);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes Base64 image data at a reduced size whose shorter edge stays at least size pixels.
     */
    public static Bitmap decodeThumbnail(int size, String base64) {
        byte[] bytes = toBytes(base64);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The file's bytes as Base64 (no line breaks), or null when the path is empty or the file
     * cannot be read.
     */
    public static String encodeToBase64(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        File file = new File(imagePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The image file at full size, or null if it cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image file at a reduced size whose shorter edge stays at least size pixels.
     */
    public static Bitmap loadThumbnail(int size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled (filtered) to width x height pixels.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static byte[] toBytes(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The largest power of two that keeps both edges of the decoded image at least size pixels.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int size) {
        int sample = 1;
        int shorterEdge = Math.min(bounds.outWidth, bounds.outHeight);
        while (size > 0 && shorterEdge / (sample * 2) >= size) {
            sample *= 2;
        }
        return sample;
    }
}
