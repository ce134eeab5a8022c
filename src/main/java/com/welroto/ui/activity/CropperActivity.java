package com.welroto.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welroto.photo.AppUtils;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.view.image.BitmapUtils;
import com.netfi.delivery.courier.R;

/**
 * Crops the chosen profile photo to its centre square and, once the user confirms it, saves it as
 * the profile photo waiting for upload (bufProfileIglow.jpg) and returns RESULT_OK.
 * Extras: "img_uri" (the image) and "img_orientation" (rotation in degrees of a camera photo, -1
 * for a gallery pick, whose rotation the media store knows).
 */
public class CropperActivity extends BaseAutoAssignActivity {

    private static final String CROPPED_FILE = "bufProfileIglow.jpg";

    private Bitmap croppedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_cropper);

        ButtonToolbar vToolbar = findViewById(R.id.toolbar_cropper);
        vToolbar.setNavigationOnClickListener(view -> onBackPressed());

        Uri imageUri = getIntent().getParcelableExtra("img_uri");
        int orientation = getIntent().getIntExtra("img_orientation", -1);
        Bitmap image = null;
        if (imageUri != null) {
            image = orientation == -1
                    ? BitmapUtils.loadFromResolver(imageUri, this)
                    : BitmapUtils.loadRotatedFile(imageUri, orientation, this);
        }
        if (image == null) {
            Toast.makeText(this, R.string.toast_image_load_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        croppedBitmap = cropToSquare(image);

        ImageView vImgCropped = findViewById(R.id.imageview_cropper);
        vImgCropped.setImageBitmap(croppedBitmap);
        findViewById(R.id.button_cropper_done).setOnClickListener(this::onDoneClick);
    }

    private static Bitmap cropToSquare(Bitmap image) {
        int side = Math.min(image.getWidth(), image.getHeight());
        return Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
    }

    private void onDoneClick(View view) {
        AppUtils.saveImage(croppedBitmap, CROPPED_FILE, true);
        setResult(RESULT_OK);
        finish();
    }
}
