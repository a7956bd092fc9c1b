// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): CropImageActivity, a small working replacement.
// It reads the source uri and options from CROP_IMAGE_EXTRA_BUNDLE, shows the image, crops it at once (the whole image),
// writes the crop as a PNG in the cache folder and finishes with RESULT_OK and a CropImage.ActivityResult holding its
// file uri under CROP_IMAGE_EXTRA_RESULT; on failure it finishes with 204 and the error in the ActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        Uri source = null;
        try {
            Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
            bundle.setClassLoader(getClassLoader());
            source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            options.validate();
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            CropImageView cropImageView = new CropImageView(this);
            cropImageView.setGuidelines(options.guidelines);
            cropImageView.setImageBitmap(bitmap);
            setContentView(cropImageView);
            // The library waits for the user to confirm a crop window; this stub saves the whole
            // image as PNG immediately.
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, Uri.fromFile(file), null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
