/*
 * Shows a non-cancellable, untitled dialog while a location search runs, with the cancel view as
 * its only way out. Clicking that view dismisses the dialog and then tells the hosting context to
 * stop the search.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

public class SearchLocationDialog extends AppCompatDialog {

    public interface LocationStopListener {
        void onLocationStopRequested();
    }

    private LocationStopListener listener;

    public SearchLocationDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The context must implement LocationStopListener, or this cast throws ClassCastException
        // during construction.
        listener = (LocationStopListener) context;
    }

    @OnClick void onClickLocationStop() {
        dismiss();
        listener.onLocationStopRequested();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_location);
        ButterKnife.bind(this);
    }
}
