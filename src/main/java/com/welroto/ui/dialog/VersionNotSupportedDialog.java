/*
 * A dialog that neither back nor an outside tap can close, with one button that opens settings
 * through PermissionSettings.open. Its clicks arrive through the binder, which passes the clicked
 * view to onClick.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.util.PermissionSettings;
import com.netfi.delivery.courier.R;

public class VersionNotSupportedDialog extends AppCompatDialog implements View.OnClickListener {

    public VersionNotSupportedDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Requested in the constructor, ahead of onCreate setting the content, because window
        // features must come before any content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_old_version);
        ButterKnife.bind(this);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // onClick is also the public View.OnClickListener method, so only the bound button's id
        // leads to the settings.
        if (v.getId() == R.id.butt_positive_cancel_order) {
            PermissionSettings.open(getContext());
        }
    }
}
