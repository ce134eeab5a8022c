/*
 * Binds a CarYearAdapter year row to its views. The year text view and the radio button are each
 * found, cast into the holder's fields and given their own debounced click listener. Both
 * listeners call the same onItemClick, so tapping either one selects the row. The unbinder
 * remembers both views, so unbind can detach each listener before it clears the fields and the
 * target. A second unbind throws.
 */
package com.welroto.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class CarYearAdapter$ViewHolderCarYear$$ViewBinder<T extends CarYearAdapter.ViewHolderCarYear> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewHolderCarYearUnbinder<>(target, finder, source);
    }

    protected static class ViewHolderCarYearUnbinder<T extends CarYearAdapter.ViewHolderCarYear> implements Unbinder {
        protected T target;

        private View carYearTextView;
        private View carYearRadioView;

        protected ViewHolderCarYearUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description names both the field and the method, because this one lookup feeds
            // both bindings.
            view = finder.findRequiredView(source, R.id.textview_car_year, "field 'vTxtCarYear' and method 'onItemClick'");
            target.vTxtCarYear = finder.castView(view, R.id.textview_car_year, "field 'vTxtCarYear'");
            carYearTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onItemClick();
                }
            });
            // The local view is reused for the second lookup; the first view is already kept in
            // carYearTextView.
            view = finder.findRequiredView(source, R.id.radiobutton_car_year, "field 'vRadioBtnCarYear' and method 'onItemClick'");
            target.vRadioBtnCarYear = finder.castView(view, R.id.radiobutton_car_year, "field 'vRadioBtnCarYear'");
            carYearRadioView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onItemClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran; the check stops a second pass over views
            // that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.vTxtCarYear = null;
            target.vRadioBtnCarYear = null;

            // Each view holds its own listener that captures the target, so both have to be
            // removed for the holder to be released.
            carYearTextView.setOnClickListener(null);
            carYearTextView = null;
            carYearRadioView.setOnClickListener(null);
            carYearRadioView = null;

            this.target = null;
        }
    }
}
