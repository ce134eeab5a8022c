/*
 * A base alert dialog that shows the user's round profile photo and name above a body supplied by
 * a subclass. onCreate sets the shared frame layout, inflates the subclass layout into its content
 * container, binds the views, and then loads the photo and the name.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.welroto.label.ClientLabelHelper;
import com.welroto.util.ProfileImageFiles;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

public abstract class BaseUserInfoDialog extends AlertDialog {
  @BindView(R.id.imgview_user_info_photo)
  ImageView vImageViewPhoto;

  @BindView(R.id.txtview_user_info_name)
  TextView vTextViewName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_base_user_info);

    final Context context = getContext();
    final LayoutInflater inflater = LayoutInflater.from(context);
    // The body is inflated and attached before binding, so views from the subclass layout already
    // exist when binding looks them up.
    inflater.inflate(getContentLayout(),
            findViewById(R.id.layout_user_info_content), true);
    ButterKnife.bind(this);

    BitmapRequestBuilder<String, Bitmap> request = Glide.with(context)
            .load(ProfileImageFiles.getFilePath("profileIglow.jpg")).asBitmap();
    // Both caches are skipped, so the photo file is read again each time the dialog opens and a
    // replaced image at the same path shows up.
    request.skipMemoryCache(true);
    request.diskCacheStrategy(DiskCacheStrategy.NONE);
    request.placeholder(R.drawable.ic_user);
    request.error(R.drawable.ic_user);
    request.transform(new CircleTransformation(context));
    request.into(vImageViewPhoto);

    vTextViewName.setText(ClientLabelHelper.getClientLabel(context));
  }

  protected abstract int getContentLayout();

  protected BaseUserInfoDialog(Context context) {
    // Theme 0 lets AlertDialog use the context's default alert dialog theme.
    super(context, 0);
  }
}
