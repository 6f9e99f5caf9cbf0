/*
 * Shows a bitmap in a custom view and lets the user trace a freehand loop over it by touch,
 * turning the closed loop into a cut-out sticker. Touch events add points to mPoints, and onDraw
 * turns them into the shared path field as the outline. When the loop closes, showPreviewDialog
 * masks the image with the points, draws the outline, trims and squares the result, and shows it
 * in a dialog. The same result is stored in the static AppUtils.pendingBitmap. loadImage must run
 * first: it decodes the picture, fits it to the given bounds and calls rotateImage, which sets the
 * bounds the rotation scaling relies on.
 */
package com.lorrilio.whatsappstickers.imageCropView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import com.lorrilio.whatsappstickers.databinding.DialogLayoutCutImageViewBinding;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import com.lorrilio.whatsappstickers.R;

public class ImageCutView extends View implements View.OnTouchListener {
    /**
     * Outline built by onDraw and reset only in clearCrop; showPreviewDialog reuses and extends
     * this same object for the white border.
     */
    Path path;
    /**
     * Full-size decode kept by loadImage next to the scaled image that is displayed and cut.
     */
    Bitmap originalBitmap;
    /**
     * Both max and bound pairs are set from the same loadImage arguments; until then they are 0.
     */
    int maxWidth, maxHeight;
    int boundWidth, boundHeight;
    Context mContext;
    private Paint mPaint;
    /**
     * Traced points in touch order; a closed loop ends with firstPoint added again.
     */
    private List<TouchPoint> mPoints;
    int touchSlop = 2;
    class TouchPoint {
        float x;
        float y;

        @Override
        public String toString() {
            return x + ", " + y;
        }
    }
    /**
     * True while touches still add points; set false once the loop closes, and set true again by
     * clearCrop.
     */
    boolean accepting = true;

    /**
     * First point of the current trace, valid only while hasStart is true.
     */
    TouchPoint firstPoint = null;
    boolean hasStart = false;
    /**
     * Set both by onDraw and on ACTION_UP; the code shown here only writes it.
     */
    TouchPoint lastPoint = null;

    /**
     * Returns true when the start point lies strictly inside a 6 px box around the touch point
     * and at least 10 points are recorded. For example, a touch at (100.7, 100) gives x bounds
     * 97..103, exclusive, so a start at x = 103 does not count.
     */
    private boolean isNearStartPoint(TouchPoint startPoint, TouchPoint touchPoint) {
        int xLow=(int)(touchPoint.x - 3.0F);
        int yLow=(int)(touchPoint.y - 3.0F);
        int xHi=(int)(touchPoint.x + 3.0F);
        int yHi=(int)(touchPoint.y + 3.0F);
        return (xLow < startPoint.x && startPoint.x < xHi
                && yLow < startPoint.y && startPoint.y < yHi && mPoints.size()>=10);
    }
    /**
     * Image that is drawn, cut and rotated; it starts as a bundled drawable so measuring never
     * sees null before loadImage.
     */
    Bitmap image;

    /**
     * Pads to a transparent square of the longer side and centres the source in it, e.g. 100x60
     * becomes 100x100 with the source drawn at (0, 20).
     */
    private static Bitmap squareBitmap(Bitmap src) {
        int dim = Math.max(src.getWidth(), src.getHeight());
        Bitmap squareBm = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBm);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(src, (dim - src.getWidth()) / 2, (dim - src.getHeight()) / 2, null);
        return squareBm;
    }

    /**
     * Loads a placeholder drawable, then sets up paint, point list and path through setContext.
     */
    public ImageCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = BitmapFactory.decodeResource(this.getResources(), R.drawable.mydemo2);
        setContext(context);
    }

    /**
     * Picks the measured size for one dimension: EXACTLY takes the spec, AT_MOST takes the smaller
     * of content and spec, UNSPECIFIED takes the content size.
     */
    private static int resolveSize(int measureSpecMode, int measureSpec, int contentSize) {
        int result = contentSize;
        switch (measureSpecMode) {
        case MeasureSpec.EXACTLY:
            result = measureSpec;
            break;
        case MeasureSpec.AT_MOST:
            if (contentSize < measureSpec) {
                result = contentSize;
            } else {
                result = measureSpec;
            }
            break;
        case MeasureSpec.UNSPECIFIED:
            result = contentSize;
            break;
        }
        return result;
    }

    /**
     * Throws away the traced loop; clearCrop points pendingBitmap back at the uncut image.
     */
    private void onDiscard(Dialog dialog, View view) {
        playSound(R.raw.button_tap);
        hasStart = false;
        clearCrop();
        dialog.dismiss();
    }

    /**
     * Keeps the cut-out that showPreviewDialog already stored in pendingBitmap, raises both
     * AppUtils flags, then leaves CropImageActivity through its back action when that is the host.
     */
    private void onConfirm(Dialog dialog,View view) {
        AppUtils.pendingCroppedImage = true;
        playSound(R.raw.button_tap);
        dialog.dismiss();
        AppUtils.hasPendingCrop = true;
        if(mContext instanceof CropImageActivity){
            ((CropImageActivity)mContext).onBackPressed();
        }
    }

    /**
     * Sets up the white 2 dp anti-aliased stroke paint, an empty point list and an empty path; the
     * view is made focusable so it can take touch focus.
     */
    private void setContext(Context context) {
        this.mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(dpToPixels(2));
        this.mPaint.setColor(Color.WHITE);
        this.mPoints = new ArrayList<TouchPoint>();
        hasStart=false;
        path = new Path();

    }

    /**
     * Plays only when the sound preference is on; each call creates its own player, which releases
     * itself on completion. MediaPlayer.create returns null on failure, and that shows up inside
     * the try as a caught exception.
     */
    private void playSound(int tapSoundId) {
        if (AppPrefs.isSoundOn(mContext)) {
            MediaPlayer mediaPlayer = MediaPlayer.create(mContext, tapSoundId);
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(mContext, tapSoundId);
                }
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sizes the view to the current image in pixels and centres it when the parent is a
     * RelativeLayout.
     */
    private void updateLayoutSize() {
        super.requestLayout();
        ViewGroup.LayoutParams vg = getLayoutParams();
        vg.width = image.getWidth();
        vg.height = image.getHeight();
        // center the view when it sits in a RelativeLayout

        if (vg instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) vg).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        setLayoutParams(vg);
    }

    /**
     * Builds the cut-out in three steps: a filled mask from the points, the image drawn through
     * that mask, then the white outline on top. It then trims, squares and shows the result,
     * wiring the dialog buttons to confirm or discard.
     */
    private void showPreviewDialog() {
        DialogLayoutCutImageViewBinding dialogLayoutCutImageViewBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),R.layout.dialog_layout_cut_image_view,null,false);

        Dialog dialog = new Dialog(mContext,R.style.UploadDialog);
        dialog.setContentView(dialogLayoutCutImageViewBinding.getRoot());
        dialog.show();
        dialogLayoutCutImageViewBinding.discardButton.setOnClickListener(view -> {
            onDiscard(dialog,view);
        });
        dialogLayoutCutImageViewBinding.confirmButton.setOnClickListener(view -> {
            onConfirm(dialog,view);
        });
        Bitmap progressive = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
        Canvas canvas = new Canvas(progressive);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The path has no moveTo, so it starts at the origin and then runs straight through every
        // traced point. The default fill paint turns it into an opaque mask.
        Path myPath = new Path();

        for (int i = 0; i < mPoints.size(); i++) {
            myPath.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }

        canvas.drawPath(myPath, paint);
        // SRC_IN keeps image pixels only where the mask is already opaque, so everything outside
        // the loop stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        Bitmap output = Bitmap.createScaledBitmap(progressive, progressive.getWidth(), progressive.getHeight(), false);
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(Color.WHITE);
        paint1.setStrokeWidth(dpToPixels(5));
        paint1.setStyle(Paint.Style.STROKE);

        Canvas canvas1 = new Canvas(output);
        // Same object as the field, so closing it back to the first point also changes the outline
        // onDraw draws next.
        Path myPath1 = path;
        myPath1.lineTo(mPoints.get(0).x, mPoints.get(0).y);

        canvas1.drawPath(myPath1, paint1);
        canvas1.drawBitmap(output,0,0,paint);
        // The cut-out is trimmed to its opaque bounds, then squared. The same bitmap goes to the
        // preview and to AppUtils.pendingBitmap.
        Bitmap sbitmap = squareBitmap(trimBitmap(output));


        dialogLayoutCutImageViewBinding.previewImage.setImageBitmap(sbitmap);
        AppUtils.pendingBitmap = sbitmap;
    }

    /**
     * Finds the box around non-transparent pixels. smallX and smallY track the left and top
     * margins; largeX and largeY are the margins past the last opaque column and row. A cut-out
     * with no opaque pixel is returned as it is.
     */
    public Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallY = imgHeight;
        int largeY = smallY;
        int smallX = imgWidth;
        int largeX = smallX;

        // find the transparent margins on each side
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < smallX) {
                        smallX = i;
                    }
                    if (imgWidth - i - 1 < largeX) {
                        largeX = imgWidth - i - 1;
                    }
                    if (j < smallY) {
                        smallY = j;
                    }
                    if (imgHeight - j - 1 < largeY) {
                        largeY = imgHeight - j - 1;
                    }
                }
            }
        }
        // smallX keeps its starting value only when no content pixel was found.
        if (smallX == imgWidth) {
            return bmp;
        }
        // Example: 10x8 bitmap with content in columns 2..6 and rows 1..5 gives smallX 2, largeX
        // 3, width 5, smallY 1, largeY 2, height 5.
        return Bitmap.createBitmap(bmp, smallX, smallY, imgWidth - smallX - largeX, imgHeight - smallY - largeY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(image, 0, 0, null);

        // Takes every second point: the first becomes moveTo, each later even point is the control
        // of a quadTo ending at the next odd point, and a trailing even point gets lineTo. With 5
        // points: moveTo p0, quadTo(p2, p3), lineTo p4; p1 is skipped. Segments are appended to
        // the field path on each draw.
        boolean start = true;
        for (int i = 0; i < mPoints.size(); i = i + 2) {
            TouchPoint touchPoint = mPoints.get(i);
            if (start) {
                path.moveTo(touchPoint.x, touchPoint.y);
                start = false;
            } else {
                if (i < mPoints.size() - 1) {
                    TouchPoint next = mPoints.get(i + 1);
                    path.quadTo(touchPoint.x, touchPoint.y, next.x, next.y);
                } else {
                    lastPoint = mPoints.get(i);
                    path.lineTo(touchPoint.x, touchPoint.y);
                }
            }

        }
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a size first; the fit below replaces it only below API N,
        // because on N and above the method returns before setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (image != null) {

            if (specSizeHeight == 0) {
                specSizeHeight = image.getHeight();
            }

            double ratioHeight = Double.POSITIVE_INFINITY;
            double ratioWidth = Double.POSITIVE_INFINITY;

            // ratioHeight is the scale the width limit forces, and ratioWidth the scale the height
            // limit forces; infinity means that side already fits.
            if (specSizeWidth < image.getWidth()) {
                ratioHeight = specSizeWidth / (double) image.getWidth();
            }

            if (specSizeHeight < image.getHeight()) {
                ratioWidth = specSizeHeight / (double) image.getHeight();
            }

            int dstWidth;
            int dstHeight;

            if (ratioWidth == Double.POSITIVE_INFINITY && ratioHeight == Double.POSITIVE_INFINITY) {

                dstWidth = image.getWidth();
                dstHeight = image.getHeight();

            } else if (ratioHeight <= ratioWidth) {
                dstHeight = (int) (image.getHeight() * ratioHeight);
                dstWidth = specSizeWidth;
            } else {
                dstWidth = (int) (image.getWidth() * ratioWidth);
                dstHeight = specSizeHeight;
            }

            specSizeWidth = resolveSize(specModeWidth, specSizeWidth, dstWidth);
            specSizeHeight = resolveSize(specModeHeight, specSizeHeight, dstHeight);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return;
            }
        }

        setMeasuredDimension(specSizeWidth, specSizeHeight);
    }

    /**
     * Runs for every event type, so each ACTION_MOVE adds a point while accepting. Returning true
     * keeps the rest of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        TouchPoint np = new TouchPoint();
        np.x = event.getX();
        np.y = event.getY();

        if (accepting) {
            // Closes the loop as soon as a touch comes back within the 6 px box of firstPoint
            // after at least 10 points; the closing point is firstPoint itself.
            if (hasStart && isNearStartPoint(firstPoint, np)) {
                mPoints.add(firstPoint);
                accepting = false;
                showPreviewDialog();
            } else {
                mPoints.add(np);
            }
            // The first accepted touch has already been added to mPoints above, and it becomes the
            // anchor here.
            if (!hasStart) {
                firstPoint = np;
                hasStart = true;
            }
        }
        invalidate();

        // Host controls stay disabled from finger down until finger up.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mContext instanceof CropImageActivity) {
            ((CropImageActivity)mContext).setControlsEnabled(false);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(mContext instanceof CropImageActivity){
                ((CropImageActivity)mContext).setControlsEnabled(true);
            }
            lastPoint = np;
            if (accepting) {
                // On lift, a trace of more than 24 points is closed straight back to firstPoint. A
                // trace near the start was already closed above, so at this point accepting is
                // false for it.
                if (mPoints.size()>24) {
                    if (!isNearStartPoint(firstPoint, lastPoint)) {
                        // add first point to close shape
                        accepting = false;
                        mPoints.add(firstPoint);
                        showPreviewDialog();
                    }
                } else {
                    // Traces of 24 points or fewer are dropped so the next touch starts a new
                    // loop.
                    hasStart = false;

                    clearCrop();

                }
            }
        }
        return true;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return Return  the number of pixels which a number of dp represents on the current device.
     */
    int dpToPixels(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setFreeCropMode(boolean enable) {
        if (enable) {
            setOnTouchListener(this);
            AppUtils.cropDisabled = false;
        } else {
            setOnTouchListener(null);
            AppUtils.cropDisabled = true;
        }
    }

    /**
     * Swaps the drawn image without resizing the layout, clearing points or updating
     * pendingBitmap.
     */
    public void setImageBitmap(Bitmap bmp) {
        this.image = bmp;
        this.invalidate();
    }

    /**
     * Restores pendingBitmap to the shown (rotated) image and re-arms point capture. hasStart is
     * left for callers to reset.
     */
    public void clearCrop() {
        mPoints.clear();
        this.mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        accepting = true;
        path.reset();
        AppUtils.pendingBitmap = image;
        invalidate();
    }

    /**
     * Rotates by angle degrees, then rescales to the bounds from loadImage. Called with bounds
     * still 0, the target size is 0 and createScaledBitmap throws.
     */
    public void rotateImage(int angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
        image = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(image);
        int rotatedHeight = rotatedBitmap.getHeight();
        int rotatedWidth = rotatedBitmap.getWidth();
        double p;
        // Tall results get the full height and are capped at boundWidth. Example: bounds 800 high
        // and 600 wide with a rotated 900x1000 image gives width 720, which exceeds 600, so the
        // result is 600x666. Square or wide results get maxWidth.
        if (rotatedHeight > rotatedWidth) {
            p = (double) rotatedWidth / (double) rotatedHeight;
            int newWidth = (int) (maxHeight * p);
            int newHeight = maxHeight;
            if (newWidth > boundWidth) {
                newHeight = (int) (boundWidth * ((double) rotatedHeight / (double) rotatedWidth));
                newWidth = boundWidth;
            }
            rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, newWidth,
                    newHeight, false);
        } else {
            p = (double) rotatedHeight / (double) rotatedWidth;
            rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, maxWidth,
                    (int) (maxWidth * p), false);
        }
        image = rotatedBitmap;

        AppUtils.pendingBitmap = this.image;
        invalidate();
        updateLayoutSize();


    }
    /**
     * Arguments come in height then width order. Any failure during decoding, orientation lookup
     * or rotation ends in the catch block.
     */
    public void loadImage(Uri imageUri, int boundHeight, int boundWidth) {

        try {
            this.boundHeight = boundHeight;
            this.maxHeight = boundHeight;
            this.boundWidth = boundWidth;
            this.maxWidth = boundWidth;
            // Decoded twice: one copy is scaled for display, and the other stays full size as
            // originalBitmap.
            Bitmap realImage = MediaStore.Images.Media
                    .getBitmap(mContext.getContentResolver(), imageUri);
            this.originalBitmap = MediaStore.Images.Media
                    .getBitmap(mContext.getContentResolver(), imageUri);
            int bitmapHeight = realImage.getHeight(), bitmapWidth = realImage
                    .getWidth();
            double p;
            // Example: a 3000x4000 photo with bounds 1000 high and 900 wide gives p 0.75 and a
            // size of 750x1000, which fits the width.
            if (bitmapHeight > bitmapWidth) {
                p = (double) bitmapWidth / (double) bitmapHeight;

                int newWidth = (int) (boundHeight * p);
                int newHeight = boundHeight;

                if (newWidth > maxWidth) {
                    newHeight = (int) (maxWidth * ((double) bitmapHeight / (double) bitmapWidth));
                    newWidth = maxWidth;
                }
                image = Bitmap.createScaledBitmap(realImage, newWidth,
                        newHeight, false);

            } else {
                p = (double) bitmapHeight / (double) bitmapWidth;
                image = Bitmap.createScaledBitmap(realImage, boundWidth,
                        (int) (boundWidth * p), false);
            }

            // The reported rotation is passed to rotateImage, which refits the rotated image to
            // the same bounds and resizes the view.
            ImageOrientation.OrientationInfo info = ImageOrientation.getOrientation(image, mContext, imageUri);

            // Set before rotating so pendingBitmap is already filled; rotateImage then replaces it
            // with the rotated image.
            AppUtils.pendingBitmap = image;
            rotateImage(info.rotation);
        } catch(Exception e){
            e.printStackTrace();
            // Nothing readable: no earlier image may stand in for this one.
            AppUtils.pendingBitmap = null;
            AppUtils.showToast(mContext, "Selected file format not supported.");
        }



    }


}
