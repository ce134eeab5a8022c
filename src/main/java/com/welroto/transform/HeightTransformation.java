/*
 * Glide bitmap transformation that scales each image to a fixed pixel height and takes the width
 * from the target's aspect ratio.
 */
package com.welroto.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class HeightTransformation extends BitmapTransformation {

    private final int height;

    public HeightTransformation(Context context, int height) {
        super(context);
        this.height = height;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Width follows the target's aspect ratio: height 200 with a 300x150 target gives
        // 200*300/150 = 400. Integer division drops any fraction, and outHeight must be non-zero.
        int adjustedWidth = height * outWidth / outHeight;
        return Bitmap.createScaledBitmap(toTransform, adjustedWidth, height, true);
    }

    @Override
    public String getId() {
        return "";
    }
}
