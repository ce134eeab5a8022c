package com.welroto.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.welroto.view.image.BitmapUtils;

import h.b.a.n.i.n.c;
import h.b.a.n.k.e.d;

/**
 * Glide-style bitmap transformation that crops the source image to a circle.
 */
public class CircleTransformation extends d {

    public CircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap b(c pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output width and height are ignored here.
        return BitmapUtils.cropToCircle(pool, toTransform);
    }

    @Override
    public String c() {
        // The same constant string for every instance.
        return "circle";
    }
}
