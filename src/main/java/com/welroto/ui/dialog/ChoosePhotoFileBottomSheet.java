/*
 * A bottom sheet offering two photo sources, camera or gallery. Each choice calls the matching
 * listener method and then closes the sheet. Views are bound in the constructor, so the click
 * handlers work as soon as the sheet exists.
 */
package com.welroto.ui.dialog;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netfi.delivery.courier.R;

public class ChoosePhotoFileBottomSheet extends BottomSheetDialog {

    public interface PhotoSourceListener {
        void onTakePhoto();
        void onUploadGallery();
    }

    private PhotoSourceListener listener;

    public ChoosePhotoFileBottomSheet(Context context, PhotoSourceListener listener) {
        super(context);

        setContentView(R.layout.dialog_choose_photo_file);
        ButterKnife.bind(this);
        this.listener = listener;
    }

    @OnClick({R.id.imageview_upload_gallery_file, R.id.textview_upload_gallery_file})
    public void onUploadGalleryClick() {
        // The listener is notified first, and the sheet is dismissed only after that call returns.
        listener.onUploadGallery();
        dismiss();
    }

    @OnClick({R.id.imageview_take_photo, R.id.textview_take_photo})
    public void onTakePhotoClick() {
        listener.onTakePhoto();
        dismiss();
    }
}
