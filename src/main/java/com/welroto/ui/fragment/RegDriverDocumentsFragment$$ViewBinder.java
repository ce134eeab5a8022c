/*
 * Attaches the documents screen's views and click handlers to a RegDriverDocumentsFragment through
 * ButterKnife, and detaches them again. bind creates a DocumentsUnbinder. Its constructor first
 * lets the base binding run with the same arguments, then finds each view in source, stores it on
 * the target's fields and wires five clickable views to the fragment's handlers. The binder keeps
 * its own references to those five views so that unbind can remove their listeners after the
 * target's fields are cleared.
 */
package com.welroto.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class RegDriverDocumentsFragment$$ViewBinder<T extends RegDriverDocumentsFragment> extends AbstractRegDriverFragment$$ViewBinder<T>
{
    /**
     * Returns the unbinder that owns every binding made here. The caller must keep it and call
     * unbind when the view goes away, or the fragment's fields keep pointing at the old views.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new DocumentsUnbinder<>(target, finder, source);
    }
    
    protected static class DocumentsUnbinder<T extends RegDriverDocumentsFragment> extends AbstractRegDriverFragment$$ViewBinder.RegDriverFragmentBinding<T>
    {
        /**
         * The five clickable views are kept here rather than read back from the target, because
         * only two of them are also target fields and unbind needs all five to clear their
         * listeners.
         */
        private View nextButtonView;
        private View currencyContainerView;
        private View taxiLicenseContainerView;
        private View licenseContainerView;
        private View languagesContainerView;

        protected DocumentsUnbinder(final T target, final Finder finder, final Object source) {
            super(target, finder, source);
            // findRequiredViewAsType throws if the id is missing from source or the view is not of
            // the given class. The quoted text is only used to name the field in that error
            // message.
            target.vImgLicenseCheck = finder.findRequiredViewAsType(source, R.id.image_reg_driver_documents_license_check, "field 'vImgLicenseCheck'", ImageView.class);
            target.vImgTaxiLicenseCheck = finder.findRequiredViewAsType(source, R.id.image_reg_driver_documents_taxi_license_check, "field 'vImgTaxiLicenseCheck'", ImageView.class);
            target.vImgLanguagesCheck = finder.findRequiredViewAsType(source, R.id.image_reg_driver_documents_languages_check, "field 'vImgLanguagesCheck'", ImageView.class);
            target.vImgCurrencyCheck = finder.findRequiredViewAsType(source, R.id.textview_reg_driver_documents_currency_check, "field 'vImgCurrencyCheck'", ImageView.class);
            target.vTxtCurrencySymbol = finder.findRequiredViewAsType(source, R.id.textview_reg_driver_documents_currency_symbol, "field 'vTxtCurrencySymbol'", TextView.class);
            // The button needs both a field and a click handler, so it is found once as a plain
            // View, cast for the field and reused for the listener.
            final View vBtnNext = finder.findRequiredView(source, R.id.button_reg_driver_documents_next, "field 'vBtnNext' and method 'onvBtnNextClick'");
            target.vBtnNext = (Button)finder.castView(vBtnNext, R.id.button_reg_driver_documents_next, "field 'vBtnNext'");
            this.nextButtonView = vBtnNext;
            // DebouncingOnClickListener drops clicks that arrive before the main thread has run
            // the re-enable step posted by the previous click, so near-simultaneous taps start
            // onvBtnNextClick only once.
            vBtnNext.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvBtnNextClick();
                }
            });
            final View vContainerCurrency = finder.findRequiredView(source, R.id.container_reg_driver_documents_currency, "field 'vContainerCurrency' and method 'onvTxtCurrencyClick'");
            target.vContainerCurrency = (LinearLayout)finder.castView(vContainerCurrency, R.id.container_reg_driver_documents_currency, "field 'vContainerCurrency'");
            this.currencyContainerView = vContainerCurrency;
            vContainerCurrency.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvTxtCurrencyClick();
                }
            });
            (this.taxiLicenseContainerView = finder.findRequiredView(source, R.id.container_reg_driver_documents_taxi_license, "method 'onvTxtTaxiLicenseClick'")).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvTxtTaxiLicenseClick();
                }
            });
            (this.licenseContainerView = finder.findRequiredView(source, R.id.container_reg_driver_documents_license, "method 'onvTxtLicenseClick'")).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvTxtLicenseClick();
                }
            });
            (this.languagesContainerView = finder.findRequiredView(source, R.id.container_reg_driver_documents_languages, "method 'onvTxtLanguagesClick'")).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvTxtLanguagesClick();
                }
            });
        }

        @Override
        public void unbind() {
            final RegDriverDocumentsFragment target = (RegDriverDocumentsFragment)this.target;
            // The base binding is released first, and this binder then clears the fields it set
            // itself.
            super.unbind();
            target.vImgLicenseCheck = null;
            target.vImgTaxiLicenseCheck = null;
            target.vImgLanguagesCheck = null;
            target.vImgCurrencyCheck = null;
            target.vTxtCurrencySymbol = null;
            target.vBtnNext = null;
            target.vContainerCurrency = null;
            // Listeners are removed through the views stored in this binder, and those references
            // are then set to null. unbind must therefore run only once per bind, because a second
            // call would find them null.
            this.nextButtonView.setOnClickListener(null);
            this.nextButtonView = null;
            this.currencyContainerView.setOnClickListener(null);
            this.currencyContainerView = null;
            this.taxiLicenseContainerView.setOnClickListener(null);
            this.taxiLicenseContainerView = null;
            this.licenseContainerView.setOnClickListener(null);
            this.licenseContainerView = null;
            this.languagesContainerView.setOnClickListener(null);
            this.languagesContainerView = null;
        }
    }
}
