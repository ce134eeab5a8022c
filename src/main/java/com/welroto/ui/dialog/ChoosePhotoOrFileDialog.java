/*
 * Shows a dialog without a title that offers camera, gallery or cancel, and passes the choice to
 * the context that created it. The constructor inflates the layout, binds the clicks and casts the
 * context to ChoosePhotoOrFileListener, so that context must implement the interface. The request
 * code given to setRequestCode is passed back with the camera and gallery choices, and it is 0 if
 * setRequestCode was never called.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

public class ChoosePhotoOrFileDialog extends AppCompatDialog {

    ChoosePhotoOrFileListener listener;
    int requestCode;

    public ChoosePhotoOrFileDialog(final Context context) {
        super(context);
        // The window feature has to be requested before setContentView; the layout is inflated on
        // the next line.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_get_photo_or_file);
        ButterKnife.bind(this);

        listener = (ChoosePhotoOrFileListener) context;
    }

    public void setRequestCode(final int requestCode) {
        this.requestCode = requestCode;
    }

    @OnClick
    public void onCancelClick() {
        listener.onCancelled();
        // Cancel closes the dialog with dismiss(), while the two choices below close it with
        // cancel(), which also fires any cancel listener attached to the dialog.
        dismiss();
    }

    @OnClick
    public void onStartCameraClick() {
        listener.startCamera(requestCode);
        cancel();
    }

    @OnClick
    public void onStartGalleryClick() {
        listener.openGallery(requestCode);
        cancel();
    }

    public interface ChoosePhotoOrFileListener {
        void startCamera(int requestCode);

        void openGallery(int requestCode);

        void onCancelled();
    }

}
