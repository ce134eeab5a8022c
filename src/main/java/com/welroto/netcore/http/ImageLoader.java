/*
 * Thin wrappers over Glide that load images into an ImageView. loadUrl requests a drawable sized
 * to the display. loadUri and loadUriWithPlaceholder load a bitmap, apply CircleTransformation and
 * cache the source data on disk. loadAvatar and loadImage first map a server path through
 * UrlBuilder.
 */
package com.welroto.netcore.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.welroto.core.UrlBuilder;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {
    public static void loadUrl(String url, ImageView where, RequestListener<Uri, GlideDrawable> loadListener,
    		Context context){
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    	
    	DrawableRequestBuilder<Uri> request=
    		Glide.with(context)
    			.load(UrlBuilder.imageUrl(url));
    	// Asks Glide for a result at the display's full pixel width and height.
    	request.override(metrics.widthPixels, metrics.heightPixels);
    	request.listener(loadListener);
    	request.into(where);
    
    }
        
    /**
     * The same placeholder resource shows while loading and again if the load fails.
     * DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than the
     * transformed result.
     */
    public static void loadUriWithPlaceholder(Uri uri, ImageView where, int placeholder,
    		RequestListener<Uri, Bitmap> loadListener, Context context){
        BitmapRequestBuilder request = Glide.with(context).load(uri)
        		        	.asBitmap();
        request.transform(new CircleTransformation(context));
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.listener(loadListener);

        request.into(where);
    }
    
    /**
     * Same as loadUriWithPlaceholder, but without a placeholder or error image.
     */
    public static void loadUri(Uri uri, ImageView where, RequestListener<Uri, Bitmap> loadListener, Context context){
        BitmapRequestBuilder request = Glide.with(context).load(uri)
        		        	.asBitmap();
        request.transform(new CircleTransformation(context));

        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.listener(loadListener);

        request.into(where);
    }

    /**
     * Uses the thumbnail URL, the ic_user drawable as placeholder and no listener.
     */
    public static void loadAvatar(String url, ImageView where, Context context){
    	loadUriWithPlaceholder(UrlBuilder.thumbnailImageUrl(url), where,
    			R.drawable.ic_user, null,context);
    }
  
    
    /**
     * Goes through UrlBuilder.imageUrl, the same mapping loadUrl uses, but loads a circular bitmap
     * instead of a screen-sized drawable.
     */
    public static void loadImage(String url, ImageView where, Context context){
    	loadUri(UrlBuilder.imageUrl(url), where, null,context);
    }
}
