/*
 * A progress dialog with an optional title that the user cannot close. Both constructors request a
 * window with no title and build the views at once in setupViews, so the title view is bound right
 * after construction instead of in onCreate. The int constructor first turns its resource id into
 * a string.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netfi.delivery.courier.R;

public class SimpleProgressDialog extends AppCompatDialog {

    @BindView(R.id.title_dialog_resume_order)
    TextView vTxtTitleDialog;

    public SimpleProgressDialog(Context context, String titleText) {
        super(context);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews(titleText);
    }

    private void setupViews(String titleText) {
        setContentView(R.layout.dialog_resume_order);
        ButterKnife.bind(this);

        // A null or empty title hides the title view with GONE, so it takes no space; any other
        // text is shown as given.
        if (TextUtils.isEmpty(titleText)) {
            vTxtTitleDialog.setVisibility(View.GONE);
        } else {
            vTxtTitleDialog.setVisibility(View.VISIBLE);
            vTxtTitleDialog.setText(titleText);
        }

        // Neither the back button nor a tap outside closes the dialog, so the caller has to
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public SimpleProgressDialog(Context context, int titleTextId) {
        super(context);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews(context.getString(titleTextId));
    }
}
