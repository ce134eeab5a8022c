/*
 * Briefly shows one drawable resource and then closes itself. onCreate sets the image and posts
 * the dismiss Runnable to a main-looper Handler with a 1200 ms delay, and onDetachedFromWindow
 * removes that Runnable, so a dialog that has already left the window does not receive a pending
 * dismiss.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netfi.delivery.courier.R;

public class ShowImageDialog extends AppCompatDialog {

    private Handler handler = new Handler(Looper.getMainLooper());
    private int imageResId;
    /**
     * A single Runnable instance is kept so removeCallbacks can find exactly the one that was
     * posted.
     */
    private Runnable dismissRunnable = this::dismiss;

    @BindView(R.id.image_show_dialog)
    ImageView mImageView;

    /**
     * The constructor is protected, so only code in this package or a subclass can create the
     * dialog.
     */
    protected ShowImageDialog(Context context, int imageResId) {
        super(context);
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_image);
        ButterKnife.bind(this);

        mImageView.setImageResource(imageResId);

        // The delay is counted from onCreate, so the image stays up for 1200 ms after the content
        // is built.
        handler.postDelayed(dismissRunnable, 1200);
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }
}
