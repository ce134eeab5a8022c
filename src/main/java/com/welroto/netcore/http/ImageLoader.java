package com.welroto.netcore.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.welroto.core.UrlBuilder;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import h.b.a.g_2;

public class ImageLoader {
    public static void loadUrl(String url, ImageView where, h.b.a.r.d<Uri, h.b.a.n.k.f.b> loadListener,
    		Context context){
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    	
    	h.b.a.c request=
    		g_2.v(context)
    			.u(UrlBuilder.imageUrl(url));
    	request.M(metrics.widthPixels, metrics.heightPixels);
    	request.K(loadListener);
    	request.o(where);
    
    }
        
    public static void loadUriWithPlaceholder(Uri uri, ImageView where, int placeholder,
    		h.b.a.r.d<Uri, Bitmap> loadListener, Context context){
        h.b.a.a request = g_2.v(context).u(uri)
        		        	.S();
        request.P(new CircleTransformation(context));
        request.K(placeholder);
        request.G(placeholder);
        request.F(h.b.a.n.i.b.SOURCE);
        request.I(loadListener);

        request.o(where);
    }
    
    public static void loadUri(Uri uri, ImageView where, h.b.a.r.d<Uri, Bitmap> loadListener, Context context){
        h.b.a.a request = g_2.v(context).u(uri)
        		        	.S();
        request.P(new CircleTransformation(context));

        request.F(h.b.a.n.i.b.SOURCE);
        request.I(loadListener);

        request.o(where);
    }

    public static void loadAvatar(String url, ImageView where, Context context){
    	loadUriWithPlaceholder(UrlBuilder.thumbnailImageUrl(url), where,
    			R.drawable.ic_user, null,context);
    }
  
    
    public static void loadImage(String url, ImageView where, Context context){
    	loadUri(UrlBuilder.imageUrl(url), where, null,context);
    }
}
