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

import com.welroto.netcore.http.ImageLoader;
import com.netfi.delivery.courier.R;
import h.b.a.n.k.f.b;
import h.b.a.r.d;
import h.b.a.r.h.j_2;

/**
 * Full-screen viewer for one image URL. The progress bar stays up until X runs, and N closes the
 * dialog.
 */
public class ShowImageFullScreenDialog extends AppCompatDialog implements d<Uri, b>{

    private String imageUrl;

    @BindView
    ImageView vImgFullScreen;
    @BindView
    ProgressBar vPrBarDownloadImage;

    public ShowImageFullScreenDialog(Context context, String imageUrl) {
        super(context);

        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background is set before content is added, so only the image and
        // progress bar are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_full_screen_image);
        ButterKnife.bind(this);

        // This dialog is passed as the listener object that implements N and X.
        ImageLoader.loadUrl(this.imageUrl, vImgFullScreen, this, getContext());
    }

    @Override
    public boolean N(Exception e, Uri uri, j_2<b> target, boolean isFirstResource) {
        // On this path nothing is displayed; the dialog closes instead of staying on the spinner.
        dismiss();

        return false;
    }

    @Override
    public boolean X(b resource, Uri uri, j_2<b> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The image is revealed and the spinner hidden in the same step.
        vImgFullScreen.setVisibility(View.VISIBLE);
        vPrBarDownloadImage.setVisibility(View.GONE);

        return false;
    }
}
