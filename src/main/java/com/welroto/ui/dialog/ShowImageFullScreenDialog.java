/*
 * Shows a single image from a URL over a transparent, title-less window, with a progress bar until
 * the image arrives. onCreate binds the views and passes the URL, the image view and the dialog
 * itself to ImageLoader.loadUrl. The load result returns through the RequestListener methods:
 * onResourceReady shows the image and hides the progress bar, and onException closes the dialog.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.welroto.netcore.http.ImageLoader;
import com.netfi.delivery.courier.R;

/**
 * Full-screen viewer for one image URL. The progress bar stays up until onResourceReady runs, and
 * onException closes the dialog.
 */
public class ShowImageFullScreenDialog extends AppCompatDialog implements RequestListener<Uri, GlideDrawable>{

    private String imageUrl;

    @BindView(R.id.imageview_fullscreen)
    ImageView vImgFullScreen;
    @BindView(R.id.progressbar_img_fullscreen)
    ProgressBar vPrBarDownloadImage;

    public ShowImageFullScreenDialog(Context context, String imageUrl) {
        super(context);

        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's own background is replaced by a transparent colour, so only what the layout
        // draws is visible around the image.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_full_screen_image);
        ButterKnife.bind(this);

        // This dialog is passed as the listener object that implements onException and onResourceReady.
        ImageLoader.loadUrl(this.imageUrl, vImgFullScreen, this, getContext());
    }

    @Override
    public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
        dismiss();

        // Returning false leaves Glide to run its usual failure handling on the target as well,
        // even though the dialog is already being dismissed.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Making the image view visible here means it appears only after a successful load.
        vImgFullScreen.setVisibility(View.VISIBLE);
        vPrBarDownloadImage.setVisibility(View.GONE);

        // False lets Glide go on to put the drawable into vImgFullScreen itself.
        return false;
    }
}
