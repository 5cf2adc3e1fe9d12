package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.altevia.starcredit.base.BaseActivity;

import java.io.File;

/**
 * Takes one ID photo with the system camera. Extra "type" is the caller's request code (4011 the
 * ID card front, 4013 the hand-held ID card); the photo is written to a file of the app's own and
 * its path returned as "ImgPath" with RESULT_OK. Cancelling returns RESULT_CANCELED.
 */
public class CameraActivity extends BaseActivity {

    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the camera is already open and imgPath was restored.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("type", 0);
            File dir = new File(getFilesDir(), "photos");
            dir.mkdirs();
            File photo = new File(dir, "idcard_" + type + ".jpg");
            imgPath = photo.getAbsolutePath();
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, type);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        imgPath = savedInstanceState.getString("ImgPath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImgPath", imgPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("ImgPath", imgPath));
        }
        finish();
    }
}
