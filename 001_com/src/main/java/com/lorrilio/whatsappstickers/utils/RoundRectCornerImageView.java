/*
 * An image view that clips its drawing to a rounded rectangle the size of the view, with a fixed
 * 13-pixel corner radius.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

    private float cornerRadius = 13.0f;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is rebuilt on each draw so the clip tracks size changes. The path is reset
        // first so old shapes don't accumulate, and clipping happens before super.onDraw so the
        // image itself is cut.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());

            path.reset();
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

            canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
