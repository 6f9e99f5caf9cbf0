/*
 * Launches the crop screen and turns its reply into a CropImageView.CropResult, and makes masked
 * copies of bitmaps. The flow is of(uri), then ActivityBuilder.start, which puts the source under
 * EXTRA_SOURCE and starts CropImageActivity for a result; the caller's onActivityResult passes its
 * Intent to getResult. Both masks paint the source through a clamped BitmapShader onto a new
 * ARGB_8888 bitmap of the same size, so only pixels inside the drawn shape are copied and the
 * input bitmap is left unchanged.
 */
package com.lorrilio.whatsappstickers.imageCropView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

/**
 * Starts the crop screen and reads its result: request code 203, RESULT_OK with the cropped
 * image's uri, or 204 with the error. Also the corner and circle masks used for stickers.
 */
public class ImageCropUtils {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * getResult reads EXTRA_RESULT_URI and EXTRA_RESULT_ERROR, so whatever finishes the crop
     * screen has to put its result under these same keys.
     */
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    public static class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * Public so a caller can start this intent with its own request code; getResult reads only
         * the extras and never checks the code.
         */
        public Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            return intent;
        }

        /**
         * The result comes back to activity's onActivityResult with request code 203.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static ActivityBuilder of(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * Null when there is no result data, e.g. after the crop screen was left with back.
     */
    public static CropImageView.CropResult getResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        // Each extra may be absent and then reads as null, so the CropResult can hold a uri, an
        // error, both or neither; a stored value that is not an Exception fails this cast.
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new CropImageView.CropResult(uri, error);
    }

    /**
     * Copy of bitmap with its corners rounded by radiusPx; outside them it is transparent.
     */
    public static Bitmap applyCornerRadius(Bitmap bitmap, int radiusPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radiusPx is used for x and y, so the corners are circular arcs; 0 copies the
        // whole rectangle, and half the side, e.g. 256 on a 512x512 bitmap, gives a full circle.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }

    /**
     * Copy of bitmap cut to the oval that fills it; outside it is transparent. radiusPx is the
     * corner radius the caller uses for the other shape and does not change the circle.
     */
    public static Bitmap applyCircleMask(Bitmap bitmap, int radiusPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The oval fills the whole bitmap, so 512x512 gives a circle of radius 256 while 512x256
        // gives an ellipse.
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return output;
    }
}
