/*
 * Keeps two rectangles in view coordinates: imageRect, where the fitted bitmap is drawn, and
 * cropRect, the square window. layoutImage sets both whenever the bitmap or the view size changes.
 * onTouchEvent moves or resizes cropRect while keeping it inside imageRect, onDraw dims everything
 * outside the window, and getCroppedImage maps the window back to bitmap pixels.
 */
package com.lorrilio.whatsappstickers.imageCropView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a square crop window over it. Dragging inside the
 * window moves it; dragging one of its corners resizes it, the opposite corner staying put.
 */
public class CropImageView extends View {

    /**
     * The outcome of a crop: the uri of the cropped image, or the error that stopped it.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_RESIZE = 2;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint overlayPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minSize;
    private int dragMode = DRAG_NONE;
    private float anchorX, anchorY, lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // These sizes are in dp: at a density of 3, the corner grab zone reaches 72 px either way
        // and the smallest window is 144 px.
        touchRadius = 24 * density;
        minSize = 48 * density;
        // An alpha of 160 out of 255 darkens the area outside the window while leaving the image
        // visible.
        overlayPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /**
     * Turns the image clockwise by degrees and puts the crop window back in the middle.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Goes through setImageBitmap, so layoutImage refits the turned image and re-centres the
        // window; a 90 degree turn swaps width and height.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The part of the image under the crop window, in the image's own pixels.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        // Bitmap pixels per view pixel, the same on both axes because layoutImage keeps the aspect
        // ratio. For example, a 2000x1000 bitmap in a 1000x1000 view has imageRect
        // (0,250,1000,750) and cropRect (300,300,700,700); a scale of 2 gives left 600, top 100
        // and an 800x800 cut.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // The min and max calls keep rounding from reaching past the bitmap edge or down to a zero
        // size, which createBitmap would reject.
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // layoutImage does nothing while the view has no size, so this call is what places an
        // image that was set before layout.
        layoutImage();
    }

    // Fits the image into the view, centred, and puts a square crop window of 80% of its shorter
    // side in the middle.
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole image fit: for 2000x1000 in 1000x1000 it is 0.5,
        // giving 1000x500, centred with 250 px bands above and below.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The window is 80% of the shorter drawn side: 0.8 x 500 = 400 px in that example.
        float size = Math.min(w, h) * 0.8f;
        cropRect.set(imageRect.centerX() - size / 2, imageRect.centerY() - size / 2,
                imageRect.centerX() + size / 2, imageRect.centerY() + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap, scaled into imageRect.
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four bands, full width above and below the window plus side pieces between them, dim
        // everything except the window itself.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, overlayPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = DRAG_NONE;
                // Corners are tested before the inside, so a touch near a corner resizes the
                // window rather than moving it.
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
                for (float[] corner : corners) {
                    if (Math.abs(x - corner[0]) < touchRadius && Math.abs(y - corner[1]) < touchRadius) {
                        dragMode = DRAG_RESIZE;
                        // the opposite corner stays where it is
                        anchorX = corner[0] == cropRect.left ? cropRect.right : cropRect.left;
                        anchorY = corner[1] == cropRect.top ? cropRect.bottom : cropRect.top;
                        break;
                    }
                }
                if (dragMode == DRAG_NONE && cropRect.contains(x, y)) {
                    dragMode = DRAG_MOVE;
                }
                lastX = x;
                lastY = y;
                // A touch outside the window returns false, so the rest of that gesture is not
                // delivered to this view.
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    // The step is clamped so the window cannot leave imageRect: with 10 px to
                    // spare on the left, a 30 px drag to the left moves it only 10 px.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (dragMode == DRAG_RESIZE) {
                    // The side of the anchor the finger is on picks the direction, so dragging
                    // past the anchor flips the window to that side.
                    boolean right = x >= anchorX;
                    boolean down = y >= anchorY;
                    float maxSize = Math.min(right ? imageRect.right - anchorX : anchorX - imageRect.left,
                            down ? imageRect.bottom - anchorY : anchorY - imageRect.top);
                    // The larger offset sets the side length, which keeps the window square. It is
                    // capped by the room to the image edges and kept at least minSize where that
                    // room allows. For example, with anchor (100,100), image right 400, bottom
                    // 300, finger (250,180) and minSize 144: maxSize is min(300,200) = 200, size
                    // is 150, and the window becomes (100,100,250,250).
                    float size = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY));
                    size = Math.max(Math.min(size, maxSize), Math.min(minSize, maxSize));
                    cropRect.set(right ? anchorX : anchorX - size, down ? anchorY : anchorY - size,
                            right ? anchorX + size : anchorX, down ? anchorY + size : anchorY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragMode = DRAG_NONE;
                return true;
        }
    }
}
