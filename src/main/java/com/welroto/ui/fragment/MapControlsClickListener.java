/*
 * One click listener shared by the map's control buttons; onClick picks the zoom or location
 * callback by the clicked view's id. The constructors take plain Objects and cast them, so the
 * arguments must implement ZoomListener and LocationListener.
 */
package com.welroto.ui.fragment;

import android.view.View;

import com.netfi.delivery.courier.R;

public class MapControlsClickListener implements View.OnClickListener {
    LocationListener locationListener;
    ZoomListener zoomListener;

    public interface LocationListener {
        void onMoveToUserLocation();
    }

    public interface ZoomListener {
        void onZoomIn();

        void onZoomOut();
    }

    public MapControlsClickListener(Object zoomObj, Object locationObj){
        zoomListener = (ZoomListener) zoomObj;
        locationListener = (LocationListener) locationObj;
    }

    /**
     * Leaves locationListener null, so this instance must not receive clicks from the
     * move-to-location button.
     */
    public MapControlsClickListener(Object zoomObj){
        zoomListener = (ZoomListener) zoomObj;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.imagebutton_move_to_user_location:
                locationListener.onMoveToUserLocation();
                break;
            case R.id.imagebutton_zoom_out:
                zoomListener.onZoomOut();
                break;
            case R.id.imagebutton_zoom_in:
                zoomListener.onZoomIn();
                break;
        }
    }
}
