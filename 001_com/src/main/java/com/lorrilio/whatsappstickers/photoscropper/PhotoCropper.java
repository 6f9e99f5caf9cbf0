/*
 * from wraps the result Intent; handle reads it through ImageCropUtils.getResult, decodes the
 * cropped file and sets the three pending-crop fields of AppUtils together.
 */
package com.lorrilio.whatsappstickers.photoscropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lorrilio.whatsappstickers.imageCropView.CropImageView;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;
import com.lorrilio.whatsappstickers.utils.AppUtils;

/**
 * Hands a crop result that arrived at the gallery (request 203) to CreatePackActivity the same
 * way the free cut does: as the pending cropped bitmap it saves when it resumes.
 */
public class PhotoCropper {

    private final Intent data;

    private PhotoCropper(Intent data) {
        this.data = data;
    }

    public static PhotoCropper from(Intent data) {
        return new PhotoCropper(data);
    }

    public void handle() {
        CropImageView.CropResult result = ImageCropUtils.getResult(data);
        // Nothing happens when the crop screen returned no data or no uri, e.g. after an error
        // result.
        if (result == null || result.getUri() == null) {
            return;
        }
        Uri uri = result.getUri();
        // decodeFile takes the uri's path, so only a file uri can work; a path that cannot be
        // decoded gives null and leaves the pending fields as they were.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap != null) {
            AppUtils.pendingBitmap = bitmap;
            AppUtils.pendingCroppedImage = true;
            AppUtils.hasPendingCrop = true;
        }
    }
}
