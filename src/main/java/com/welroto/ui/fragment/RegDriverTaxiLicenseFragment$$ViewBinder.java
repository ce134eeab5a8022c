/*
 * Connects the taxi license screen's views to a RegDriverTaxiLicenseFragment and attaches its
 * click and text-change handlers, after the base RegDriverFragmentBinding has bound its own
 * fields. All lookups happen in the binding's constructor, and unbind() reverses them by nulling
 * the fragment fields and removing each listener from the views it kept. Both photo views trigger
 * onClickTaxiLicensePhoto, and both text fields feed OnTextViewChanged. The date field carries a
 * click listener as well as a watcher.
 */
package com.welroto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class RegDriverTaxiLicenseFragment$$ViewBinder<T extends RegDriverTaxiLicenseFragment> extends AbstractRegDriverFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The caller keeps this binding as its Unbinder; the listeners stay attached until its
    // unbind() runs.
    return new RegDriverTaxiLicenseFragment$$ViewBinder.RegDriverTaxiLicenseFragmentBinding<>(target, finder, source);
  }

  protected static class RegDriverTaxiLicenseFragmentBinding<T extends RegDriverTaxiLicenseFragment> extends AbstractRegDriverFragment$$ViewBinder.RegDriverFragmentBinding<T> {
    /**
     * Views that received listeners are kept here so unbind() can detach them after the fragment's
     * fields are cleared.
     */
    private View imgTaxiLicensePhotoView;
    private View imgBtnTaxiLicensePhotoView;
    private View btnNextView;
    private View taxiLicenseNumberView;
    /**
     * The same watcher object must be passed to removeTextChangedListener, which is why it is
     * kept.
     */
    private TextWatcher taxiLicenseNumberTextWatcher;
    private View taxiLicenseDateView;
    private TextWatcher taxiLicenseDateTextWatcher;

    protected RegDriverTaxiLicenseFragmentBinding(final T target, Finder finder, Object source) {
      // Base fields are bound first, then the taxi-specific views below.
      super(target, finder, source);

      View view;
      // The quoted description names the field and method in the error findRequiredView raises
      // when this id is not found under source.
      view = finder.findRequiredView(source, R.id.imgview_reg_driver_taxi_license_photo, "field 'vImgTaxiLicensePhoto' and method 'onClickTaxiLicensePhoto'");
      target.vImgTaxiLicensePhoto = finder.castView(view, R.id.imgview_reg_driver_taxi_license_photo, "field 'vImgTaxiLicensePhoto'");
      imgTaxiLicensePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickTaxiLicensePhoto();
        }
      });
      // Routes to the same handler as the image view, so the thumbnail and the button act alike.
      view = finder.findRequiredView(source, R.id.imgbutton_reg_driver_taxi_license_photo, "field 'vImgBtnTaxiLicensePhoto' and method 'onClickTaxiLicensePhoto'");
      target.vImgBtnTaxiLicensePhoto = finder.castView(view, R.id.imgbutton_reg_driver_taxi_license_photo, "field 'vImgBtnTaxiLicensePhoto'");
      imgBtnTaxiLicensePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickTaxiLicensePhoto();
        }
      });
      // Unlike the other ids here, the Next button uses button_reg_driver_next rather than a
      // taxi-specific id.
      view = finder.findRequiredView(source, R.id.button_reg_driver_next, "field 'vBtnNext' and method 'onvBtnNextClick'");
      target.vBtnNext = finder.castView(view, R.id.button_reg_driver_next, "field 'vBtnNext'");
      btnNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onvBtnNextClick();
        }
      });
      view = finder.findRequiredView(source, R.id.edittext_reg_driver_taxi_license_number, "field 'vEditTxtTaxiLicenseNumber' and method 'OnTextViewChanged'");
      target.vEditTxtTaxiLicenseNumber = finder.castView(view, R.id.edittext_reg_driver_taxi_license_number, "field 'vEditTxtTaxiLicenseNumber'");
      taxiLicenseNumberView = view;
      // Only onTextChanged is forwarded; castParam types the text as Editable for
      // OnTextViewChanged.
      taxiLicenseNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.OnTextViewChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "OnTextViewChanged", 0));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(taxiLicenseNumberTextWatcher);
      // The click listener opens the date picker, and the watcher below also fires when the picked
      // date is written into the field, so the Next state is refreshed.
      view = finder.findRequiredView(source, R.id.edittext_reg_driver_taxi_license_date, "field 'vEditTxtTaxiLicenseDate', method 'onvEditTxtTaxiLicenseDateClick', and method 'OnTextViewChanged'");
      target.vEditTxtTaxiLicenseDate = finder.castView(view, R.id.edittext_reg_driver_taxi_license_date, "field 'vEditTxtTaxiLicenseDate'");
      taxiLicenseDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onvEditTxtTaxiLicenseDateClick();
        }
      });
      taxiLicenseDateTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.OnTextViewChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "OnTextViewChanged", 0));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(taxiLicenseDateTextWatcher);
      // Checked against TextView only; with no listener, unbind() just nulls this field.
      target.vTxtDescr = finder.findRequiredViewAsType(source, R.id.textview_reg_driver_taxi_license_descr, "field 'vTxtDescr'", TextView.class);
    }

    @Override public void unbind() {
      // Read into a local before super.unbind(), so the fields below are cleared on the same
      // fragment instance.
      T target = this.target;

      super.unbind();

      target.vImgTaxiLicensePhoto = null;
      target.vImgBtnTaxiLicensePhoto = null;
      target.vBtnNext = null;
      target.vEditTxtTaxiLicenseNumber = null;
      target.vEditTxtTaxiLicenseDate = null;
      target.vTxtDescr = null;

      // Detaching goes through the stored views because the fragment fields were nulled above; the
      // views are then dropped, so unbind() is meant to be called once.
      imgTaxiLicensePhotoView.setOnClickListener(null);
      imgTaxiLicensePhotoView = null;
      imgBtnTaxiLicensePhotoView.setOnClickListener(null);
      imgBtnTaxiLicensePhotoView = null;
      btnNextView.setOnClickListener(null);
      btnNextView = null;
      ((TextView) taxiLicenseNumberView).removeTextChangedListener(taxiLicenseNumberTextWatcher);
      taxiLicenseNumberTextWatcher = null;
      taxiLicenseNumberView = null;
      // The date view is cleared of both its click listener and its watcher.
      taxiLicenseDateView.setOnClickListener(null);
      ((TextView) taxiLicenseDateView).removeTextChangedListener(taxiLicenseDateTextWatcher);
      taxiLicenseDateTextWatcher = null;
      taxiLicenseDateView = null;
    }
  }
}
