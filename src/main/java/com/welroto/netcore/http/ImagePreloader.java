/*
 * Downloads a set of images through Glide, saves each under a local file name, and tells a
 * PreloadListener when they are all done. URLs are queued by file name, in insertion order,
 * through addFileUrl or preloadAll. loadPendingUrls then starts one Glide request per entry, keyed
 * in targets by the URL with the driver token added. A target counts as loaded once its bitmap is
 * saved or once Glide reports an exception for it, and checkAllLoaded sends onPreloadFinished when
 * every target counts as loaded. The loadingTargets flag keeps checkAllLoaded quiet while requests
 * are still being started.
 */
package com.welroto.netcore.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welroto.BaseNabiApplication;
import com.welroto.core.UrlBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImagePreloader implements RequestListener<String, Bitmap> {

    /**
     * Set to null by detachListener, so every callback checks it before use.
     */
    private PreloadListener listener;
    private String driverToken;
    /**
     * Maps file name to URL and is created lazily, so null means nothing was queued. Queuing the
     * same file name again replaces its URL and keeps its original position.
     */
    private Map<String, String> fileUrls;

    /**
     * Keyed by the token URL, so two file names with the same URL share one key and the later
     * target replaces the earlier one.
     */
    private Map<String, PreloadTarget> targets = new HashMap<>();
    private boolean loadingTargets;

    public ImagePreloader(PreloadListener listener) {
        this.listener = listener;
    }

    public ImagePreloader(PreloadListener listener, String driverToken) {
        this.listener = listener;
        this.driverToken = driverToken;
    }

    public void detachListener(){
        this.listener = null;
    }

    public void addFileUrl(String url, String fileName){
        if(fileUrls == null){
            fileUrls = new LinkedHashMap<>();
        }
        fileUrls.put(fileName, url);
    }

    private void addIfNotEmpty(String url, String fileName){
        if(!TextUtils.isEmpty(url)){
            addFileUrl(url, fileName);
        }
    }

    /**
     * With nothing queued, the listener finishes at once. If a target completes before the loop
     * ends, its own check returns early, and the final checkAllLoaded below covers it.
     */
    public void loadPendingUrls(){
        if(fileUrls == null){
            if(this.listener != null){
                this.listener.onPreloadFinished();
            }
            return;
        }

        loadingTargets = true;
        for (Map.Entry<String, String> urlEntry : fileUrls.entrySet()){
            loadTarget(urlEntry.getValue(), urlEntry.getKey());
        }
        loadingTargets = false;
        checkAllLoaded();
    }


    /**
     * Queues the avatar, licence, taxi licence and car photos from preferences, skipping empty
     * URLs, then starts loading.
     */
    public void preloadAll(){
        if(listener != null){
            listener.onPreloadStarted();
        }

        addIfNotEmpty(PreferencesManager.getInstance().getAvatar(), "profileIglow.jpg");
        addIfNotEmpty(PreferencesManager.getInstance().getLicensePhoto(), "licenceIglow.jpg");
        addIfNotEmpty(PreferencesManager.getInstance().getTaxiLicensePhoto(),
                "licenceTaxiIglow.jpg");

        ArrayList<String> carPhotoUrls = PreferencesManager.getInstance().getCarPhotos();

        // Stops at the shorter of the two lists; for example, three car file names and two URLs
        // queue two photos.
        for(int i = 0; i < AppUtils.CAR_PHOTO_FILES.length; i++){
            if(carPhotoUrls.size() <= i){
                break;
            }
            addIfNotEmpty(carPhotoUrls.get(i), AppUtils.CAR_PHOTO_FILES[i]);
        }

        loadPendingUrls();
    }

    /**
     * With no targets, the loop finds nothing unloaded and the listener finishes immediately.
     */
    private void checkAllLoaded(){
        if(loadingTargets){
            return;
        }
        for(Map.Entry<String, PreloadTarget> entry : this.targets.entrySet()){
            if(!entry.getValue().loaded){
                return;
            }
        }
        if(this.listener != null){
            this.listener.onPreloadFinished();
        }
    }

    /**
     * The model Glide reports back is urlWithToken, which is why onException can find the target
     * by that key.
     */
    private void loadTarget(String url, String fileName){
        PreloadTarget nextTarget = new PreloadTarget(fileName);
        String urlWithToken = UrlBuilder.imageWithTokenUrl(url, this.driverToken);
        this.targets.put(urlWithToken, nextTarget);
        BitmapTypeRequest<String> request = Glide
                .with(BaseNabiApplication.getAppContext())
                .load(urlWithToken)
                .asBitmap();
        request.listener(this);
        request.into(nextTarget);
    }

    /**
     * A failed image is marked loaded so that one failure does not hold back onPreloadFinished.
     * Returning false leaves Glide's default error handling in place.
     */
    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target,
                            boolean isFirstResource) {
        if(this.targets != null){
            this.targets.get(model).loaded = true;
        }
        checkAllLoaded();
        return false;
    }

    /**
     * Returning false lets Glide deliver the bitmap to the PreloadTarget, which saves it.
     */
    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }


    public interface PreloadListener {
        void onPreloadFinished();
        void onPreloadStarted();
    }

    /**
     * Inner, not static, so it can call checkAllLoaded on its preloader.
     */
    class PreloadTarget extends SimpleTarget<Bitmap> {

        String fileName;
        boolean loaded = false;

        PreloadTarget(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // The bitmap is saved before loaded is set and checked, so the finish callback comes
            // after the file write has been called.
            AppUtils.saveBitmap(resource, this.fileName, false);
            loaded = true;
            checkAllLoaded();
        }
    }
}
