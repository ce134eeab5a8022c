/*
 * Binds the on-board map fragment's views from a layout source onto its fields and wires two
 * debounced click handlers. It extends the parent map fragment's binder, so the parent's views are
 * bound first. bind returns a Binding whose constructor does all the lookups. Its unbind first
 * runs the parent's unbind, then nulls every field and detaches the listeners.
 */
package com.welroto.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class MapStageOnBoardFragment$$ViewBinder<T extends MapStageOnBoardFragment> extends MapGoogleFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new MapStageOnBoardFragment$$ViewBinder.Binding<>(target, finder, source);
    }

    /**
     * Keeps the two clickable views in fields so that unbind can remove the listeners it attached.
     */
    protected static class Binding<T extends MapStageOnBoardFragment> extends MapGoogleFragment$$ViewBinder.Binding<T> {
        private View view1;
        private View view2;

        protected Binding(final T target, Finder finder, Object source) {
            // The parent binding runs first, so the fields inherited from the map fragment are set
            // before the ones declared here.
            super(target, finder, source);

            // Each quoted description names the field, and the method for clickable views, in the
            // error Butter Knife raises when a required view is absent or has another type.
            target.vTimerMin = finder.findRequiredViewAsType(source, R.id.textview_minutes, "field 'vTimerMin'", TextView.class);
            target.vTxtDistance = finder.findRequiredViewAsType(source, R.id.textview_distance_driver_togo, "field 'vTxtDistance'", TextView.class);
            target.vTxtCost = finder.findRequiredViewAsType(source, R.id.textview_cost_driver_togo, "field 'vTxtCost'", TextView.class);
            target.vImgBtnNavigator = finder.findRequiredViewAsType(source, R.id.imagebutton_navigator, "field 'vImgBtnNavigator'", ImageButton.class);
            target.vImgBtnToMyLocation = finder.findRequiredViewAsType(source, R.id.imagebutton_move_to_user_location, "field 'vImgBtnToMyLocation'", ImageButton.class);
            target.vImgBtnZoomIn = finder.findRequiredViewAsType(source, R.id.imagebutton_zoom_in, "field 'vImgBtnZoomIn'", ImageButton.class);
            target.vImgBtnZoomOut = finder.findRequiredViewAsType(source, R.id.imagebutton_zoom_out, "field 'vImgBtnZoomOut'", ImageButton.class);
            target.vBtnEndTrip = finder.findRequiredViewAsType(source, R.id.button_end_trip, "field 'vBtnEndTrip'", Button.class);
            target.vBtnReturnDelivery = finder.findRequiredViewAsType(source, R.id.button_return_delivery, "field 'vBtnReturnDelivery'", Button.class);
            target.vImgPaymentByCard = finder.findRequiredViewAsType(source, R.id.imageview_payment_by_card, "field 'vImgPaymentByCard'", ImageView.class);
            // The checkbox is both a field and a click target, so it is looked up once, kept in
            // view1, and then cast for the field.
            view1 = finder.findRequiredView(source, R.id.chckbox_trip_waiting, "field 'vChkBoxWaitingController' and method 'onTripWaitingClick'");
            target.vChkBoxWaitingController = finder.castView(view1, R.id.chckbox_trip_waiting, "field 'vChkBoxWaitingController'");
            // The debouncing listener ignores repeated clicks in quick succession and forwards one
            // to the fragment's handler.
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onTripWaitingClick();
                }
            });
            view2 = finder.findRequiredView(source, R.id.tv_taximeter_comment, "field 'mTvComment' and method 'onCommentClick'");
            target.mTvComment = finder.castView(view2, R.id.tv_taximeter_comment, "field 'mTvComment'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCommentClick();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is captured locally so the field clearing below does not depend on
            // this.target after the parent's unbind.
            T target = this.target;

            super.unbind();

            target.vTimerMin = null;
            target.vTxtDistance = null;
            target.vTxtCost = null;
            target.vImgBtnNavigator = null;
            target.vImgBtnToMyLocation = null;
            target.vImgBtnZoomIn = null;
            target.vImgBtnZoomOut = null;
            target.vBtnEndTrip = null;
            target.vBtnReturnDelivery = null;
            target.vImgPaymentByCard = null;
            target.vChkBoxWaitingController = null;
            target.mTvComment = null;
            // Each anonymous listener captures the target, so it is removed from its view to stop
            // the view from holding the fragment after unbind.
            view1.setOnClickListener(null);
            view1 = null;
            view2.setOnClickListener(null);
            view2 = null;
        }
    }
}
