package com.welroto.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.util.AccessChecker;
import com.netfi.delivery.courier.R;

/**
 * Fragment, that can be shown while data is being loaded
 */
public class ProgressBarFragment extends Fragment {

    /**
     * Loading text to show instead of the progressbar, when device is in power-save mode.
     */
    @BindView(R.id.textview_data_loading)
    TextView vTxtLoading;
    /**
     * Progressbar to show, when device is not in power-save mode.
     */
    @BindView(R.id.progress_data)
    ProgressBar vPrBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Returns if PowerSave mode is activated on the device
     * @return boolean is powersave is activated
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isPowerSaveEnabled() {
        PowerManager mPowerManager = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // The version check runs first, so isPowerSaveMode is called only when it returns true.
        // getActivity is non-null here because the only caller checks isAdded.
        return AccessChecker.isLollipopOrHigher() && mPowerManager.isPowerSaveMode();
    }

    /**
     * Applies the visibility to the progressbar, or to the loading text if the device is in power-save mode
     * @param visibility one of View.VISIBLE, View.INVISIBLE, View.GONE
     */
    public void setProgressVisibility(int visibility) {
        // Ignored while not attached, since the power check needs the activity.
        if (!isAdded()) {
            return;
        }
        // Exactly one of the two views takes the requested visibility; the other is always GONE.
        if (isPowerSaveEnabled()) {
            vPrBar.setVisibility(View.GONE);
            vTxtLoading.setVisibility(visibility);
        } else {
            vPrBar.setVisibility(visibility);
            vTxtLoading.setVisibility(View.GONE);
        }
    }

}
