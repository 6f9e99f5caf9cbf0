/*
 * Maps the EXIF orientation tag, read from the image's content stream, to a clockwise rotation in
 * degrees and wraps it in OrientationInfo.
 */
package com.lorrilio.whatsappstickers.imageCropView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

/**
 * Reads the EXIF orientation of an image so it can be turned upright.
 */
public class ImageOrientation {

    public static class OrientationInfo {
        /**
         * Degrees clockwise the image has to be turned: 0, 90, 180 or 270.
         */
        public final int rotation;

        OrientationInfo(int rotation) {
            this.rotation = rotation;
        }
    }

    /**
     * The bitmap is the decoded image of uri; the orientation comes from the EXIF data of uri.
     * Without EXIF data (or below API 24, where it can't be read from a stream) it is 0.
     */
    public static OrientationInfo getOrientation(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // try-with-resources closes the stream once the EXIF data is parsed; openInputStream
            // may return null, which counts as having no EXIF data.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    ExifInterface exif = new ExifInterface(in);
                    // A missing tag reads as ORIENTATION_NORMAL and falls through to the default
                    // case.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degrees = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degrees = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degrees = 270;
                            break;
                        // Normal, undefined and the mirrored orientations (flips, transpose,
                        // transverse) all give 0, so mirroring is never undone here.
                        default:
                            break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return new OrientationInfo(degrees);
    }
}
