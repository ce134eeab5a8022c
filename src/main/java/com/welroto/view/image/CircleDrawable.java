/*
 * Draws a bitmap as an oval that fills the drawable's bounds, painting through a BitmapShader so
 * only pixels inside the oval appear. The bounds are copied in onBoundsChange and read by draw,
 * and the reported intrinsic size is the bitmap's own. The shader has no matrix, so the bitmap
 * keeps its pixel size in canvas coordinates instead of being stretched to the bounds.
 */
package com.welroto.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

class CircleDrawable extends Drawable {
    private final Paint paint;
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * Kept as a float rectangle because drawOval takes a RectF; it changes only through
     * onBoundsChange.
     */
    private final RectF bounds = new RectF();

    CircleDrawable(Bitmap bitmap) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the oval stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidates only when the alpha actually changes, which avoids redundant redraws.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
    }
}
