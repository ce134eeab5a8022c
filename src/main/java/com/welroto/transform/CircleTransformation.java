/*
 * Glide bitmap transformation that crops each loaded image to a circle through
 * BitmapUtils.cropToCircle, taking bitmaps from Glide's pool.
 */
package com.welroto.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.welroto.view.image.BitmapUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransformation extends BitmapTransformation {

    public CircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not passed on, so only the source bitmap and the pool shape
        // the result.
        return BitmapUtils.cropToCircle(pool, toTransform);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key for transformed images.
        return "circle";
    }
}
