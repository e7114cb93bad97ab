// Stand-in for Material Menu's drawable (com.balysv.materialmenu.MaterialMenuDrawable), which no
// registry serves. Draws the three-line "burger" icon and morphs it into a back arrow; the
// transformation runs from 0 (BURGER) to 1 (ARROW).
package com.balysv.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float transformation;

    public MaterialMenuDrawable(float density) {
        this.density = density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xff000000);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTransformation(float value) {
        transformation = Math.max(0f, Math.min(1f, value));
        invalidateSelf();
    }

    public float getTransformation() {
        return transformation;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        float t = transformation;
        float half = Math.min(size, 40 * density) * 0.45f * 0.5f; // half the line length
        float gap = half * 0.7f;                                 // spacing between lines
        canvas.save();
        canvas.translate(b.exactCenterX(), b.exactCenterY());
        // The icon turns half a circle while morphing, so the arrow points left.
        canvas.rotate(180f * t);
        // Middle line: the arrow's shaft, slightly shorter at the arrow end.
        canvas.drawLine(-half, 0, half - paint.getStrokeWidth() * t, 0, paint);
        // Top and bottom lines fold in towards the right end of the shaft to form the head.
        for (int side = -1; side <= 1; side += 2) {
            canvas.save();
            float y = side * gap * (1 - t);
            canvas.translate(0, y);
            float startX = -half + half * t;
            float angle = side * 45f * t;
            canvas.rotate(angle, half, 0);
            canvas.drawLine(startX, 0, half, 0, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
