/*
 * Connects each view field of UserDataHandlerActivity to its layout view, and later disconnects
 * them. bind creates a UserDataHandlerBinding whose constructor looks up every view by resource id
 * through the Finder and writes it into the target's field. unbind sets those same fields back to
 * null and drops the target. Both lists must stay in step with the activity's @BindView fields: a
 * field missing from the constructor is never filled, and one missing from unbind keeps its view
 * reachable after teardown. bind needs the layout to be inflated already.
 */
package com.welroto.ui.activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

/**
 * ButterKnife reaches this class through the ViewBinder interface, typed to the activity or any
 * subclass of it.
 */
public class UserDataHandlerActivity$$ViewBinder<T extends com.welroto.ui.activity.UserDataHandlerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All the work happens in the binding's constructor, so the target's fields are filled by the
    // time this returns.
    return new com.welroto.ui.activity.UserDataHandlerActivity$$ViewBinder.UserDataHandlerBinding<>(target, finder, source);
  }

  /**
   * Holds the target only so that unbind can clear it; a null target marks the binding as already
   * cleared.
   */
  protected static class UserDataHandlerBinding<T extends com.welroto.ui.activity.UserDataHandlerActivity> implements Unbinder {
    protected T target;

    /**
     * Runs the lookups in the order listed; the first view that is missing stops construction with
     * an exception, and fields after it stay unset.
     */
    protected UserDataHandlerBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent from the source or the view is not of
      // the given class; the quoted field name only labels that error.
      target.vTxtLabelCurrency = finder.findRequiredViewAsType(source, R.id.textview_select_currency_settings, "field 'vTxtLabelCurrency'", TextView.class);
      target.vTxtLabelProfileName = finder.findRequiredViewAsType(source, R.id.textview_label_profile_name, "field 'vTxtLabelProfileName'", TextView.class);
      target.vEditTxtName = finder.findRequiredViewAsType(source, R.id.edittext_registration_name, "field 'vEditTxtName'", AppCompatEditText.class);
      target.vEditTxtSurname = finder.findRequiredViewAsType(source, R.id.txtedit_profile_content_surname, "field 'vEditTxtSurname'", AppCompatEditText.class);
      target.vTxtProfilePhone = finder.findRequiredViewAsType(source, R.id.textview_profile_phone, "field 'vTxtProfilePhone'", TextView.class);
      target.vTxtLabelProfileEmail = finder.findRequiredViewAsType(source, R.id.textview_label_profile_email, "field 'vTxtLabelProfileEmail'", TextView.class);
      target.vEditTxtEmail = finder.findRequiredViewAsType(source, R.id.txtedit_profile_content_email, "field 'vEditTxtEmail'", AppCompatEditText.class);
      target.vTxtLicenseNumber = finder.findRequiredViewAsType(source, R.id.textview_licence_number, "field 'vTxtLicenseNumber'", AppCompatTextView.class);
      target.vTxtLicenseTaxiNumber = finder.findRequiredViewAsType(source, R.id.textview_taxi_licence_number, "field 'vTxtLicenseTaxiNumber'", AppCompatTextView.class);
      target.vTxtLicenseDate = finder.findRequiredViewAsType(source, R.id.textview_licence_date, "field 'vTxtLicenseDate'", AppCompatTextView.class);
      target.vTxtLicenseTaxiDate = finder.findRequiredViewAsType(source, R.id.txtview_taxi_licence_date, "field 'vTxtLicenseTaxiDate'", AppCompatTextView.class);
      // The lookup checks the view against the given class, so a view of a subclass such as
      // AppCompatEditText also passes.
      target.vTxtCarNumber = finder.findRequiredViewAsType(source, R.id.edittext_car_number, "field 'vTxtCarNumber'", AppCompatTextView.class);
      target.vTxtCarModel = finder.findRequiredViewAsType(source, R.id.edittext_car_model, "field 'vTxtCarModel'", AppCompatTextView.class);
      target.vTxtCarBrand = finder.findRequiredViewAsType(source, R.id.edittext_car_brand, "field 'vTxtCarBrand'", AppCompatTextView.class);
      target.vTxtCarYear = finder.findRequiredViewAsType(source, R.id.textview_car_year, "field 'vTxtCarYear'", TextView.class);
      target.vTxtCarColor = finder.findRequiredViewAsType(source, R.id.textview_car_color, "field 'vTxtCarColor'", TextView.class);
      target.vLicensePhoto = finder.findRequiredViewAsType(source, R.id.img_license_show, "field 'vLicensePhoto'", ImageView.class);
      target.vTaxiLicensePhoto = finder.findRequiredViewAsType(source, R.id.img_taxi_license_show, "field 'vTaxiLicensePhoto'", ImageView.class);
      target.vScViewContainer = finder.findRequiredViewAsType(source, R.id.scroller_update_activity_driver, "field 'vScViewContainer'", ScrollView.class);
      target.vTxtLocale = finder.findRequiredViewAsType(source, R.id.container_set_locale, "field 'vTxtLocale'", TextView.class);
      target.vTxtDriverLanguages = finder.findRequiredViewAsType(source, R.id.textview_languages, "field 'vTxtDriverLanguages'", TextView.class);
      target.mTvCarSeat = finder.findRequiredViewAsType(source, R.id.textview_label_baby_car_seat, "field 'mTvCarSeat'", TextView.class);
      target.vRadioGroupPushAboutRequestsClients = finder.findRequiredViewAsType(source, R.id.radio_group_allow_push_about_requests_clients, "field 'vRadioGroupPushAboutRequestsClients'", RadioGroup.class);
      target.vRadioAllPassenger = finder.findRequiredViewAsType(source, R.id.radio_all_passenger, "field 'vRadioAllPassenger'", RadioButton.class);
      target.vRadioMyPassenger = finder.findRequiredViewAsType(source, R.id.radio_my_passenger, "field 'vRadioMyPassenger'", RadioButton.class);
    }

    @Override
    public void unbind() {
      // Reads the field into a local so that the null check and the clearing below act on the same
      // reference.
      T target = this.target;
      // A second unbind on the same binding fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtLabelCurrency = null;
      target.vTxtLabelProfileName = null;
      target.vEditTxtName = null;
      target.vEditTxtSurname = null;
      target.vTxtProfilePhone = null;
      target.vTxtLabelProfileEmail = null;
      target.vEditTxtEmail = null;
      target.vTxtLicenseNumber = null;
      target.vTxtLicenseTaxiNumber = null;
      target.vTxtLicenseDate = null;
      target.vTxtLicenseTaxiDate = null;
      target.vTxtCarNumber = null;
      target.vTxtCarModel = null;
      target.vTxtCarBrand = null;
      target.vTxtCarYear = null;
      target.vTxtCarColor = null;
      target.vLicensePhoto = null;
      target.vTaxiLicensePhoto = null;
      target.vScViewContainer = null;
      target.vTxtLocale = null;
      target.vTxtDriverLanguages = null;
      target.mTvCarSeat = null;
      target.vRadioGroupPushAboutRequestsClients = null;
      target.vRadioAllPassenger = null;
      target.vRadioMyPassenger = null;

      // Clearing the target last makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
