/*
 * Picks which cropper the user sees and turns its result into something CreatePackActivity can
 * use. The image is decoded once, scaled down and turned upright for the rectangle cropper, while
 * the free cutter loads it from the uri itself. State is shared through AppUtils: cropDisabled
 * tells which mode is showing, roundedCrop holds the chosen shape, and pendingBitmap with its two
 * flags carries the free cut result. Every control plays the tap sound first.
 */
package com.lorrilio.whatsappstickers.imageCropView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.CropImageActivityBinding;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crop screen for a picked image, started by ImageCropUtils.of(uri).start(activity).
 * Rectangle mode: a square window over the image; Done writes the cut part to the cache dir and
 * returns its uri (RESULT_OK), or the error with result code 204. Free-cut mode: ImageCutView,
 * where the user draws around the part to keep; confirming its preview leaves the cut-out in
 * AppUtils for CreatePackActivity.onResume, and Done without a cut leaves the whole image there.
 */
public class CropImageActivity extends AppCompatActivity {

    /**
     * The longest side, in pixels, that decodeUpright lets through; a larger image is decoded at a
     * power-of-two fraction of its size.
     */
    private static final int MAX_SIZE = 2048;

    CropImageActivityBinding binding;
    private Uri sourceUri;
    /**
     * Set the first time the free cut is shown, so the free cutter loads the image only once
     * however often the mode is switched.
     */
    private boolean freeCutLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.crop_image_activity);
        sourceUri = getIntent().getParcelableExtra(ImageCropUtils.EXTRA_SOURCE);
        // Cleared at the start, so a bitmap left over from an earlier crop cannot be picked up by
        // onDoneClicked for this one.
        AppUtils.pendingBitmap = null;
        Bitmap bitmap = decodeUpright(sourceUri);
        if (bitmap == null) {
            AppUtils.showToast(this, "Selected file format not supported.");
            finishWithError(new Exception("Unable to load image: " + sourceUri));
            // Returns before any listener is set, since the activity is already finishing.
            return;
        }
        binding.cropImageView.setImageBitmap(bitmap);
        binding.btnBack.setOnClickListener(v -> onBackPressed());
        binding.btnRotate.setOnClickListener(this::onRotateClicked);
        binding.btnShape.setOnClickListener(this::onShapeClicked);
        binding.btnFreeCut.setOnClickListener(this::onFreeCutClicked);
        binding.btnDone.setOnClickListener(this::onDoneClicked);
        binding.btnShape.setText(AppUtils.roundedCrop ? R.string.crop_shape_circle : R.string.crop_shape_square);
        setFreeCut(false);
    }

    /**
     * ImageCutView turns the controls off while a finger draws the outline.
     */
    public void setControlsEnabled(boolean enabled) {
        binding.btnBack.setEnabled(enabled);
        binding.btnRotate.setEnabled(enabled);
        binding.btnShape.setEnabled(enabled);
        binding.btnFreeCut.setEnabled(enabled);
        binding.btnDone.setEnabled(enabled);
    }

    private void onRotateClicked(View view) {
        AppUtils.playSound(this, R.raw.button_tap);
        // cropDisabled true means the rectangle cropper is showing; otherwise the outline drawn so
        // far is dropped before the free cutter turns its image.
        if (AppUtils.cropDisabled) {
            binding.cropImageView.rotateImage(90);
        } else {
            binding.cutImageView.hasStart = false;
            binding.cutImageView.clearCrop();
            binding.cutImageView.rotateImage(90);
        }
    }

    private void onShapeClicked(View view) {
        AppUtils.playSound(this, R.raw.button_tap);
        // Flips AppUtils.roundedCrop; within this class the choice only shows on the button label.
        AppUtils.roundedCrop = !AppUtils.roundedCrop;
        binding.btnShape.setText(AppUtils.roundedCrop ? R.string.crop_shape_circle : R.string.crop_shape_square);
    }

    private void onFreeCutClicked(View view) {
        AppUtils.playSound(this, R.raw.button_tap);
        // Passing the current cropDisabled toggles the mode: from the rectangle (true) it turns
        // the free cut on, and from the free cut (false) it turns it back off.
        setFreeCut(AppUtils.cropDisabled);
    }

    // Shows one of the two croppers. The free cut loads the image on first use, once its area has
    // a size to fit it into.
    private void setFreeCut(boolean enable) {
        binding.cutImageView.setFreeCropMode(enable);
        binding.cropImageView.setVisibility(enable ? View.GONE : View.VISIBLE);
        binding.cutContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
        binding.btnShape.setVisibility(enable ? View.GONE : View.VISIBLE);
        binding.btnFreeCut.setText(enable ? R.string.crop_mode_rectangle : R.string.crop_mode_free_cut);
        if (enable && !freeCutLoaded) {
            freeCutLoaded = true;
            // post waits until the container has been laid out, so its size is not zero; the
            // height is passed before the width.
            binding.cutContainer.post(() -> binding.cutImageView.loadImage(sourceUri,
                    binding.cutContainer.getHeight(), binding.cutContainer.getWidth()));
        }
    }

    private void onDoneClicked(View view) {
        AppUtils.playSound(this, R.raw.button_tap);
        if (!AppUtils.cropDisabled) {
            // free cut without a confirmed outline: the whole image goes over
            if (AppUtils.pendingBitmap != null) {
                AppUtils.pendingRawBitmap = true;
                AppUtils.hasPendingCrop = true;
            }
            // Finishing without setResult gives the caller RESULT_CANCELED; the free cut result
            // travels only through AppUtils.
            finish();
            return;
        }
        try {
            Bitmap cropped = binding.cropImageView.getCroppedImage();
            // A time-stamped name in the cache directory gives each crop its own file; PNG is
            // lossless, so the quality of 100 has no effect.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent result = new Intent();
            result.putExtra(ImageCropUtils.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            // Also reached when getCroppedImage returns null, because compress then throws inside
            // the try.
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(ImageCropUtils.EXTRA_RESULT_ERROR, error);
        // The exception travels as a Serializable extra under EXTRA_RESULT_ERROR.
        setResult(ImageCropUtils.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    // Decodes at most MAX_SIZE pixels a side and turns the image by its EXIF orientation.
    private Bitmap decodeUpright(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels; the stream is opened
            // again for the real decode because this pass has used it up.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits: for 5000x3000, 5000 and then
            // 2500 are over 2048 and 1250 is not, so inSampleSize 4 gives about 1250x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int rotation = ImageOrientation.getOrientation(bitmap, this, uri).rotation;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Creating the bitmap with the rotation matrix swaps width and height for 90 or
                // 270 degrees; filter true smooths the turned pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure, from an unreadable uri to a decode error, is logged and returned as
            // null, which onCreate turns into the error result.
            Log.e("CropImage>>>", Log.getStackTraceString(e));
            return null;
        }
    }
}
